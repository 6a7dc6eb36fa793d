/*
 * Immutable bottom-sheet menu entry holding a title resource id, an icon resource id, a click
 * listener and an opaque payload. All four are fixed in the constructor.
 */
package app.ui.bottomsheet;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;

public class BottomSheetItem {
    private ItemClickListener<BottomSheetItem> listener;
    private int titleRes;
    private int iconRes;
    /**
     * Never read by the view builder. It travels with the item so the listener can get it back
     * through getPayload.
     */
    private Object payload;


    public BottomSheetItem(int titleRes, int iconRes, ItemClickListener<BottomSheetItem> listener, Object payload) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.listener = listener;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ItemClickListener<BottomSheetItem> getListener() {
        return listener;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
