package de.almelor.project.android.core.event;

/**
 * An action on a PIM item of a list: 1 is a click (with product flag, section, title and image),
 * 2 and 3 tick and untick it on the watchlist.
 */
public class PIMItemEvent {

    private long pimItemId;
    private boolean product;
    private int sectionId;
    /**
     * 1 is a click, 2 and 3 tick and untick; nothing here checks the range.
     */
    private int action;
    private String title;
    private String imageUrl;

    public PIMItemEvent(final long pimItemId, final int action, final String title) {
        // Short form: not a product, section 0 and no image, which fits the tick and untick
        // actions that need no section or image.
        this(pimItemId, false, 0, action, title, null);
    }

    public PIMItemEvent(final long pimItemId, final boolean product, final int sectionId, final int action, final String title, final String imageUrl) {
        this.pimItemId = pimItemId;
        this.product = product;
        this.sectionId = sectionId;
        this.action = action;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public long getPimItemId() {
        return pimItemId;
    }

    public boolean isProduct() {
        return product;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
