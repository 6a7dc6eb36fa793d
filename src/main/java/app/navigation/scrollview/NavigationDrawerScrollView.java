/*
 * Builds a navigation drawer inside a ScrollView from a header row, a list of navigation rows and
 * a list of action rows, each inflated from layout resources. Callers pass in the header entry,
 * both item lists and the selected index through the setters, then call inflateContent, which
 * inflates the container layout and fills each section from those fields. Taps on rows are posted
 * as ViewState objects on the application event bus. The header's action area switches between the
 * navigation list and the action list, and a drawer-closed event received while attached switches
 * back. Below API 21, touch highlighting and icon tint are applied by hand instead of by a
 * selector drawable.
 */
package app.navigation.scrollview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import de.almelor.project.android.helper.PicassoHelper;

import app.base.BaseApplication;
import app.base.navigation.NavigationItem2;
import app.ui.model.ListEntry;
import app.ui.model.data.DrawerEventHolder;
import app.ui.model.data.ViewState;
import app.resource.ids.ColorIds;
import app.resource.ids.DrawableRes;
import app.resource.ids.LayoutRes;
import app.resource.ids.StringResources;
import app.resource.ids.ViewIds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class NavigationDrawerScrollView extends ScrollView {

    /**
     * True while the action list is shown in place of the navigation list; only toggleSections
     * flips it.
     */
    protected boolean expanded = false;

    protected LinearLayout headerContainer;
    /**
     * Target of addNavigationItem; inflateContent points it at the same layout as
     * navigationContainer.
     */
    protected LinearLayout itemContainer;
    protected LinearLayout contentContainer;
    protected LinearLayout navigationContainer;
    protected LinearLayout actionContainer;
    /**
     * Header arrow image, assigned in buildHeader; toggleSections relies on it, and toggles only
     * start from the header click listener that buildHeader installs.
     */
    protected ImageView actionButton;

    protected ArrayList<NavigationItem2> actionItems;

    protected ListEntry headerItem;
    protected ArrayList<NavigationItem2> navigationItems;

    /**
     * Index into navigationItems of the selected row; the initial -1 matches no index that
     * populateNavigationItems assigns.
     */
    protected int selectedPosition = -1;

    /**
     * Row that was inflated as selected, read by itemClickListener to detect a repeat tap and to
     * clear the old highlight; being weak, get() can return null once the row is gone.
     */
    protected WeakReference<View> selectedViewRef;

    protected Context context;

    public NavigationDrawerScrollView(Context context) {
        super(context);
        this.context = context;
    }

    // Icon tinting is only applied manually on pre-Lollipop devices
    protected void tintIcon(ImageView icon, boolean isSelected, boolean isVisible){
        if(Build.VERSION.SDK_INT < 21) {
            // Selected color only when both flags are true; populateNavigationItems(false) passes
            // isVisible false, so even the row at selectedPosition gets the default tint.
            if (isSelected && isVisible) {
                icon.setColorFilter(getResources().getColor(ColorIds.navigation_drawer_selected_icon_color), PorterDuff.Mode.SRC_IN);
            } else {
                icon.setColorFilter(getResources().getColor(ColorIds.navigation_drawer_default_icon_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Installed on the header's action area only when the header entry is selected; each click
     * flips between the two sections.
     */
    protected View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleSections();
        }
    };

    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // New selection: the tapped view is not the remembered selected row and carries a
            // NavigationItem2 under the selection tag key.
            if((selectedViewRef == null
                    || selectedViewRef.get() != view)
                && view.getTag(ViewIds.navigation_item_selected_event) != null
                    && view.getTag(ViewIds.navigation_item_selected_event) instanceof NavigationItem2){

                // Non-transient items take the selection background and clear the previous row's;
                // transient items stay unhighlighted and the previous highlight remains.
                // selectedViewRef itself is not changed here.
                if(!((NavigationItem2)view.getTag(ViewIds.navigation_item_selected_event)).isTransient()) {
                    view.setBackgroundColor(context.getResources().getColor(ColorIds.navigation_drawer_selection_color));
                    if(selectedViewRef != null
                            && selectedViewRef.get() != null) {
                        selectedViewRef.get().setBackgroundColor(0);
                    }
                } else {
                    view.setBackgroundColor(0);
                }
                // Subscribers receive the tapped item wrapped in a ViewState and act on the
                // choice.
                BaseApplication.getEventBus().post(new ViewState((NavigationItem2)view.getTag(ViewIds.navigation_item_selected_event)));

            } else if(selectedViewRef != null
                    && selectedViewRef.get() == view){
                // the already selected item was tapped again
                BaseApplication.getEventBus().post(new ViewState(null, true));
            }
        }
    };

    /**
     * Action rows post their tagged item on every click, with no selection tracking.
     */
    protected View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getTag(ViewIds.navigation_item_selected_event) != null
                    && view.getTag(ViewIds.navigation_item_selected_event) instanceof NavigationItem2 ) {
                BaseApplication.getEventBus().post(new ViewState((NavigationItem2) view.getTag(ViewIds.navigation_item_selected_event)));
            }
        }
    };

    // Highlights and clicks are delayed so that scrolling (ACTION_CANCEL) can abort them
    protected View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
        // Handler bound to the thread that constructs the view, used to delay highlight and click
        // by 200 ms.
        Handler handler = new Handler();
        // Last scheduled runnable; one listener instance serves every row, so only the most recent
        // runnable can be cancelled.
        Runnable pending;
        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // After 200 ms of holding, the row gets the selection background and its label
                    // and icon take the selected text color.
                    pending  = new Runnable() {
                        public void run() {
                            view.setBackgroundColor(context.getResources().getColor(ColorIds.navigation_drawer_selection_color));
                            if(view.findViewById(ViewIds.navigation_drawer_menu_item_label) instanceof TextView){
                                ((TextView)view.findViewById(ViewIds.navigation_drawer_menu_item_label)).setTextColor(context.getResources().getColor(ColorIds.navigation_drawer_selected_text_color));
                            }
                            if(view.findViewById(ViewIds.navigation_drawer_menu_item_icon) instanceof ImageView){
                                ((ImageView)view.findViewById(ViewIds.navigation_drawer_menu_item_icon)).setColorFilter(context.getResources().getColor(ColorIds.navigation_drawer_selected_text_color));
                            }
                        }
                    };
                    // Falls through to return false, so the view's own touch handling still sees
                    // the down event.
                    handler.postDelayed(pending, 200);
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, waits 200 ms, clears the background if the item asks for it,
                    // then calls performClick, which reaches itemClickListener.
                    pending  = new Runnable() {
                        public void run() {
                            if(((NavigationItem2)view.getTag(ViewIds.navigation_item_selected_event)).shouldResetBackground()){
                                view.setBackgroundColor(0);
                            }
                            view.performClick();
                        }
                    };
                    handler.postDelayed(pending, 200);
                    // Consuming the up event keeps the view's own click handling from firing a
                    // second click next to the delayed performClick.
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // When the parent ScrollView takes over the gesture for scrolling, the row
                    // receives ACTION_CANCEL; removing the pending runnable stops a highlight or
                    // click that has not run yet, and the row is reset to default colors.
                    if(pending != null) {
                        handler.removeCallbacks(pending);
                    }
                    view.setBackgroundColor(0);
                    if(view.findViewById(ViewIds.navigation_drawer_menu_item_label) instanceof TextView){
                        ((TextView) view.findViewById(ViewIds.navigation_drawer_menu_item_label)).setTextColor(context.getResources().getColor(ColorIds.navigation_drawer_default_text_color));
                    }
                    // The icon reset goes through tintIcon, which changes nothing on API 21 and
                    // above.
                    if(view.findViewById(ViewIds.navigation_drawer_menu_item_icon) instanceof AppCompatImageView){
                        tintIcon((ImageView)view.findViewById(ViewIds.navigation_drawer_menu_item_icon), false, true);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Used only below API 21 for action rows: highlights at once on press, clicks on release with
     * no delay, and consumes down and up so the view's default handling does not run.
     */
    protected View.OnTouchListener actionTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setBackgroundColor(context.getResources().getColor(ColorIds.navigation_drawer_selection_color));
                    return true;
                case MotionEvent.ACTION_UP:
                    view.setBackgroundColor(0);
                    view.performClick();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    view.setBackgroundColor(0);
                    break;
            }
            return false;
        }
    };

    /**
     * Inflates one unattached row per action into actionContainer and adds it explicitly; needs
     * actionContainer and actionItems set, and inflateContent calls it only for a non-empty list.
     */
    protected void addActionItems() {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (NavigationItem2 action : actionItems) {
            View item = inflater.inflate(LayoutRes.row_sonavigationdrawer_action, actionContainer, false);
            if (item != null) {
                // From API 21 a selector drawable gives pressed feedback, so the manual touch
                // listener is only needed on older versions.
                if (Build.VERSION.SDK_INT < 21) {
                    item.setOnTouchListener(actionTouchListener);
                } else {
                    item.setBackgroundResource(DrawableRes.selector_sonavigatinodrawer_scrollview);
                }

                ImageView icon = (ImageView) item.findViewById(ViewIds.navigation_drawer_action_item_icon);
                if (icon != null) {
                    PicassoHelper.loadImageHideOnError(context, action.getImage(), icon, true);
                }
                TextView label = (TextView) item.findViewById(ViewIds.navigation_drawer_action_item_label);
                if (label != null) {
                    label.setText(action.getLabel());
                }
                // actionClickListener reads this tag back to know which item was tapped.
                item.setTag(ViewIds.navigation_item_selected_event, action);
                item.setOnClickListener(actionClickListener);
                actionContainer.addView(item);
            }
        }
    }

    /**
     * Appends one row to itemContainer, comparing selectedPosition with the item's own id rather
     * than a list index. The matching row gets the selected layout and text color and becomes
     * selectedViewRef without the delayed touch listener; other rows get itemTouchListener. A null
     * item adds nothing.
     */
    protected <T extends NavigationItem2> void addNavigationItem(T item){
        if(item != null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            View layout = null;
            if (selectedPosition == item.getId()) {
                layout = inflater.inflate(LayoutRes.row_sonavigationdrawer_item_selected, navigationContainer, false);
            } else {
                layout = inflater.inflate(LayoutRes.row_sonavigationdrawer_item, navigationContainer, false);
            }
            if(layout != null) {
                if(selectedPosition == item.getId()) {
                    selectedViewRef = new WeakReference<View>(layout);
                } else {
                    layout.setOnTouchListener(itemTouchListener);
                }
                ImageView icon = (ImageView) layout.findViewById(ViewIds.navigation_drawer_menu_item_icon);
                if (icon != null) {
                    // isVisible is passed as true, so the tint depends only on whether the ids
                    // match.
                    loadIcon(item.getImage(),icon,selectedPosition == item.getId(), true);
                }
                TextView label = (TextView) layout.findViewById(ViewIds.navigation_drawer_menu_item_label);
                if (label != null) {
                    label.setText(item.getLabel());
                    if(selectedPosition == item.getId()) {
                        label.setTextColor(context.getResources().getColor(ColorIds.navigation_drawer_selected_text_color));
                    }else {
                        label.setTextColor(context.getResources().getColor(ColorIds.navigation_drawer_default_text_color));
                    }
                }
                layout.setTag(ViewIds.navigation_item_selected_event, item);
                layout.setOnClickListener(itemClickListener);
                itemContainer.addView(layout);
            }
        }
    }

    /**
     * Rebuilds the header from headerItem, which must be non-null (inflateContent checks this);
     * old header views are removed first so repeated calls do not stack headers.
     */
    protected void buildHeader(){
        if(headerContainer.getChildCount() > 0){
            headerContainer.removeAllViews();
        }
        // Inflated with this view as parent for layout params but not attached; it is added to
        // headerContainer at the end.
        RelativeLayout headerLayout = (RelativeLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.layout_header_scrollview_default, this, false);
        ImageView headerImage = (ImageView) headerLayout.findViewById(ViewIds.default_header_scrollview_image);
        if(headerImage != null){
            // A ready drawable on the entry is used before its image URL; loading from the URL
            // falls back to the contact icon.
            if(headerItem.getIcon() != null){
                headerImage.setImageDrawable(headerItem.getIcon());
            } else {
                PicassoHelper.loadImageWithError(context, headerItem.getImage(), DrawableRes.icon_contact, headerImage);
            }
        }
        RelativeLayout actionCOntainer = (RelativeLayout)headerLayout.findViewById(ViewIds.default_header_scrollview_actioncontainer);
        // Only a selected header entry gets the click listener and a visible arrow, so the section
        // toggle is reachable only then.
        if(headerItem.isSelected()) {
            actionCOntainer.setOnClickListener(headerClickListener);
        }
        TextView headerTitle = (TextView)headerLayout.findViewById(ViewIds.default_header_scrollview_title);
        if(headerTitle != null) {
            if(headerItem.getTitle() != null) {
                headerTitle.setText(headerItem.getTitle());
            } else {
                headerTitle.setText(StringResources.STR_Default_NavigationDrawerScrollViewTitle);
            }
        }
        TextView headerSubtitle = (TextView) headerLayout.findViewById(ViewIds.default_header_scrollview_subtitle);
        if(headerSubtitle != null){
            // A null subtitle hides the view instead of showing empty text.
            if(headerItem.getSubtitle() != null){
                headerSubtitle.setText(headerItem.getSubtitle());
                headerSubtitle.setVisibility(TextView.VISIBLE);
            } else {
                headerSubtitle.setVisibility(TextView.GONE);
            }
        }

        actionButton = (ImageView)headerLayout.findViewById(ViewIds.default_header_scrollview_actionbutton);
        if(actionButton != null) {
            if(headerItem.isSelected()) {
                actionButton.setImageResource(DrawableRes.icon_header_action_button_down);
                actionButton.setVisibility(ImageView.VISIBLE);
            } else {
                actionButton.setVisibility(ImageView.GONE);
            }
        }

        headerContainer.addView(headerLayout);
    }

    /**
     * Clears navigationContainer and builds one row per item, overwriting each item's id with its
     * list index so later id comparisons match selectedPosition. Example: with selectedPosition 2
     * and isSelected true, row 2 gets the selected layout, background and text color, no touch
     * listener, and becomes selectedViewRef; rows 0, 1 and 3 get the default look plus
     * itemTouchListener.
     */
    protected void populateNavigationItems(boolean isSelected){
        LayoutInflater inflater = LayoutInflater.from(context);
        if(navigationItems != null){
            navigationContainer.removeAllViews();
            for(int i=0; i<navigationItems.size(); i++){
                NavigationItem2 item = navigationItems.get(i);
                item.setId(i);
                View layout;
                if(selectedPosition == i && isSelected) {
                    layout = inflater.inflate(LayoutRes.row_sonavigationdrawer_item_selected, navigationContainer, false);
                } else {
                    layout = inflater.inflate(LayoutRes.row_sonavigationdrawer_item, navigationContainer, false);
                }
                if(layout != null) {
                    if(i == selectedPosition && isSelected) {
                        selectedViewRef = new WeakReference<View>(layout);
                    } else {
                        layout.setOnTouchListener(itemTouchListener);
                    }
                    ImageView icon = (ImageView)layout.findViewById(ViewIds.navigation_drawer_menu_item_icon);
                    if(icon != null) {
                        // Passes selectedPosition == i even when isSelected is false; tintIcon
                        // gets isSelected as its visibility flag, so the icon then still gets the
                        // default tint.
                        loadIcon(item.getImage(),icon,selectedPosition == i, isSelected);
                    }
                    TextView label = (TextView)layout.findViewById(ViewIds.navigation_drawer_menu_item_label);
                    if(label != null) {
                        label.setText(item.getLabel());
                        if(selectedPosition == i && isSelected) {
                            label.setTextColor(context.getResources().getColor(ColorIds.navigation_drawer_selected_text_color));
                        }else {
                            label.setTextColor(context.getResources().getColor(ColorIds.navigation_drawer_default_text_color));
                        }
                    }
                    if(selectedPosition == i && isSelected) {
                        layout.setBackgroundColor(context.getResources().getColor(ColorIds.navigation_drawer_selection_color));
                    } else {
                        // Color 0 makes the row background transparent.
                        layout.setBackgroundColor(0);
                    }
                    layout.setTag(ViewIds.navigation_item_selected_event, item);
                    layout.setOnClickListener(itemClickListener);
                    navigationContainer.addView(layout);
                }
            }
        }

    }

    /**
     * Must run after the setters: it inflates the container layout into this view, then reads
     * headerItem, navigationItems and actionItems once. A container whose id is not found stays
     * null and its section is skipped.
     */
    public void inflateContent(){
        inflate(context, LayoutRes.layout_sonavigationdrawer_scrollview, this);
        if(findViewById(ViewIds.navigation_drawer_scrollview_header_container) != null){
            headerContainer = (LinearLayout)findViewById(ViewIds.navigation_drawer_scrollview_header_container);
        }
        if(findViewById(ViewIds.navigation_drawer_scrollview_navigation_container) != null){
            navigationContainer = (LinearLayout)findViewById(ViewIds.navigation_drawer_scrollview_navigation_container);
            // Aliasing means addNavigationItem adds to the same list that populateNavigationItems
            // fills.
            itemContainer = navigationContainer;
        }
        if(findViewById(ViewIds.navigation_drawer_scrollview_action_container) != null){
            actionContainer = (LinearLayout)findViewById(ViewIds.navigation_drawer_scrollview_action_container);
        }
        if(headerItem != null
                && headerContainer != null) {
            buildHeader();
        }
        if(navigationItems != null
                && !navigationItems.isEmpty()) {
            // Built with isSelected true, so the row at selectedPosition is highlighted.
            populateNavigationItems(true);
        }
        if(actionItems != null
                && !actionItems.isEmpty()) {
            addActionItems();
        }
    }

    /**
     * Starts the image load, then applies the manual tint, which does nothing on API 21 and above.
     */
    protected void loadIcon(String url, ImageView icon, boolean isSelected, boolean isVisible){
        PicassoHelper.loadImageHideOnError(context, url, icon, true);
        tintIcon(icon, isSelected, isVisible);
    }

    // Switches between the navigation list and the action list
    protected void toggleSections(){
        // Collapsing shows the navigation list with the down arrow; expanding hides it and shows
        // the action list with the up arrow. Missing containers are skipped, but actionButton must
        // be set.
        if(expanded) {
            expanded = false;
            actionButton.setImageResource(DrawableRes.icon_header_action_button_down);
            if(actionContainer != null) {
                actionContainer.setVisibility(LinearLayout.GONE);
            }
            if(navigationContainer != null) {
                navigationContainer.setVisibility(LinearLayout.VISIBLE);
            }
        } else {
            expanded = true;
            actionButton.setImageResource(DrawableRes.icon_header_action_button_up);
            if(navigationContainer != null) {
                navigationContainer.setVisibility(LinearLayout.GONE);
            }
            if(actionContainer != null) {
                actionContainer.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribed only while attached; onDetachedFromWindow unregisters before calling the
        // superclass.
        BaseApplication.getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        BaseApplication.getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onNavigationDrawerMotionEvent(DrawerEventHolder result){
        if(result.getEvent() == DrawerEventHolder.DrawerEvent.NavigationDrawerMotionEvent_Closed) {
            if(expanded) {
                toggleSections();
            }
        }
    }

    /**
     * The setters only store values; they take effect on the next inflateContent.
     */
    public void setActionItemList(ArrayList<NavigationItem2> actionItemList){
        this.actionItems = actionItemList;
    }

    public void setHeaderItem(ListEntry headerItem){
        this.headerItem = headerItem;
    }

    public void setNavigationItemList(ArrayList<NavigationItem2> navigationItemList){
        this.navigationItems = navigationItemList;
    }

    /**
     * Also read by later populateNavigationItems or addNavigationItem calls, which compare it with
     * item ids.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    /**
     * Updates the subtitle in a header that is already built; before inflateContent
     * headerContainer is null and nothing happens. Null hides the subtitle, as in buildHeader.
     */
    public void setSubTitle(String subtitle){
        if(headerContainer != null){
            TextView headerSubtitle = (TextView) headerContainer.findViewById(ViewIds.default_header_scrollview_subtitle);
            if(headerSubtitle != null){
                if(subtitle != null){
                    headerSubtitle.setText(subtitle);
                    headerSubtitle.setVisibility(TextView.VISIBLE);
                } else {
                    headerSubtitle.setVisibility(TextView.GONE);
                }
            }
        }
    }
}
