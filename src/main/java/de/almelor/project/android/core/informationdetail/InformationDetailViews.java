/*
 * Renders organization information items into an Android view hierarchy. Most add methods inflate
 * one layout, fill it, hide empty parts with GONE and append it to the given group.
 * addInformationItems is the entry point: it sorts the items and dispatches on item type, and
 * container and tab items recurse back into it through addContainerView and
 * InformationPagerAdapter. Button click handlers and web views are attached inside runOnUiThread,
 * so they appear only when the inflater's context is an Activity. Buttons post a NamedCode
 * carrying their type and value to the application event bus rather than acting themselves.
 */
package de.almelor.project.android.core.informationdetail;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;

import de.almelor.project.android.baseui.viewpager.SO_ViewPager;
import de.almelor.project.android.core.database.AddressItem;
import de.almelor.project.android.core.database.OrganizationInfoItem;
import de.almelor.project.android.core.event.NamedCode;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.core.webview.SO_CoreWebView;
import de.almelor.project.android.location.base.SO_MapView;

import de.almelor.project.android.core.CoreApplication;
import app.res.ids3.DrawableIds;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;

import java.util.Collections;
import java.util.List;

public class InformationDetailViews {

    /**
     * Street, "zip city" and country each get their own row; a row whose view is missing from the
     * layout is left alone, and an empty value hides it. The zip only appears in front of a
     * non-empty city, so an address with a zip but no city shows no zip at all.
     */
    public static void addAddressView(final AddressItem address, LayoutInflater inflater, ViewGroup group)
    {
        LinearLayout addressItemView = (LinearLayout) inflater.inflate(((LayoutIds) null).layout_informationdetail_address, group, false);

        TextView street_textview = (TextView)addressItemView.findViewById(((ViewIds) null).informationdetail_address_street);
        TextView city_textview = (TextView)addressItemView.findViewById(((ViewIds) null).informationdetail_address_city);
        TextView country_textview = (TextView)addressItemView.findViewById(((ViewIds) null).informationdetail_address_country);

        if( street_textview != null )
        {
            if( address.getStreet() != null && !address.getStreet().isEmpty() )
            {
                street_textview.setText(address.getStreet());
            }
            else
            {
                street_textview.setVisibility(View.GONE);
            }
        }

        if( city_textview != null )
        {
            if (address.getCity() != null && !address.getCity().isEmpty() )
            {
                if( address.getZip() != null && !address.getZip().isEmpty() )
                    city_textview.setText(address.getZip() + " " + address.getCity());
                else
                    city_textview.setText(address.getCity());
            }
            else
            {
                city_textview.setVisibility(View.GONE);
            }
        }

        if( country_textview != null )
        {
            if (address.getCountry() != null && !address.getCountry().isEmpty() )
            {
                country_textview.setText(address.getCountry());
            }
            else
            {
                country_textview.setVisibility(View.GONE);
            }
        }

        group.addView(addressItemView);
    }
    /**
     * Each of the eight low bits switches on one icon, 0x001 the first through 0x080 the eighth,
     * and icons for clear bits are hidden. For example, a mask of 5 (0x001 | 0x004) shows icons 1
     * and 3 only. A mask of 0 still adds the view, showing just the title, which itself is hidden
     * when null or empty.
     */
    public static void addBitmaskView(String title, int mask, LayoutInflater inflater, ViewGroup group)
    {
        // Only the lower eight bits are shown, -1 means no mask
        if( mask == -1 || mask > 255) {
            return;
        }

        LinearLayout bitmaskContainerView = (LinearLayout) inflater.inflate(((LayoutIds) null).layout_informationdetail_bitmaskview, group, false);
        final TextView bitmaskTitle = (TextView) bitmaskContainerView.findViewById(((ViewIds) null).bitmask_textview_title);
        final ImageView bitmask_image_view_1 = (ImageView) bitmaskContainerView.findViewById(((ViewIds) null).bit_mask_image_view_1);
        final ImageView bitmask_image_view_2 = (ImageView) bitmaskContainerView.findViewById(((ViewIds) null).bit_mask_image_view_2);
        final ImageView bitmask_image_view_3 = (ImageView) bitmaskContainerView.findViewById(((ViewIds) null).bit_mask_image_view_3);
        final ImageView bitmask_image_view_4 = (ImageView) bitmaskContainerView.findViewById(((ViewIds) null).bit_mask_image_view_4);
        final ImageView bitmask_image_view_5 = (ImageView) bitmaskContainerView.findViewById(((ViewIds) null).bit_mask_image_view_5);
        final ImageView bitmask_image_view_6 = (ImageView) bitmaskContainerView.findViewById(((ViewIds) null).bit_mask_image_view_6);
        final ImageView bitmask_image_view_7 = (ImageView) bitmaskContainerView.findViewById(((ViewIds) null).bit_mask_image_view_7);
        final ImageView bitmask_image_view_8 = (ImageView) bitmaskContainerView.findViewById(((ViewIds) null).bit_mask_image_view_8);

        // Title
        if( title != null && !title.isEmpty() )
        {
            bitmaskTitle.setText(title);
        }
        else
        {
            bitmaskTitle.setVisibility(View.GONE);
        }

        if ((mask & 0x001) == 0x001)
        {
            bitmask_image_view_1.setImageResource(((DrawableIds) null).ic_bitmask_1);
            bitmask_image_view_1.setVisibility(View.VISIBLE);
        }
        else
        {
            bitmask_image_view_1.setVisibility(View.GONE);
        }
        if ((mask & 0x002) == 0x002)
        {
            bitmask_image_view_2.setImageResource(((DrawableIds) null).ic_bitmask_2);
            bitmask_image_view_2.setVisibility(View.VISIBLE);
        }
        else
        {
            bitmask_image_view_2.setVisibility(View.GONE);
        }
        if ((mask & 0x004) == 0x004)
        {
            bitmask_image_view_3.setImageResource(((DrawableIds) null).ic_bitmask_3);
            bitmask_image_view_3.setVisibility(View.VISIBLE);
        }
        else
        {
            bitmask_image_view_3.setVisibility(View.GONE);
        }
        if ((mask & 0x008) == 0x008)
        {
            bitmask_image_view_4.setImageResource(((DrawableIds) null).ic_bitmask_4);
            bitmask_image_view_4.setVisibility(View.VISIBLE);
        }
        else
        {
            bitmask_image_view_4.setVisibility(View.GONE);
        }
        if ((mask & 0x010) == 0x010)
        {
            bitmask_image_view_5.setImageResource(((DrawableIds) null).ic_bitmask_5);
            bitmask_image_view_5.setVisibility(View.VISIBLE);
        }
        else
        {
            bitmask_image_view_5.setVisibility(View.GONE);
        }
        if ((mask & 0x020) == 0x020)
        {
            bitmask_image_view_6.setImageResource(((DrawableIds) null).ic_bitmask_6);
            bitmask_image_view_6.setVisibility(View.VISIBLE);
        }
        else
        {
            bitmask_image_view_6.setVisibility(View.GONE);
        }
        if ((mask & 0x040) == 0x040)
        {
            bitmask_image_view_7.setImageResource(((DrawableIds) null).ic_bitmask_7);
            bitmask_image_view_7.setVisibility(View.VISIBLE);
        }
        else
        {
            bitmask_image_view_7.setVisibility(View.GONE);
        }
        if ((mask & 0x080) == 0x080)
        {
            bitmask_image_view_8.setImageResource(((DrawableIds) null).ic_bitmask_8);
            bitmask_image_view_8.setVisibility(View.VISIBLE);
        }
        else
        {
            bitmask_image_view_8.setVisibility(View.GONE);
        }

        group.addView(bitmaskContainerView);
    }

    /**
     * Adds a clickable button; addButtonViewInternal describes what the type selects.
     */
    public static void addButtonView(String title, String value, int type, LayoutInflater inflater, ViewGroup group)
    {
        addButtonViewInternal(title, value, type, true, inflater, group);
    }

    /**
     * Type 5 takes the map-route layout and button id, and every other type the plain button
     * layout. Types 1 to 5 set the phone, mail, url, fax or directions icon; other types get none.
     * Type and value are stored as view tags, and the listener reads them back from the clicked
     * view to post a NamedCode. With isClickable false the button is disabled instead. Both only
     * happen on an Activity context; with any other context the button stays enabled and has no
     * listener.
     */
    public static void addButtonViewInternal(String title, String value, int type, boolean isClickable, LayoutInflater inflater, ViewGroup group)
    {
        LinearLayout buttonItemView = null;
        int activeResId = 0;
        if( type == 5 )
        {
            buttonItemView = (LinearLayout) inflater.inflate(((LayoutIds) null).layout_informationdetail_button_maproute, group, false);
            activeResId = ((ViewIds) null).informationdetail_button_maproute;
        }
        else
        {
            buttonItemView = (LinearLayout) inflater.inflate(((LayoutIds) null).layout_informationdetail_button, group, false);
            activeResId = ((ViewIds) null).informationdetail_button;
        }

        // The id looked up here must match the layout chosen above, or findViewById yields null.
        final MaterialButton button = (MaterialButton)buttonItemView.findViewById(activeResId);

        button.setText(title);
        button.setTag(((ViewIds) null).fragment_informationdetail_type_tag, type);
        button.setTag(((ViewIds) null).fragment_informationdetail_value_tag, value);

        if( type == 1 )
        {
            button.setIconResource(((DrawableIds) null).btn_icon_phone);
        }
        else if( type == 2 )
        {
            button.setIconResource(((DrawableIds) null).btn_icon_mail);
        }
        else if( type == 3 )
        {
            button.setIconResource(((DrawableIds) null).btn_icon_url);
        }
        else if( type == 4 )
        {
            button.setIconResource(((DrawableIds) null).btn_icon_fax);
        }
        else if( type == 5 )
        {
            button.setIconResource(((DrawableIds) null).ic_directions_black_24dp);
        }

        if( inflater.getContext() instanceof Activity )
        {
            ((Activity)inflater.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if( isClickable == true ) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Type and value come from the clicked view's tags, not from the
                                // captured parameters.
                                CoreApplication.getEventBus().post(new NamedCode((Integer) view.getTag(((ViewIds) null).fragment_informationdetail_type_tag), (String) view.getTag(((ViewIds) null).fragment_informationdetail_value_tag)));
                            }
                        });
                    }
                    else
                    {
                        button.setEnabled(false);
                    }
                }
            });
        }

        group.addView(buttonItemView);
    }

    /**
     * Inflates a titled section and renders the nested items into its content layout with
     * htmlAsText false, so nested HTML items become web views and nested containers or tabs
     * recurse further.
     */
    public static void addContainerView(String title, List<OrganizationInfoItem> items, LayoutInflater inflater, ViewGroup group)
    {
        LinearLayout containerItemView = (LinearLayout) inflater.inflate(((LayoutIds) null).layout_informationdetail_container, group, false);
        TextView titleTextView = (TextView) containerItemView.findViewById(((ViewIds) null).informationdetail_container_title);

        if( titleTextView != null )
        {
            titleTextView.setText(title);
        }

        LinearLayout content = (LinearLayout) containerItemView.findViewById(((ViewIds) null).informationdetail_container_content);
        addInformationItems(items, content, inflater, false);
        group.addView(containerItemView);
    }

    /**
     * The title row is always hidden. The HTML is turned into styled text by Html.fromHtml, which
     * is how tab pages show HTML without a web view. Null or empty content hides the text row, but
     * the item is still added.
     */
    public static void addHtmlTextView(String htmlContent, LayoutInflater inflater, ViewGroup group)
    {
        LinearLayout textview_item_view = (LinearLayout) inflater.inflate(((LayoutIds) null).layout_informationdetail_textview, group, false);

        TextView title = (TextView) textview_item_view.findViewById(((ViewIds) null).informationdetail_textview_title);
        TextView content = (TextView) textview_item_view.findViewById(((ViewIds) null).informationdetail_textview_content);

        title.setVisibility(View.GONE);
        if( htmlContent != null && !htmlContent.isEmpty() )
            content.setText(Html.fromHtml(htmlContent.toString()));
        else
            content.setVisibility(View.GONE);

        group.addView(textview_item_view);
    }

    /**
     * Unlike the other add methods, this one builds its own inflater from the context.
     */
    public static void addHeaderView(String title, Context context, ViewGroup group)
    {
        LinearLayout headerItemView = (LinearLayout) LayoutInflater.from(context).inflate( ((LayoutIds) null).layout_informationdetail_header_textview, group, false);
        ((TextView) headerItemView.findViewById( ((ViewIds) null).informationdetail_header_textview)).setText(title);
        group.addView(headerItemView);
    }

    /**
     * The path only decides whether the image container is added; nothing is loaded here, and the
     * returned ImageView is left for the caller to fill. A null or empty path adds nothing and
     * returns null.
     */
    public static ImageView addImageView(String path, LayoutInflater inflater, ViewGroup group)
    {
        if( path != null && !path.isEmpty() )
        {
            LinearLayout imageContainerLayout = (LinearLayout) inflater.inflate(((LayoutIds) null).layout_informationdetail_image, group, false);
            ImageView imageView = (ImageView)imageContainerLayout.findViewById(((ViewIds) null).informationdetail_image);

            group.addView(imageContainerLayout);
            return imageView;
        }

        return null;
    }

    /**
     * A non-null address adds the map container and returns its SO_MapView, which this method does
     * not configure; a null address adds nothing and returns null.
     */
    public static SO_MapView addMapView(AddressItem addressItem, LayoutInflater inflater, ViewGroup group)
    {
        if( addressItem != null )
        {
            LinearLayout mapContainerLayout = (LinearLayout) inflater.inflate(((LayoutIds) null).layout_informationdetail_mapview_container, group, false);
            SO_MapView mapView = (SO_MapView) mapContainerLayout.findViewById(((ViewIds) null).informationdetail_mapview);

            group.addView(mapContainerLayout);
            return mapView;
        }

        return null;
    }

    public static void addTextView(String title, String value, LayoutInflater inflater, ViewGroup group)
    {
        addStyledTextView(title, value, inflater, group, false);
    }

    /**
     * Chooses the bold or the regular layout. The title and value rows are each hidden when null
     * or empty, so a call with both empty still adds an empty container.
     */
    public static void addStyledTextView(String title, String value, LayoutInflater inflater, ViewGroup group, boolean asBold)
    {
        LinearLayout textview_item_view;

        if( asBold ) {
            textview_item_view = (LinearLayout) inflater.inflate(((LayoutIds) null).layout_informationdetail_textview_bold, group, false);
        }
        else {
            textview_item_view = (LinearLayout) inflater.inflate(((LayoutIds) null).layout_informationdetail_textview, group, false);
        }

        TextView titleTextView = (TextView) textview_item_view.findViewById(((ViewIds) null).informationdetail_textview_title);
        TextView textView = (TextView) textview_item_view.findViewById(((ViewIds) null).informationdetail_textview_content);

        if( title != null && !title.isEmpty() )
            titleTextView.setText(title);
        else
            titleTextView.setVisibility(View.GONE);

        if( value != null && !value.isEmpty() )
            textView.setText(value);
        else
            textView.setVisibility(View.GONE);

        group.addView(textview_item_view);
    }

    /**
     * Sorts the tab items in place and sets the offscreen page limit to their count so every page
     * stays instantiated; three tabs keep all three page views alive. Pages are built by
     * InformationPagerAdapter.
     */
    public static void addTabContainer(List<OrganizationInfoItem> items, LayoutInflater inflater, ViewGroup group)
    {
        SO_ViewPager viewPager = (SO_ViewPager) inflater.inflate(((LayoutIds) null).layout_informationdetail_tabcontainer, group, false);
        Collections.sort(items);
        viewPager.setOffscreenPageLimit(items.size());
        InformationPagerAdapter adapter = new InformationPagerAdapter(items, inflater);
        viewPager.setAdapter(adapter);
        viewPager.setResizeToScreen(false);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The page shown when the current drag began; it is compared on idle to tell whether
            // the drag changed pages.
            int dragStartItem;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {
                // Re-measure once a drag has come to rest on another page
                if (state == 1) {
                    // State 1 is ViewPager's dragging state and 0 its idle state.
                    dragStartItem = viewPager.getCurrentItem();
                } else if (state == 0 && dragStartItem != viewPager.getCurrentItem()) {
                    viewPager.setChildForMeasure(viewPager.getCurrentItem());
                }
            }

            @Override
            public void onPageSelected(int position) {
                // On API 21 and later the selected page is measured at once; older versions rely
                // only on the idle check above.
                if (Build.VERSION.SDK_INT >= 21) {
                    viewPager.setChildForMeasure(position);
                }
            }
        });
        group.addView(viewPager);
    }

    /**
     * The title is set and the container added to the group immediately, while the SO_CoreWebView
     * is inflated and filled inside runOnUiThread. Called on the UI thread this runs straight
     * away; otherwise the web view arrives later. Without an Activity context only the title is
     * shown.
     */
    public static void addWebView(final String title, final String htmlContent, final LayoutInflater inflater, ViewGroup group)
    {
        final LinearLayout webviewItemView = (LinearLayout) inflater.inflate(((LayoutIds) null).layout_informationdetail_webview_container, group, false);
        final TextView titleView = (TextView) webviewItemView.findViewById(((ViewIds) null).informationdetail_webview_textview_content);

        if( title != null && !title.isEmpty())
        {
            titleView.setText(title);
        }
        else
        {
            titleView.setVisibility(View.GONE);
        }

        if( inflater.getContext() instanceof Activity )
        {
            ((Activity)inflater.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SO_CoreWebView webView = (SO_CoreWebView)inflater.inflate(((LayoutIds) null).layout_informationdetail_webview, webviewItemView, false);
                    webView.setHtmlContent(htmlContent);
                    webviewItemView.addView(webView);
                }
            });
        }

        group.addView(webviewItemView);
    }

    /**
     * Sorts the list in place, which changes the caller's order, then dispatches on item type.
     * Type 5 gives text, and types 2, 3 and 4 give clickable buttons of type 1, 2 and 3. Type 6
     * gives HTML as text or as a web view per htmlAsText, 7 a tab container, 1 a nested container,
     * 9 a disabled type-4 button and 10 a bitmask view. Other types are skipped. An empty list
     * adds a single text row holding the resolved STR_NoInformationAvailable string.
     */
    public static void addInformationItems(List<OrganizationInfoItem> items, ViewGroup group, LayoutInflater inflater, boolean htmlAsText)
    {
        Collections.sort(items);
        if( items.size() > 0 ) {
            for (OrganizationInfoItem item : items) {

                if (item.getType() == 5) {
                    addTextView(item.getName(), item.getValue(), inflater, group);
                } else if (item.getType() == 2) {
                    addButtonView(item.getName(), item.getValue(), 1, inflater, group);
                } else if (item.getType() == 3) {
                    addButtonView(item.getName(), item.getValue(), 2, inflater, group);
                } else if (item.getType() == 4) {
                    addButtonView(item.getName(), item.getValue(), 3, inflater, group);
                } else if (item.getType() == 6) {
                    if( htmlAsText )
                        addHtmlTextView(item.getValue(), inflater, group);
                    else
                        addWebView(item.getName(), item.getValue(), inflater, group);
                } else if (item.getType() == 7) {
                    addTabContainer(item.getItems(), inflater, group);
                } else if (item.getType() == 1) {
                    addContainerView(item.getName(), item.getItems(), inflater, group);
                } else if( item.getType() == 9 )
                {
                    // Type 9 shares the fax icon but passes isClickable false, so it shows as a
                    // disabled button.
                    addButtonViewInternal(item.getName(), item.getValue(), 4, false, inflater, group);
                } else if( item.getType() == 10) {
                    addBitmaskView(item.getName(), item.getBitMask(), inflater, group);
                }
            }
        }
        else
        {
            addTextView(null, StringResolver.resolve("STR_NoInformationAvailable", inflater.getContext()), inflater, group);
        }
    }
}
