package de.almelor.project.android.core.event;

/**
 * A change on the PIM watchlist: action 1 is a tap on the row at the position, 2 adds and 3
 * removes the PIM item. Posted with only a label when the watchlist was written; its action is
 * then 0, and the label is the LabelText that the lists showing the watchlist reload on.
 */
public class PIMItemWatchListChangedEvent extends LabelText {

    protected long pimItemId;
    protected int position;
    protected int action;
    protected String title;

    /**
     * Only the label is set here. pimItemId, position, action and title stay 0 or null unless a
     * subclass or a class in this package sets them.
     */
    public PIMItemWatchListChangedEvent(final String label) {
        super(label);
    }

    public String getLabel() {
        return getText();
    }

    public long getPimItemId() {
        return pimItemId;
    }

    public int getPosition() {
        return position;
    }

    public int getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }
}
