package androidx.recyclerview.selection;

/**
 * Stands in for androidx recyclerview-selection's StorageStrategy (the library is not served): the
 * key type of a selection.
 */
public class StorageStrategy<K> {

    private final Class<K> type;

    private StorageStrategy(Class<K> type) {
        this.type = type;
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>(Long.class);
    }

    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<>(String.class);
    }
}
