/*
 * Builds chooser rows and tiles from layout resources, filling in the title, description, image
 * and tint, and wiring up click handling. createChooser works from plain strings and a caller's
 * listener. The inflateItem overloads each add a default and pass down to inflateItemWithListener,
 * which styles the row by the item's enabled flag and either hands clicks to a supplied listener
 * or posts a NavigationRequest on the application event bus. inflateTile does the same for the
 * tile layout. Every view built here shares one click filter: the static lastClickedId and
 * BaseApplication's debug-mode flag.
 */
package de.almelor.project.android.core.chooser;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.event.NavigationRequest;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.helper.ImageHelper;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.PicassoHelper;

import app.base.BaseApplication;
import app.base.event.EmptyEvent;
import app.res.ids3.ColorResources;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;

/**
 * Holds only static members, so the click-filter state below is shared by every chooser created in
 * the process, whichever method built it.
 */
public class ChooserViews {
    // id of the item whose click last started a navigation; repeated clicks on it are ignored
    private static long lastClickedId = -1;

    /**
     * Inflates the chooser layout without attaching it to parent and fills it from raw values. The
     * tag and listener go on the inner chooser_button, not on the returned root. If inflation
     * yields null, null is returned unchanged.
     */
    public static View createChooser(String text1, String text2, String url,
                                     final Context context, ViewGroup parent, Object tag, boolean isNoTint,
                                     View.OnClickListener onClickListener) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View fragmentLayout = layoutInflater.inflate(LayoutIds.layout_chooser, parent,
                false);

        if (fragmentLayout != null) {

            RelativeLayout chooserButton = fragmentLayout
                    .findViewById(ViewIds.chooser_button);
            TextView chooserButtonTextTop = fragmentLayout
                    .findViewById(ViewIds.chooser_title);
            TextView chooserButtonTextBottom = fragmentLayout
                    .findViewById(ViewIds.chooser_description);
            ImageView chooserImageButton = fragmentLayout
                    .findViewById(ViewIds.chooser_imagebutton);

            // A failed image load hides the image view, so a missing url leaves only the text
            // visible.
            PicassoHelper.loadImageHideOnError(context, url, chooserImageButton, true);

            // The tint cases work out as follows. If tint is wanted and the API level is below 21,
            // a primary-colour SRC_IN filter is applied. If isNoTint is set, the filter is
            // cleared, and on 21+ the tint list is cleared too. If tint is wanted on 21+, nothing
            // is touched, so the layout's own tint stays; for example, isNoTint=false on API 23
            // enters no branch.
            if(!isNoTint && Build.VERSION.SDK_INT < 21) {
                chooserImageButton.setColorFilter(context.getResources().getColor(ColorResources.primary_color), PorterDuff.Mode.SRC_IN);
            } else {
                if(isNoTint) {
                    chooserImageButton.setColorFilter(null);
                    if(Build.VERSION.SDK_INT >= 21) {
                        chooserImageButton.setImageTintList(null);
                    }
                }
            }

            // Empty or null text sets the view to GONE rather than leaving a blank line, so it
            // takes no space in the row.
            if (text1 != null && !text1.isEmpty()) {
                chooserButtonTextTop.setText(text1);
            } else {
                chooserButtonTextTop.setVisibility(View.GONE);
            }

            if (text2 != null && !text2.isEmpty()) {
                chooserButtonTextBottom.setText(text2);
            } else {
                chooserButtonTextBottom.setVisibility(View.GONE);
            }
            // The tag lets a single shared listener tell which chooser was tapped.
            chooserButton.setTag(tag);
            chooserButton.setOnClickListener(onClickListener);
        }
        return fragmentLayout;
    }

    /**
     * Uses stateful opening (openStateless=false), a clickable row and the default navigation
     * click handling.
     */
    public static View inflateItem(final NavigationItem item, final Context context,
                                   ViewGroup parent, String lastHeader) {
        return inflateItemWithState(item, context, parent, lastHeader, false);
    }

    /**
     * Keeps the row clickable and leaves the click listener null, so the default navigation
     * handling applies.
     */
    public static View inflateItemWithState(final NavigationItem item, final Context context,
                                   ViewGroup parent, String lastHeader, boolean openStateless) {
        return inflateItemWithFlags(item, context, parent, lastHeader, openStateless, true);
    }

    /**
     * Passes a null listener, which selects the built-in navigation behaviour in the click
     * handler.
     */
    public static View inflateItemWithFlags(final NavigationItem item, final Context context,
                                            ViewGroup parent, String lastHeader, boolean openStateless, boolean isClickable) {
        return inflateItemWithListener(item, context, parent, lastHeader, openStateless, isClickable, null);
    }

    /**
     * Returns null when item is null. The enabled flag uses 0 for disabled, and that choice drives
     * every colour below as well as whether clicks do anything.
     */
    public static View inflateItemWithListener(final NavigationItem item, final Context context,
                                   ViewGroup parent, String lastHeader, boolean openStateless, boolean isClickable,
                                               ItemClickListener<NavigationItem> itemClickListener) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View fragmentLayout = null;
        if (item != null) {
            fragmentLayout = layoutInflater.inflate(LayoutIds.layout_chooser, parent,
                    false);
            if (fragmentLayout != null) {

                RelativeLayout chooserButton = fragmentLayout
                        .findViewById(ViewIds.chooser_button);
                TextView chooserButtonTextTop = fragmentLayout
                        .findViewById(ViewIds.chooser_title);
                TextView chooserButtonTextBottom = fragmentLayout
                        .findViewById(ViewIds.chooser_description);
                ImageView chooserImageButton = fragmentLayout
                        .findViewById(ViewIds.chooser_imagebutton);

                // Images whose name starts with http are treated as full-colour pictures, so any
                // filter is cleared. Other images get the enabled or disabled tint colour.
                if (chooserImageButton != null) {
                    if (item.getImage() != null && item.getImage().startsWith("http")) {
                        chooserImageButton.setColorFilter(null);
                    } else {
                        chooserImageButton.setColorFilter(context.getResources().getColor(
                                item.getEnabled() == 0 ? ColorResources.chooser_image_tint_disabled_color : ColorResources.chooser_image_tint_color));
                    }
                }
                if (chooserButtonTextTop != null) {
                    chooserButtonTextTop.setTextColor(context.getResources().getColor(
                            item.getEnabled() == 0 ? ColorResources.chooser_title_disabled_color : ColorResources.chooser_title_color));
                }
                if (chooserButtonTextBottom != null) {
                    chooserButtonTextBottom.setTextColor(context.getResources().getColor(
                            item.getEnabled() == 0 ? ColorResources.chooser_description_disabled_color : ColorResources.chooser_description_color));
                }

                // Runs after the tint is set. On API levels below 21 the loader replaces that tint
                // with the primary colour, and it may use a parent item's image instead.
                loadItemImage(item, context, chooserImageButton, item.getEnabled() == 0);

                if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                    chooserButtonTextTop.setText(item.getTitle());
                } else {
                    chooserButtonTextTop.setVisibility(View.GONE);
                }

                if (item.getDescription() != null && !item.getDescription().isEmpty()) {
                    chooserButtonTextBottom.setText(item.getDescription());
                } else {
                    chooserButtonTextBottom.setVisibility(View.GONE);
                }

                // A row that is not clickable is drawn at 40% opacity and disabled. The click
                // handler also checks isClickable before navigating.
                if(!isClickable) {
                    chooserButton.setAlpha(0.4f);
                    chooserButton.setEnabled(false);
                }

                // The tag holds the item id, which the click handler reads back as a long to
                // compare with lastClickedId.
                chooserButton.setTag(item.getId());
                chooserButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disabled items ignore taps before a custom listener is even consulted.
                        // When a listener is present, it receives the item with position 0, and
                        // the filter and lastClickedId below are skipped.
                        if(item.getEnabled() == 0) {
                            return;
                        }
                        // hook for default click listener
                        if(itemClickListener == null) {
                            // default
                            if(isClickable) {
                                long clickedItemId = (long) view.getTag();
                                // Taps are dropped while the debug-mode flag is set. Navigating
                                // sets that flag, so a second tap during a navigation does
                                // nothing.
                                if (!BaseApplication.isDebugMode()) {
                                    // Re-tapping the item that last navigated is ignored. For
                                    // example, after item 7 navigates, lastClickedId is 7 and
                                    // further taps on 7 do nothing until resetLastClickedId is
                                    // called, while a tap on item 8 still goes through.
                                    if (lastClickedId != clickedItemId) {
                                        // check openExternal
                                        if(item.getOpenexternal() != null && item.getOpenexternal() == 1 && item.getUrl() != null && item.getType() != null &&
                                                (item.getType() == 38 || item.getType() == 53 || item.getType() == 39)) {
                                            // This branch runs only when openexternal is 1, a url
                                            // exists and the type is one of the three listed. It
                                            // opens the url in a custom tab instead of in-app
                                            // navigation.
                                            LinkOpener.openCustomTab(context, Uri.parse(item.getUrl()));

                                            // stop item clicking filter immediately
                                            BaseApplication.setDebugMode(false);
                                            // lastClickedId is left unchanged here, so the same
                                            // external item can be opened again. The flag is
                                            // cleared before the EmptyEvent is posted.
                                            BaseApplication.getEventBus().post(new EmptyEvent());
                                        } else {
                                            // start item clicking filter immediately
                                            BaseApplication.setDebugMode(true);
                                            // The flag and the id are set before posting, so any
                                            // tap handled after this point is already filtered.
                                            lastClickedId = clickedItemId;
                                            // The header of the surrounding section goes into the
                                            // entry together with the item.
                                            BaseApplication.getEventBus().post(new NavigationRequest(NavigationItemEntry.fromNavigationItemWithHeader(item, lastHeader), openStateless));
                                        }
                                    }
                                }
                            }
                        } else {
                            // hook
                            itemClickListener.onItemClick(item, view, 0);
                        }
                    }
                });
            }
        }
        return fragmentLayout;
    }

    /**
     * Same flow as inflateItemWithListener but with the tile layout and its own label-background
     * colour. It has no clickable flag, no listener hook and no external-open branch, and it loads
     * the image directly, with no parent fallback and no UI-thread posting.
     */
    public static View inflateTile(final NavigationItem item, final Context context,
                                   ViewGroup parent, String lastHeader, boolean openStateless) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View fragmentLayout = null;
        if (item != null) {
            fragmentLayout = layoutInflater.inflate(LayoutIds.layout_chooser_tile, parent,
                    false);
            if (fragmentLayout != null) {

                RelativeLayout chooserButton = fragmentLayout
                        .findViewById(ViewIds.chooser_tile_button);
                RelativeLayout chooserLabelBackground = fragmentLayout.findViewById(ViewIds.chooser_tile_label_background);
                TextView chooserButtonTextTop = fragmentLayout
                        .findViewById(ViewIds.chooser_tile_title);
                TextView chooserButtonTextBottom = fragmentLayout
                        .findViewById(ViewIds.chooser_tile_description);
                ImageView chooserImageButton = fragmentLayout
                        .findViewById(ViewIds.chooser_tile_imagebutton);

                if (chooserLabelBackground != null) {
                    chooserLabelBackground.setBackgroundColor(
                            context.getResources().getColor(
                                    item.getEnabled() == 0 ? ColorResources.chooser_tile_label_background_color_disabled_color : ColorResources.chooser_tile_label_background_color));
                }

                if (chooserButtonTextTop != null) {
                    chooserButtonTextTop.setTextColor(context.getResources().getColor(
                            item.getEnabled() == 0 ? ColorResources.chooser_tile_title_disabled_color : ColorResources.chooser_tile_title_color));
                }

                if (chooserButtonTextBottom != null) {
                    chooserButtonTextBottom.setTextColor(context.getResources().getColor(
                            item.getEnabled() == 0 ? ColorResources.chooser_tile_description_disabled_color : ColorResources.chooser_tile_description_color));
                }

                if(chooserImageButton != null) {
                    if (item.getImage() != null && item.getImage().startsWith("http")) {
                        chooserImageButton.setColorFilter(null);
                    } else {
                        chooserImageButton.setColorFilter(context.getResources().getColor(
                                item.getEnabled() == 0 ? ColorResources.chooser_image_tint_disabled_color : ColorResources.chooser_image_tint_color));
                    }
                }


                // Passes the disabled state to the loader, which receives it as its final
                // argument.
                PicassoHelper.loadImageCore(context, item.getImage(), -1, -1, chooserImageButton, null, -1, -1, true, null, null, null, item.getEnabled() == 0);

                if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                    chooserButtonTextTop.setText(item.getTitle());
                } else {
                    chooserButtonTextTop.setVisibility(View.GONE);
                }

                if (item.getDescription() != null && !item.getDescription().isEmpty()) {
                    chooserButtonTextBottom.setText(item.getDescription());
                } else {
                    chooserButtonTextBottom.setVisibility(View.GONE);
                }

                chooserButton.setTag(item.getId());
                chooserButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disabled tiles swallow taps.
                        if(item.getEnabled() == 0) {
                            return;
                        }
                        // Same shared filter as the rows: a tap only posts when the flag is clear
                        // and the id differs from the last navigated one. Tiles and rows therefore
                        // block each other.
                        long clickedItemId = (long) view.getTag();
                        if (!BaseApplication.isDebugMode()) {
                            if (lastClickedId != clickedItemId) {
                                // The flag is set before posting so that a quick second tap on any
                                // chooser is dropped.
                                BaseApplication.setDebugMode(true);
                                lastClickedId = clickedItemId;
                                BaseApplication.getEventBus().post(new NavigationRequest(NavigationItemEntry.fromNavigationItemWithHeader(item, lastHeader), openStateless));
                            }
                        }
                    }
                });
            }
        }
        if (fragmentLayout != null) {
            fragmentLayout.getMeasuredWidth();
            fragmentLayout.getMeasuredHeight();
        }
        return fragmentLayout;
    }

    // loads the item's image, falling back to the parent item's image when the item has no usable one
    protected static void loadItemImage(final NavigationItem item, final Context context, final ImageView imageView, final boolean disabled) {
        // An image counts as usable when it is an http url or when getDrawableId returns a
        // positive id. For example, a name with no matching drawable fails the check and falls
        // through to the parent item.
        if(item.getImage() != null && (item.getImage().startsWith("http") || ImageHelper.getDrawableId(context, item.getImage()) > 0)) {
            // Loading happens only when the context is an Activity. Any other context leaves the
            // image view as it is, with no fallback. runOnUiThread runs the work at once if the
            // caller is already on the UI thread.
            if(context != null && context instanceof Activity) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PicassoHelper.loadImageCore(context, item.getImage(), -1, -1, imageView, null, -1, -1, true, null, null, null, disabled);

                        // Below API 21 this replaces whatever enabled or disabled filter the
                        // caller applied with the primary colour.
                        if(Build.VERSION.SDK_INT < 21) {
                            imageView.setColorFilter(context.getResources().getColor(ColorResources.primary_color), PorterDuff.Mode.SRC_IN);
                        }
                    }
                });
            }

        } else if(item.getParentnavigationitem() != null) {
            // Walks up the parent chain until an item with a usable image is found or a parent is
            // null. In that last case nothing is loaded.
            loadItemImage(item.getParentnavigationitem(), context, imageView, disabled);
        }
    }

    /**
     * Clears the recorded id so the item that last navigated accepts taps again. It does not touch
     * the debug-mode flag, so taps stay blocked while that flag is set.
     */
    public static void resetLastClickedId() {
        lastClickedId = -1;
    }
}
