package app.res;

/**
 * The media detail layout, read from the generated R.
 */
public final class Layouts {
    /**
     * Layout id for inflating; it is not a View.
     */
    public static final int fragment_mediadetail = app.R.layout.fragment_mediadetail;
}
