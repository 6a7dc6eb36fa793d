/*
 * Event holding the PimItem of a tapped related-item row, posted on the application event bus.
 */
package app.events;

import app.pim.model.PimItem;

public class PimItemSelectedEvent {

    private PimItem pimItem;

    public PimItemSelectedEvent(PimItem pimItem) {
        this.pimItem = pimItem;
    }

    public PimItem getPimItem() {
        return pimItem;
    }
}
