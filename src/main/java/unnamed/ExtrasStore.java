package unnamed;

/**
 * Mutable map of extras keyed by {@code cf.b}.
 */
public final class ExtrasStore extends cf {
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
    public ExtrasStore(cf initialExtras) {
        kr.e(initialExtras, "initialExtras");
        // Copies the entries into this store's own map, so later putExtra calls change only this
        // store.
        this.b().putAll(initialExtras.b());
    }

    // Default-argument bridge: bit 0 of the mask selects the empty extras instead of the given ones.
    public /* synthetic */ ExtrasStore(cf extras, int mask, kg marker) {
        this((mask & 1) != 0 ? cf.a.b : extras);
    }

    @Override
    public Object a(cf.b key) {
        kr.e(key, "key");
        return this.b().get(key);
    }

    public final void putExtra(cf.b key, Object value) {
        kr.e(key, "key");
        // A second put with the same key replaces the earlier value.
        this.b().put(key, value);
    }
}
