/*
 * Binds ContentItem rows for a RecyclerView and decides what a tap opens. The adapter keeps its
 * own copy of the items and reports each item's id as a stable id. The view holder fills the
 * title, subtitle and image, and installs a click handler. The handler sends external items to a
 * custom tab and other items to a MasterDetailContentFragment through the navigator, unless
 * LinkOpener handles the link itself. The CoreApplication debug flag works as a shared guard
 * across these paths: it is set while something opens, and taps are ignored until it is cleared.
 */
package de.almelor.project.android.core.masterdetail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.core.CoreApplication;
import app.res.ids3.ColorResources;
import app.res.ids3.DrawableIds;
import app.res.ids3.ViewIds;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.core.database.ContentItem;
import de.almelor.project.android.helper.ImageHelper;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.PicassoHelper;

import java.util.ArrayList;
import java.util.List;

public class MasterDetailAdapter extends RecyclerView.Adapter<MasterDetailAdapter.MasterDetailViewHolder>
{
    /**
     * Each detail fragment receives baseId + 1 as its navigation item id. For example, a baseId of
     * 40 gives 41.
     */
    private long baseId;
    private ItemClickListener<Fragment> fragmentNavigator;
    /**
     * A private copy, so clear and addAll in replaceItems never change the list the caller passed
     * in. The constructor throws if that list is null.
     */
    private ArrayList<ContentItem> items;
    private final int layoutResId;
    private boolean hideSubtitle;
    
    public MasterDetailAdapter(final int layoutResId, final List<ContentItem> list, final boolean hideSubtitle, final long baseId, final ItemClickListener<Fragment> fragmentNavigator) {
        this.layoutResId = layoutResId;
        this.items = new ArrayList<ContentItem>(list);
        this.hideSubtitle = hideSubtitle;
        this.baseId = baseId;
        this.fragmentNavigator = fragmentNavigator;
        // Stable ids require each item's getId to be unique and unchanging. RecyclerView uses
        // these ids to match rows across notifyDataSetChanged.
        this.setHasStableIds(true);
    }
    
    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }
    
    @Override
    public long getItemId(final int position) {
        if (this.items == null) {
            return 0L;
        }
        return this.items.get(position).getId();
    }
    
    @Override
    public void onBindViewHolder(final MasterDetailViewHolder masterDetailViewHolder, final int position) {
        // Out-of-range positions and null items are skipped. A skipped holder keeps whatever it
        // showed from its last bind.
        if (this.items.size() > position && this.items.get(position) != null) {
            masterDetailViewHolder.bind(this.items.get(position), this.hideSubtitle, this.fragmentNavigator, position);
        }
    }
    
    @Override
    public MasterDetailViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // RecyclerView attaches item views itself, so attachToRoot must be false here.
        return new MasterDetailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutResId, viewGroup, false), viewGroup.getContext());
    }
    
    /**
     * Clearing first and then adding replaces the whole list. notifyDataSetChanged then rebinds
     * every row, with stable ids keeping rows matched.
     */
    public void replaceItems(final List<ContentItem> list) {
        this.items.clear();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }
    
    class MasterDetailViewHolder extends RecyclerView.ViewHolder
    {
        private Context context;
        private ImageView imageView;
        private TextView subtitleView;
        private TextView titleView;
        
        MasterDetailViewHolder(final View view, final Context context) {
            super(view);
            this.context = context;
        }
        
        /**
         * getExternal is a boxed value, so it is checked for null before being compared with 1.
         * External items open only when the flag is clear and addHttpScheme returns a non-null
         * URL. Any other item needs a navigator and a clear flag.
         */
        private void handleItemClick(final ContentItem contentItem, final ItemClickListener<Fragment> itemClickListener, final int position) {
            if (contentItem.getExternal() != null && contentItem.getExternal() == 1) {
                if (!CoreApplication.isDebugMode() && LinkOpener.addHttpScheme(contentItem.getUrl()) != null) {
                    this.openExternalUrl(contentItem);
                }
            }
            else if (itemClickListener != null && !CoreApplication.isDebugMode()) {
                this.openFragment(contentItem, itemClickListener, position);
            }
        }
        
        private void openExternalUrl(final ContentItem contentItem) {
            // The flag is set before the launch, so a second tap during the launch is ignored by
            // handleItemClick.
            CoreApplication.setDebugMode(true);
            try {
                LinkOpener.openCustomTab(this.context, Uri.parse(LinkOpener.addHttpScheme(contentItem.getUrl())));
                // Reset the flag shortly after the external activity was started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CoreApplication.setDebugMode(false);
                    }
                }, 2000L);
            }
            catch (ActivityNotFoundException ex) {
                // Nothing was opened, so the guard is dropped at once instead of waiting for the
                // delayed reset.
                CoreApplication.setDebugMode(false);
                Log.e("SO_MasterDetailAdapter", "Unable to start Activity for " + contentItem.getUrl());
                ex.printStackTrace();
            }
        }
        
        private void openFragment(final ContentItem contentItem, final ItemClickListener<Fragment> itemClickListener, final int position) {
            Fragment fragment = null;
            // If the URL can be given a scheme, LinkOpener tries it first. A true result means
            // LinkOpener handled the link, so no fragment is made and the flag is cleared. A false
            // result builds a fragment that loads the URL with web controls and progress shown.
            if (LinkOpener.addHttpScheme(contentItem.getUrl()) != null) {
                if (!LinkOpener.openLink(this.context, contentItem.getUrl())) {
                    fragment = new MasterDetailContentFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", contentItem.getTitle());
                    bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", MasterDetailAdapter.this.baseId + 1L);
                    bundle.putBoolean("SO_WebViewFragmentShowWebControls", true);
                    bundle.putBoolean("SO_WebViewFragmentShowWebProgress", true);
                    bundle.putString("SO_WebViewFragmentWebViewUrl", contentItem.getUrl());
                    bundle.putLong("SO_CoreBaseFragment_SelectedPropertyId", contentItem.getId());
                    bundle.putInt("SO_CoreBaseFragment_SelectedPropertyType", 3);
                    fragment.setArguments(bundle);
                }
                else {
                    CoreApplication.setDebugMode(false);
                }
            }
            else if (contentItem.getContent() != null && !contentItem.getContent().isEmpty()) {
                fragment = new MasterDetailContentFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", contentItem.getTitle());
                bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", MasterDetailAdapter.this.baseId + 1L);
                bundle.putBoolean("SO_WebViewFragmentShowWebControls", false);
                bundle.putBoolean("SO_WebViewFragmentShowWebProgress", false);
                bundle.putString("SO_WebViewFragmentWebViewContent", contentItem.getContent());
                bundle.putLong("SO_CoreBaseFragment_SelectedPropertyId", contentItem.getId());
                bundle.putInt("SO_CoreBaseFragment_SelectedPropertyType", 3);
                fragment.setArguments(bundle);
            }
            if (fragment != null) {
                // The flag is set only when a fragment is actually handed to the navigator. This
                // adapter never clears it on this path.
                CoreApplication.setDebugMode(true);
                itemClickListener.onItemClick(fragment, itemView, position);
            }
        }
        
        public void bind(final ContentItem contentItem, final boolean hideSubtitle, final ItemClickListener<Fragment> itemClickListener, final int position) {
            // The listener is replaced on every bind so that a recycled holder opens its current
            // item and position, not a previous one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    handleItemClick(contentItem, itemClickListener, position);
                }
            });
            final TextView titleView = this.getTitleView();
            if (titleView != null) {
                if (contentItem.getTitle() != null && !contentItem.getTitle().isEmpty()) {
                    titleView.setText(contentItem.getTitle());
                    // 0 is View.VISIBLE and 8 is View.GONE, so an empty title takes no space in
                    // the row.
                    titleView.setVisibility(0);
                }
                else {
                    titleView.setVisibility(8);
                }
            }
            // When hideSubtitle is true, the subtitle view is not touched and keeps the state its
            // layout gives it.
            if (!hideSubtitle) {
                final TextView subtitleView = this.getSubtitleView();
                if (subtitleView != null) {
                    if (contentItem.getSubtitle() != null && !contentItem.getSubtitle().isEmpty()) {
                        subtitleView.setText(contentItem.getSubtitle());
                        subtitleView.setVisibility(0);
                    }
                    else {
                        subtitleView.setVisibility(8);
                    }
                }
            }
            final ImageView imageView = this.getImageView();
            if (imageView != null) {
                // Only an image name that resolves to a bundled drawable id (greater than 0) is
                // tinted with the primary color. The else branch clears the filter so a recycled
                // row does not keep an old tint.
                if (contentItem.getImage() != null && ImageHelper.getDrawableId(this.context, contentItem.getImage()) > 0) {
                    imageView.setColorFilter(this.context.getResources().getColor(ColorResources.primary_color), PorterDuff.Mode.SRC_IN);
                }
                else {
                    imageView.setColorFilter(null);
                }
                // Picasso shows the launcher icon if the image fails to load.
                PicassoHelper.loadImageWithError(this.context, contentItem.getImage(), DrawableIds.ic_launcher, imageView);
            }
        }
        
        /**
         * These three getters find their view once and cache it. Each returns null if the layout
         * lacks that id, which is why bind checks each result.
         */
        public ImageView getImageView() {
            if (this.imageView == null) {
                this.imageView = (ImageView)itemView.findViewById(ViewIds.row_masterdetail_image);
            }
            return this.imageView;
        }
        
        public TextView getSubtitleView() {
            if (this.subtitleView == null) {
                this.subtitleView = (TextView)itemView.findViewById(ViewIds.row_masterdetail_subtitle);
            }
            return this.subtitleView;
        }
        
        public TextView getTitleView() {
            if (this.titleView == null) {
                this.titleView = (TextView)itemView.findViewById(ViewIds.row_masterdetail_title);
            }
            return this.titleView;
        }
    }
}
