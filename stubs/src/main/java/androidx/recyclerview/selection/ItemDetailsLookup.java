package androidx.recyclerview.selection;

import android.view.MotionEvent;

/**
 * Stands in for androidx recyclerview-selection's ItemDetailsLookup (the library is not served):
 * the item under a touch.
 */
public abstract class ItemDetailsLookup<K> {

    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    public abstract static class ItemDetails<K> {

        public abstract int getPosition();

        public abstract K getSelectionKey();

        // a tap inside the hotspot selects without a long press first
        public boolean inSelectionHotspot(MotionEvent e) {
            return false;
        }
    }
}
