package app.media.model;

/**
 * Its constructor takes a loading flag but stores nothing, so instances carry no value.
 */
public class LoadFlag {

    public LoadFlag(boolean loading) {
    }
}
