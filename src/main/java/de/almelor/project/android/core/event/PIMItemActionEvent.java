package de.almelor.project.android.core.event;

/**
 * An action on a row of the PIM watchlist (see PIMItemWatchListChangedEvent for the actions).
 */
public class PIMItemActionEvent extends PIMItemWatchListChangedEvent {

    public PIMItemActionEvent(final long pimItemId, final int action) {
        // Short form: position 0 and no title.
        this(pimItemId, 0, action, null);
    }

    public PIMItemActionEvent(final long pimItemId, final int position, final int action, final String title) {
        // Passes null to the parent constructor, then sets the inherited fields itself.
        super(null);
        this.pimItemId = pimItemId;
        this.position = position;
        this.action = action;
        this.title = title;
    }
}
