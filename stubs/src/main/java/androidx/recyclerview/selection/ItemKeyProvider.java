package androidx.recyclerview.selection;

/**
 * Stands in for androidx recyclerview-selection's ItemKeyProvider (the library is not served):
 * maps adapter positions to selection keys and back.
 */
public abstract class ItemKeyProvider<K> {

    public static final int SCOPE_MAPPED = 0;
    public static final int SCOPE_CACHED = 1;

    private final int scope;

    protected ItemKeyProvider(int scope) {
        this.scope = scope;
    }

    public abstract K getKey(int position);

    public abstract int getPosition(K key);
}
