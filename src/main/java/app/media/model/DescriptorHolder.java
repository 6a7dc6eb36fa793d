package app.media.model;

import app.media.pdfpager.MediaItem2;

/**
 * Wraps a single MediaItem2 so it can be passed around as one object; the item may be null.
 */
public class DescriptorHolder {

    private MediaItem2 descriptor;

    public DescriptorHolder(MediaItem2 descriptor) {
        this.descriptor = descriptor;
    }

    public MediaItem2 getDescriptor() {
        return descriptor;
    }
}
