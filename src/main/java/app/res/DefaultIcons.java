/*
 * Sixteen drawable ids copied from app.R. Each field keeps its resource's name, so a missing
 * resource breaks compilation here.
 */
package app.res;

/**
 * Drawables of the media screens, read from the generated R.
 */
public final class DefaultIcons {
    /**
     * A resource of its own, apart from the icon_arrow_back that other classes read.
     */
    public static final int default_arrow_back = app.R.drawable.default_arrow_back;
    /**
     * default_avi to default_zip are listed alphabetically; most are named after a file extension,
     * but default_file and default_folder are not.
     */
    public static final int default_avi = app.R.drawable.default_avi;
    public static final int default_doc = app.R.drawable.default_doc;
    public static final int default_file = app.R.drawable.default_file;
    public static final int default_folder = app.R.drawable.default_folder;
    public static final int default_gif = app.R.drawable.default_gif;
    public static final int default_jpg = app.R.drawable.default_jpg;
    public static final int default_mov = app.R.drawable.default_mov;
    public static final int default_mp3 = app.R.drawable.default_mp3;
    public static final int default_mpg = app.R.drawable.default_mpg;
    public static final int default_pdf = app.R.drawable.default_pdf;
    public static final int default_png = app.R.drawable.default_png;
    public static final int default_xls = app.R.drawable.default_xls;
    public static final int default_zip = app.R.drawable.default_zip;
    public static final int icon_mic = app.R.drawable.icon_mic;
    public static final int shape_button = app.R.drawable.shape_button;
}
