/*
 * Index-addressed object store backed by an AtomicReferenceArray that grows on writes past its
 * end; reads beyond the end return null instead of throwing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableArray {

    private volatile AtomicReferenceArray<Object> array;

    public GrowableArray(int initialCapacity) {

        array = new AtomicReferenceArray<Object>(initialCapacity);
    }

    public final int size() {

        return array.length();
    }

    public final Object get(int index) {

        AtomicReferenceArray<Object> array = this.array;

        return index < array.length() ? array.get(index) : null;
    }

    public final void set(int index, Object value) {

        AtomicReferenceArray<Object> array = this.array;

        int size = array.length();

        if(index < size) {
            array.set(index, value);
        } else {

            // New capacity is the larger of index + 1 and double the old size: size 4 grows to 8
            // for index 5 and to 11 for index 10, and size 0 grows to index + 1.
            AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<Object>(Math.max(index + 1, size * 2));

            for(int i = 0; i < size; ++i) {
                newArray.set(i, array.get(i));
            }

            newArray.set(index, value);

            this.array = newArray;
        }
    }
}
