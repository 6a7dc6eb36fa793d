/*
 * Binds one dashboard tile, either a regular item or the add button, onto a recycled row view.
 * Because RecyclerView reuses holders, bind resets the background, padding, visibility, title and
 * click listeners on every call rather than relying on earlier state. The icon and title views are
 * looked up lazily and then cached. User actions leave only as events on the application event
 * bus: a NameHolder for the add button, an ItemGroup for a click and an ItemRef for a long click,
 * each carrying the source URL.
 */
package app.dashboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.resource.ids.ColorIds;
import app.resource.ids.DimenRes;
import app.resource.ids.DrawableRes;
import app.resource.ids.ViewIds;
import app.ui.model.data.ItemGroup;
import app.ui.model.data.ItemRef;
import app.ui.model.data.NameHolder;

import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.helper.PicassoHelper;
import de.almelor.project.android.helper.contract.ImageCallback;

/**
 * bind dereferences the container views without null checks, so the layouts of subclasses need
 * those ids.
 */
abstract public class DashboardViewHolder extends RecyclerView.ViewHolder {

    private ImageView icon;
    private TextView titleView;

    /**
     * Color string for the title background; null or empty leaves the title transparent.
     */
    abstract protected String getTitleColor();

    public DashboardViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Caches the view once it is found; a null lookup is tried again on the next call.
     */
    protected ImageView getIcon() {
        if (icon == null) {
            icon = (ImageView) itemView.findViewById(ViewIds.row_dashboard_image);
        }

        return icon;

    }

    protected TextView getTitleView() {
        if (titleView == null) {
            titleView = (TextView) itemView.findViewById(ViewIds.row_dashboard_title);
        }

        return titleView;

    }


    /**
     * With isAddButton set, dashboardItem is not read and may be null. An itemColumnCount above 1
     * adds horizontal padding for grid layouts.
     */
    public <T extends DashboardItem> void bind(T dashboardItem, boolean isAddButton, Context context, String sourceUrl, int itemColumnCount) {

        // Resets state that a recycled holder may carry over from its previous binding.
        itemView.setBackgroundColor(context.getResources().getColor(ColorIds.backgroundColor));

        itemView.setPadding(0, (int) context.getResources().getDimension(DimenRes.default_navigation_dashboard_row_padding), 0, (int) context.getResources().getDimension(DimenRes.default_navigation_dashboard_row_padding));


        if (isAddButton) {
            RelativeLayout container = itemView.findViewById(ViewIds.row_dashboard_container);
            container.setBackgroundResource(DrawableRes.shape_rect_dashed_outline);


            RelativeLayout innerContainer = itemView.findViewById(ViewIds.row_dashboard_inner_container);
            innerContainer.setBackgroundColor(context.getResources().getColor(ColorIds.backgroundColor));

            if (getIcon() != null) {
                // Loads the add icon by name and forces it black with SRC_IN, which keeps only the
                // icon's shape.
                PicassoHelper.loadImageSimple(context, "icon_add_dashboard", getIcon());
                getIcon().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                getIcon().setVisibility(View.VISIBLE);
            }


            if (getTitleView() != null) {
                // Clears any text left from an item this holder showed before.
                getTitleView().setText(null);
                getTitleView().setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }

            itemView.setVisibility(View.VISIBLE);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getEventBus is static, as DashboardAdapter's class-level call shows, so the
                    // call resolves on the class and the null local is not dereferenced.
                    BaseApplication base = null;
                    base.getEventBus().post(new NameHolder(sourceUrl));
                }
            });

            // Drops a long-click handler left from an earlier item, so pressing the add slot never
            // posts an ItemRef.
            itemView.setOnLongClickListener(null);

        } else {

            // All icon updates, including the image choice, are skipped when the layout has no
            // icon view.
            if (getIcon() != null) {

                // Selected rows get a grey tint; otherwise any earlier filter, such as the add
                // button's black one, is cleared.
                if (itemView.isSelected()) {

                    getIcon().setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN));
                } else {

                    getIcon().setColorFilter(null);
                }


                final RelativeLayout innerContainer = itemView.findViewById(ViewIds.row_dashboard_inner_container);
                innerContainer.setBackgroundColor(context.getResources().getColor(ColorIds.backgroundColor));


                // A non-empty image resource or color takes precedence, and the alternative image
                // is loaded only when both are null or empty. For example, an empty image resource
                // with a color set hides the icon and paints only the inner background.
                if ((dashboardItem.getImageResource() != null && !dashboardItem.getImageResource().isEmpty()) ||
                        (dashboardItem.getColor() != null && !dashboardItem.getColor().isEmpty())) {


                    if (dashboardItem.getImageResource() != null && !dashboardItem.getImageResource().isEmpty()) {

                        if (dashboardItem.getIcontintcolor() != null && !dashboardItem.getIcontintcolor().isEmpty()) {

                            String tintColor = dashboardItem.getIcontintcolor();

                            PicassoHelper.loadImage(context, dashboardItem.getImageResource(), -1, -1, getIcon(), null, getIcon().getWidth(), -1, false,
                                    null, null, new ImageCallback() {
                                        @Override
                                        public void display(ImageView image) {

                                            // mutate() gives this view its own drawable state, so
                                            // the tint does not spread to other views that share
                                            // the same drawable.
                                            image.getDrawable().mutate().setColorFilter(LayoutHelper.getColorFromString(tintColor), PorterDuff.Mode.SRC_IN);
                                        }
                                    });

                        } else {
                            PicassoHelper.loadImageResized(context, dashboardItem.getImageResource(), getIcon(), getIcon().getWidth(), -1);

                        }


                        getIcon().setVisibility(View.VISIBLE);
                    } else {

                        getIcon().setVisibility(View.GONE);
                    }


                    if (dashboardItem.getColor() != null && !dashboardItem.getColor().isEmpty()) {
                        innerContainer.setBackgroundColor(LayoutHelper.getColorFromString(dashboardItem.getColor()));
                    }
                } else {

                    PicassoHelper.loadImageResized(context, dashboardItem.getAlternativeImageResource(), getIcon(), getIcon().getWidth(), -1);
                    getIcon().setVisibility(View.VISIBLE);

                }

            }

            // Grid layouts get column padding on both sides, while a single column keeps zero
            // horizontal padding.
            if (itemColumnCount > 1) {
                itemView.setPadding(
                        (int) context.getResources().getDimension(DimenRes.default_navigation_dashboard_col_padding),
                        (int) context.getResources().getDimension(DimenRes.default_navigation_dashboard_row_padding),
                        (int) context.getResources().getDimension(DimenRes.default_navigation_dashboard_col_padding),
                        (int) context.getResources().getDimension(DimenRes.default_navigation_dashboard_row_padding)
                );

            } else {
                itemView.setPadding(0, (int) context.getResources().getDimension(DimenRes.default_navigation_dashboard_row_padding), 0,
                        (int) context.getResources().getDimension(DimenRes.default_navigation_dashboard_row_padding));
            }
            itemView.setVisibility(View.VISIBLE);


            // getAdapterPosition is read at click time, so the event carries the row's current
            // position even after drags have moved it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseApplication base = null;
                    base.getEventBus().post(new ItemGroup(getAdapterPosition(), dashboardItem, sourceUrl));
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    BaseApplication base = null;
                    base.getEventBus().post(new ItemRef(getAdapterPosition(), dashboardItem, sourceUrl));
                    // Returning true consumes the long press, so no click event follows it.
                    return true;
                }
            });


            // The title text and background are set on every bind, so a recycled row does not keep
            // the add slot's empty title or another item's color.
            if (getTitleView() != null) {
                getTitleView().setText(dashboardItem.getAdapterTitle());

                if (getTitleColor() != null && !getTitleColor().isEmpty()) {
                    getTitleView().setBackgroundColor(LayoutHelper.getColorFromString(getTitleColor()));
                } else {
                    getTitleView().setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                }


            }
        }


    }


}
