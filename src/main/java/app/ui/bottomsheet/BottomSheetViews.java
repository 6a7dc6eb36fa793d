/*
 * Builds the content view of a bottom sheet dialog from BottomSheetItem entries. createView
 * inflates a container, finds its grid and inflates one view per entry with that entry's icon and
 * title. It wires each click to dismiss the dialog and then call the entry's listener. The filled
 * container is returned for the caller to place in the dialog.
 */
package app.ui.bottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.almelor.project.android.baseui.gridview.SO_LinearGridLayout;
import de.almelor.project.android.helper.DisplayUtils;

import app.res.colors.ViewIds;
import app.res.colors.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetViews {

    public static LinearLayout createView(Context context, ViewGroup parent, BottomSheetDialog dialog, final List<BottomSheetItem> baassheetItems) {
        // A null or empty list returns null instead of an empty container, so callers must
        // null-check the result.
        if (baassheetItems == null || baassheetItems.isEmpty()) {
            return null;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // container view
        LinearLayout baasBottomsheetDialogContainer = (LinearLayout) layoutInflater.inflate(LayoutRes.layout_bottomsheet_dialog_container, parent, false);
        if (baasBottomsheetDialogContainer == null) {
            return null;
        }

        // grid
        SO_LinearGridLayout gridView = (SO_LinearGridLayout) baasBottomsheetDialogContainer.findViewById(ViewIds.bottomsheet_container_grid_container);
        // If the grid id is missing, the container is still returned, just with no items in it.
        if (gridView != null) {
            // Columns are capped at three. Two items give two columns, while five items give three
            // columns with the last two on a second row.
            int columns = baassheetItems.size() < 3 ? baassheetItems.size() : 3;
            gridView.setColumns(columns);

            // Converts 80 dp to pixels for the current display density.
            gridView.setEmptyChildHeight(DisplayUtils.dpToPx(80, context));

            final List<View> childViews = new ArrayList<>();

            for (final BottomSheetItem item : baassheetItems) {
                // Inflated with the container as parent to get layout params but not attached
                // (false). The grid adds the views later.
                RelativeLayout itemView = (RelativeLayout) layoutInflater.inflate(LayoutRes.layout_bottomsheet_dialog_container_item, baasBottomsheetDialogContainer, false);
                if (itemView != null) {
                    ImageView icon = (ImageView) itemView.findViewById(ViewIds.layout_bottomsheet_dialog_item_icon);
                    if (icon != null) {
                        icon.setImageResource(item.getIconRes());
                    }

                    TextView title = (TextView) itemView.findViewById(ViewIds.layout_bottomsheet_dialog_item_title);
                    if (title != null) {
                        title.setText(item.getTitleRes());
                    }

                    // Dismissal comes first, so the listener runs while the dialog is already
                    // closing. The listener always gets position 0, whatever the item's index.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            if (item.getListener() != null) {
                                item.getListener().onItemClick(item, v, 0);
                            }
                        }
                    });

                    // Views are collected first and added to the grid in one call, keeping list
                    // order.
                    childViews.add(itemView);
                }
            }

            gridView.addViews(childViews);
        }

        return baasBottomsheetDialogContainer;
    }
}
