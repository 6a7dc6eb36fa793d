package app.dashboard.adapter;

import android.view.View;

/**
 * Holder of an item offered in the add sheet; its title keeps the layout's background.
 */
public class AddItemViewHolder extends DashboardViewHolder {

    public AddItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected String getTitleColor() {
        return null;
    }
}
