/*
 * Ten layout ids copied from app.R. If a layout resource is renamed or removed, the build fails at
 * this class rather than at run time.
 */
package app.res;

/**
 * Layouts of the media screens, read from the generated R.
 */
public final class AppResources {
    public static final int fragment_mediabase = app.R.layout.fragment_mediabase;
    public static final int fragment_mediacombined = app.R.layout.fragment_mediacombined;
    public static final int fragment_mediacombined_mediagrid = app.R.layout.fragment_mediacombined_mediagrid;
    public static final int fragment_mediacombined_medialist = app.R.layout.fragment_mediacombined_medialist;
    public static final int fragment_mediacoverflow = app.R.layout.fragment_mediacoverflow;
    public static final int fragment_medialist = app.R.layout.fragment_medialist;
    public static final int fragment_voicerecorder_list = app.R.layout.fragment_voicerecorder_list;
    public static final int row_mediacoverflow = app.R.layout.row_mediacoverflow;
    /**
     * Holds the same id as LayoutIds.row_medialist; both read app.R.layout.row_medialist.
     */
    public static final int row_medialist = app.R.layout.row_medialist;
    public static final int row_voicerecorder_list = app.R.layout.row_voicerecorder_list;
}
