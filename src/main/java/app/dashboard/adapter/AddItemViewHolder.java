package app.dashboard.adapter;

import android.content.Context;
import android.view.View;

import app.base.BaseApplication;
import app.ui.model.data.TimedMessage;

/**
 * Holder of an item offered in the add sheet; its title keeps the layout's background, and a tap
 * asks the sheet's dashboard to add the item (BaseDashboardFragment's TimedMessage) instead of
 * opening it.
 */
public class AddItemViewHolder extends DashboardViewHolder {

    public AddItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected String getTitleColor() {
        return null;
    }

    @Override
    public <T extends DashboardItem> void bind(T dashboardItem, boolean isAddButton, Context context, String sourceUrl, int itemColumnCount) {
        super.bind(dashboardItem, isAddButton, context, sourceUrl, itemColumnCount);
        // Set after super.bind, so this listener replaces any click listener that bind gave. It
        // posts the item id and the source url.
        itemView.setOnClickListener(view -> BaseApplication.getEventBus().post(new TimedMessage(dashboardItem.getId(), sourceUrl)));
    }
}
