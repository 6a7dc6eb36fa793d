package app.valvono.model;

/**
 * Posted by the live controller when the camera preview got its size.
 */
public class CameraPreviewSizeEvent {

    private final int width;
    private final int height;

    /**
     * The sizes are stored as given; nothing here rejects zero or negative values.
     */
    public CameraPreviewSizeEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
