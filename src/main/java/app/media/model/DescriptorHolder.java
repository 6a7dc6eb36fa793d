package app.media.model;

import app.media.list.pdfpager.PdfPagerItem;

/**
 * Wraps a single PdfPagerItem so it can be passed around as one object; the item may be null.
 */
public class DescriptorHolder {

    private PdfPagerItem descriptor;

    public DescriptorHolder(PdfPagerItem descriptor) {
        this.descriptor = descriptor;
    }

    public PdfPagerItem getDescriptor() {
        return descriptor;
    }
}
