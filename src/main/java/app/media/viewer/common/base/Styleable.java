package app.media.viewer.common.base;

/**
 * The FlatButton styleable, read from the generated R.
 */
public final class Styleable {
    public static final int[] FlatButton = app.R.styleable.FlatButton;
    /**
     * Index into the FlatButton array, valid only on attributes obtained with that array.
     */
    public static final int FlatButton_pb_cornerRadius = app.R.styleable.FlatButton_pb_cornerRadius;
}
