package unnamed;

import androidx.core.util.ObjectsCompat;

/**
 * Mutable map of extras keyed by {@code CreationExtras.Key}.
 */
public final class ExtrasStore extends CreationExtras {
    /**
     * Creates an empty store.
     */
    public ExtrasStore() {
        // Bit 0 of the mask is set, so the null extras argument is never used.
        this(null, 1, null);
    }

    /**
     * Creates a store holding a copy of the supplied extras.
     *
     * @param initialExtras the extras to copy into this store
     */
    public ExtrasStore(CreationExtras initialExtras) {
        ObjectsCompat.requireNonNull(initialExtras, "initialExtras");
        // Copies the entries into this store's own map, so later putExtra calls change only this
        // store.
        this.getMap().putAll(initialExtras.getMap());
    }

    // Default-argument bridge: bit 0 of the mask selects the empty extras instead of the given ones.
    public /* synthetic */ ExtrasStore(CreationExtras extras, int mask, Void marker) {
        this((mask & 1) != 0 ? CreationExtras.Empty.INSTANCE : extras);
    }

    @Override
    public Object get(CreationExtras.Key key) {
        ObjectsCompat.requireNonNull(key, "key");
        return this.getMap().get(key);
    }

    public final void putExtra(CreationExtras.Key key, Object value) {
        ObjectsCompat.requireNonNull(key, "key");
        // A second put with the same key replaces the earlier value.
        this.getMap().put(key, value);
    }
}
