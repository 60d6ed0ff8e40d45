/*
 * Declares a single method that hands out a raw Iterator over results.
 */
package unnamed;

import java.util.Iterator;

public interface ResultIterable {
    Iterator iterator();
}
