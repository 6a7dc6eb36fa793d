/*
 * Callback given the view holder, clicked view and its position.
 */
package de.almelor.project.android.baseui.recyclerlistview;

import android.view.View;

@FunctionalInterface
public interface ItemClickListener<VH> {

    void onItemClick(VH viewHolder, View v, int position);
}
