/*
 * Binds one cursor row to an image, a title and a watchlist button, and sends row and button taps
 * to subclass hooks. The row views are looked up once and cached. bind stores the row's id,
 * product flag and title as view tags, and the click listeners read these tags, so each tap
 * reports the row bound most recently.
 */
package app.selralin;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.helper.PicassoHelper;

import app.client.android.core.R;

public abstract class SelraLinViewHolder extends RecyclerView.ViewHolder {
    private ImageView imageView, favouriteButton;
    private TextView titleView;
    /**
     * Passed unchanged with every click and watchlist callback.
     */
    private String parentId;

    public SelraLinViewHolder(View itemView, String parentId) {
        super(itemView);
        this.parentId = parentId;
    }

    /**
     * The lookup happens once and is cached; the result is null if the row layout lacks the view,
     * and bind then skips that part.
     */
    public ImageView getFavouriteButton() {
        if (favouriteButton == null) {
            favouriteButton = (ImageView) itemView.findViewById(R.id.row_selralin_add_favourite);
        }
        return favouriteButton;
    }

    public ImageView getImageView() {
        if (imageView == null) {
            imageView = (ImageView) itemView.findViewById(R.id.row_selralin_image);
        }
        return imageView;
    }

    public TextView getTitleView() {
        if (titleView == null) {
            titleView = (TextView) itemView.findViewById(R.id.row_selralin_title);
        }
        return titleView;
    }

    public void bind(Cursor cursor, Context context) {

        // Tags keep the bound row's values on the row view, so the listeners do not depend on the
        // cursor's later position.
        itemView.setTag(R.id.fragment_selralin_itemclick_id_tag, getId(cursor));
        itemView.setTag(R.id.fragment_selralin_itemclick_isproduct_tag, isProduct(cursor));
        itemView.setTag(R.id.fragment_selralin_itemclick_title_tag, getTitle(cursor));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long id = (long) itemView.getTag(R.id.fragment_selralin_itemclick_id_tag);
                boolean isProduct = (boolean) itemView.getTag(R.id.fragment_selralin_itemclick_isproduct_tag);
                String title = (String) itemView.getTag(R.id.fragment_selralin_itemclick_title_tag);
                // getAdapterPosition is read when the tap happens, so it reflects the row's
                // position at that moment.
                onItemClicked(id, isProduct, getAdapterPosition(), title, parentId);
            }
        });

        // set the image
        ImageView image = getImageView();
        if (image != null) {

            // If the named image fails to load, icon_app is shown instead.
            PicassoHelper.loadImageWithError(context, getImageName(cursor), R.drawable.icon_app, image);
        }

        ImageView favourite = getFavouriteButton();
        if (favourite != null) {

            // display the button only for products
            if (isProduct(cursor)) {

                // load the resource
                PicassoHelper.loadImageSimple(context, isWatchlisted(cursor) ? "icon_pimwatchlist_remove" : "icon_pimwatchlist_add", favourite);

                // set the logic for the watchlist
                if (isWatchlisted(cursor)) {
                    favourite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long id = (long) itemView.getTag(R.id.fragment_selralin_itemclick_id_tag);
                            onWatchlistToggled(id, false, parentId);
                        }
                    });
                } else {
                    favourite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long id = (long) itemView.getTag(R.id.fragment_selralin_itemclick_id_tag);
                            onWatchlistToggled(id, true, parentId);
                        }
                    });
                }

                // The icon is tinted with the primary color whichever state it shows.
                favourite.setColorFilter(context.getResources().getColor(R.color.primary_color), PorterDuff.Mode.SRC_IN);

                favourite.setVisibility(View.VISIBLE);
            } else {
                favourite.setVisibility(View.GONE);
            }
        }

        TextView title = getTitleView();
        // A null title leaves the text view as it was.
        if (title != null && getTitle(cursor) != null) {
            title.setText(getTitle(cursor));
        }
    }

    protected abstract long getId(Cursor cursor);

    protected abstract boolean isProduct(Cursor cursor);

    protected abstract String getTitle(Cursor cursor);

    protected abstract String getImageName(Cursor cursor);

    protected abstract boolean isWatchlisted(Cursor cursor);

    protected abstract void onItemClicked(long id, boolean isProduct, int position, String title, String parentId);

    /**
     * isWatchlisted is the state being requested, not the current state of the row.
     */
    protected abstract void onWatchlistToggled(long itemId, boolean isWatchlisted, String parentId);
}
