package app.media.model;

import android.widget.ImageView;

/**
 * Both constructors take an image view and keep no state. The one-argument form passes false as
 * the folder flag.
 */
public class ThumbnailLoader {


    public ThumbnailLoader(ImageView mediaThumbnailImageView ) {
        this(mediaThumbnailImageView, false);
    }

    public ThumbnailLoader(ImageView mediaThumbnailImageView, boolean isFolder) {

    }
}
