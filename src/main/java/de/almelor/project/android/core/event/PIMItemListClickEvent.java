package de.almelor.project.android.core.event;

/**
 * A click on a PIM item of the list of the fragment with the uuid; action 1 opens it (as detail
 * or child list), 2 and 3 tick and untick it on the watchlist.
 */
public class PIMItemListClickEvent {

    private String uuid;
    private long pimItemId;
    private int action;
    private String title;
    private boolean detail;

    /**
     * All fields are set once here and never change. The uuid tells the lists apart, so only the
     * fragment with the same uuid should act on the click.
     */
    public PIMItemListClickEvent(final String uuid, final long pimItemId, final int action, final String title, final boolean detail) {
        this.uuid = uuid;
        this.pimItemId = pimItemId;
        this.action = action;
        this.title = title;
        this.detail = detail;
    }

    public String getUuid() {
        return uuid;
    }

    public long getPimItemId() {
        return pimItemId;
    }

    public int getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDetail() {
        return detail;
    }
}
