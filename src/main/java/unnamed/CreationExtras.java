/*
 * Holds key-value extras. Subclasses answer get, while the shared insertion-ordered map is reached
 * through the package-private getMap, so only code in this package can fill it.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values keyed by {@link Key}, as lifecycle's CreationExtras, which lifecycle 2.3.1 lacks.
 */
public abstract class CreationExtras {

    /**
     * LinkedHashMap iterates keys in the order they were first put.
     */
    private final Map<Key, Object> map = new LinkedHashMap<Key, Object>();

    final Map<Key, Object> getMap() {
        return map;
    }

    /**
     * Returns the value stored under key, or null when there is none.
     */
    public abstract Object get(Key key);

    /**
     * Keys are compared by identity unless an implementation says otherwise.
     */
    public interface Key {
    }

    /**
     * Holds no values.
     */
    public static final class Empty extends CreationExtras {

        /**
         * One shared instance serves every caller that needs no extras.
         */
        public static final Empty INSTANCE = new Empty();

        @Override
        public Object get(Key key) {
            return null;
        }
    }
}
