/*
 * Builds the navigation drawer header: picks the auth or no-auth layout, fills image, title,
 * subtitle and collapse button from headerItem, then reads the selected configuration and instance
 * ids from preferences and the greenDAO session. If a dashboard configuration row exists, a
 * dashboard entry is added. If the selected configuration holds more than one app instance, each
 * one becomes a selectable text row. Tapping another row loads that instance's top-level
 * navigation items, repopulates the drawer and hands them to the tertiary loader. Database events
 * with code 1 refresh the dashboard label.
 */
package de.almelor.project.android.core.navigation.drawer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.database.AppConfiguration;
import de.almelor.project.android.core.database.AppInstance;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.DashboardConfiguration;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.helper.PicassoHelper;

import de.almelor.project.android.core.CoreApplication;
import app.res.ids3.DrawableIds;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;
import app.navigation.scrollview.NavigationDrawerScrollView;
import app.ui.events.HeaderImageClickEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;

public class DashboardDrawerHeader extends NavigationDrawerScrollView {

    /**
     * Instance chosen in this header. Each build resets it to the stored preference, and a tap on
     * an instance row changes it; it is not written to preferences here.
     */
    protected long selectedAppInstanceId;

    /**
     * Row currently marked selected. During a build it is set only for the row whose id equals the
     * stored instance id; the click handler deselects it.
     */
    protected TextView selectedInstanceView;

    /**
     * First DashboardConfiguration row, or null when the table is empty. It decides whether the
     * dashboard entry is added and whether onDatabaseEvent relabels it.
     */
    protected DashboardConfiguration dashboardConfiguration = null;

    public DashboardDrawerHeader(Context context) {
        super(context);
    }

    /**
     * Creates an in-memory entry with fixed id and type values, a localised title and an icon
     * name; it is not inserted through a DAO here.
     */
    public static NavigationItemEntry createDashboardNavigationItem(Context context) {
        NavigationItem dashboardItem = new NavigationItem();
        dashboardItem.setId(-86L);
        dashboardItem.setTitle(StringResolver.resolve("STR_Dashboard", context));
        dashboardItem.setImage("icon_dashboard");
        dashboardItem.setType(47);
        dashboardItem.setTablettype(1);
        dashboardItem.setEnabled(1);
        dashboardItem.setOpenexternal(0);
        return NavigationItemEntry.fromNavigationItem(dashboardItem);
    }

    @Override
    protected void buildHeader() {

        // Clears the previous header so a rebuild doesn't stack a second copy.
        if (headerContainer.getChildCount() > 0) {
            headerContainer.removeAllViews();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RelativeLayout headerView;

        // Without auth the lighter layout is used, and the image, title and subtitle block below
        // is skipped.
        if (!BaseApplication.isAuthConfigured()) {
            headerView = (RelativeLayout) inflater.inflate(LayoutIds.layout_header_scrollview_noauth_default, this, false);
        } else {
            headerView = (RelativeLayout) inflater.inflate(LayoutIds.layout_header_scrollview_default, this, false);
        }

        if (headerView != null) {


            // 0 means no stored choice; for the configuration that falls back to the first row of
            // the table.
            final long selectedAppConfigurationId = CoreApplication.getPrefs().getLong("selectedAppConfiguration", 0L);

            final long selectedInstanceId = CoreApplication.getPrefs().getLong("selectedAppInstance", 0L);

            // Any selection made by tapping before this rebuild is dropped here.
            selectedAppInstanceId = selectedInstanceId;

            final DaoSession daoSession = BaseApplication.getDaoSession();

            AbstractDao configDao = daoSession.getAppConfigurationDao();

            AppConfiguration selectedConfig;

            // unique() on an empty table returns null, so selectedConfig may be null; every later
            // use checks it.
            if (selectedAppConfigurationId == 0)
                selectedConfig = (AppConfiguration) configDao.queryBuilder().limit(1).unique();
            else
                selectedConfig = (AppConfiguration) configDao.load(selectedAppConfigurationId);

            if (BaseApplication.isAuthConfigured()) {
                // Header-Bild
                ImageView header_image = (ImageView) headerView.findViewById(ViewIds.default_header_scrollview_image);

                if (header_image != null) {

                    // A ready drawable takes priority; otherwise the image URL is loaded, with the
                    // default user icon shown if loading fails.
                    if (headerItem.getIcon() != null) {
                        header_image.setImageDrawable(headerItem.getIcon());
                    } else {
                        PicassoHelper.loadImageWithError(context, headerItem.getImage(),
                                DrawableIds.default_navigation_drawer_user_icon, header_image);

                        // With an image URL or in offline mode, a fully transparent colour filter
                        // is set, so the loaded bitmap is drawn untinted.
                        if (headerItem.getImage() != null || BaseApplication.isOfflineMode()) {
                            header_image.setColorFilter(Color.argb(0, 255, 255, 255));
                        }
                    }


                    // The tap is only posted on the event bus; subscribers decide what happens.
                    header_image.setOnClickListener(
                            new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CoreApplication.getEventBus().post(new HeaderImageClickEvent());
                                }
                            }
                    );
                }

                // Titel
                TextView header_title = (TextView) headerView.findViewById(ViewIds.default_header_scrollview_title);

                if (header_title != null) {
                    // A missing title falls back to a localised default string.
                    if (headerItem.getTitle() != null) {
                        header_title.setText(headerItem.getTitle());
                    } else {
                        header_title.setText(StringResolver.resolve("STR_Default_NavigationDrawerScrollViewTitle", context));
                    }
                }

                // Subtitel (kann null sein)
                TextView header_subtitle = (TextView) headerView.findViewById(ViewIds.default_header_scrollview_subtitle);

                if (header_subtitle != null) {

                    // With no subtitle, the row is hidden rather than left empty.
                    if (headerItem.getSubtitle() != null) {
                        header_subtitle.setText(headerItem.getSubtitle());
                        header_subtitle.setVisibility(View.VISIBLE);
                    } else {
                        header_subtitle.setVisibility(View.GONE);
                    }
                }

            }

            // Collapse Button
            RelativeLayout header_action_container = (RelativeLayout) headerView.findViewById(ViewIds.default_header_scrollview_actioncontainer);
            // Only a selected header item gets the collapse listener and the visible down-arrow
            // button. Otherwise the button is hidden and no listener is set here.
            if (headerItem.isSelected()) {
                header_action_container.setOnClickListener(headerClickListener);
            }

            actionButton = (ImageView) headerView.findViewById(ViewIds.default_header_scrollview_actionbutton);

            if (actionButton != null) {

                if (headerItem.isSelected()) {
                    actionButton.setImageResource(DrawableIds.icon_header_action_button_down);
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }

            }

            // The header must be attached first, because the dashboard and instance containers
            // below are looked up through headerContainer.
            headerContainer.addView(headerView);

            final DaoSession daoSession1 = BaseApplication.getDaoSession();

            AbstractDao dashboardConfigurationDao = daoSession1.getDashboardConfigurationDao();

            // Only the first row is used. An empty or missing table leaves dashboardConfiguration
            // null.
            if (dashboardConfigurationDao != null && dashboardConfigurationDao.loadAll() != null && dashboardConfigurationDao.loadAll().size() > 0) {
                dashboardConfiguration = (DashboardConfiguration) dashboardConfigurationDao.loadAll().get(0);
            } else {
                dashboardConfiguration = null;
            }


            // The switcher area is built only if there is a dashboard row or more than one
            // instance. A configuration with a single instance and no dashboard row shows neither
            // container.
            if ((selectedConfig != null && selectedConfig.getItems() != null && selectedConfig.getItems().size() > 1) || dashboardConfiguration != null) {

                // Inflater aus dem Kontext holen
                final LayoutInflater configSwitchInflater = LayoutInflater.from(context);

                if (dashboardConfiguration != null) {
                    // itemContainer and contentContainer are inherited fields, pointed here at the
                    // containers inside the inflated header.
                    itemContainer = (LinearLayout) headerContainer.findViewById(ViewIds.default_header_scrollview_dashboardcontainer);
                    itemContainer.setVisibility(View.VISIBLE);

                    NavigationItemEntry dashboardItem = createDashboardNavigationItem(context);

                    addNavigationItem(dashboardItem);
                }

                if (selectedConfig != null && selectedConfig.getItems() != null  && selectedConfig.getItems().size() > 1) {

                    contentContainer = (LinearLayout) headerContainer.findViewById(ViewIds.default_header_scrollview_instancecontainer);
                    // Instanzen-Container sichtbar machen
                    contentContainer.setVisibility(View.VISIBLE);

                    // Sorts the configuration's instance list in place by natural order, which
                    // sets the row order.
                    if (selectedConfig.getItems() != null && selectedConfig.getItems().size() > 0)
                        Collections.sort(selectedConfig.getItems());

                    // Jede der AppInstances in ein Textview umwandeln und Als View in den Header einfügen
                    for (final AppInstance appInstance : selectedConfig.getItems()) {

                        // Dem Preset entsprechendes Textview inflaten
                        final TextView appInstanceView = (TextView) configSwitchInflater.inflate(LayoutIds.layout_header_configswitch, contentContainer, false);

                        // Textview konfigurieren
                        appInstanceView.setText(appInstance.getName());

                        if (appInstance.getId() == selectedInstanceId) {
                            appInstanceView.setSelected(true);
                            selectedInstanceView = appInstanceView;
                        }

                        // The id is stored as a boxed Long. The click handler checks the tag with
                        // instanceof before loading the instance by it.
                        appInstanceView.setTag(appInstance.getId());

                        appInstanceView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Tapping the row that is already selected does nothing. Nothing
                                // happens either while no row is selected.
                                if (selectedInstanceView != null && selectedInstanceView != view) {
                                    selectedInstanceView.setSelected(false);

                                    if (view.getTag() instanceof Long) {

                                        final AppInstance selectedAppInstance = daoSession.getAppInstanceDao().load((Long) view.getTag());

                                        if (selectedAppInstance != null) {

                                            // Example: items A (no parent), B (parent A) and C (no
                                            // parent) become entries A and C in sorted order;
                                            // child items stay out of the top-level list.
                                            List<NavigationItem> navItems = selectedAppInstance.getItems();

                                            // Items sortieren
                                            Collections.sort(navItems);

                                            navigationItems = new ArrayList<>();

                                            // If the instance has no items, nothing below runs:
                                            // the drawer list and selectedAppInstanceId keep their
                                            // previous values.
                                            if (navItems.size() > 0) {
                                                for (NavigationItem navItem : navItems) {

                                                    if (navItem.getParentnavigationitem() == null)
                                                        navigationItems.add(NavigationItemEntry.fromNavigationItem(navItem));
                                                }

                                                // true, wenn die ursprünglich gespeicherte Instanz gewählt wurde
                                                boolean moveFirst;

                                                // moveFirst is true only when the tapped row is the
                                                // instance stored in preferences; it is passed on to
                                                // populateNavigationItems.
                                                if ((long)view.getTag() == selectedInstanceId)
                                                    moveFirst = true;
                                                else
                                                    moveFirst = false;

                                                populateNavigationItems(moveFirst);

                                                selectedAppInstanceId = (long) view.getTag();

                                                selectedInstanceView.setSelected(false);
                                                view.setSelected(true);
                                                selectedInstanceView = (TextView) view;

                                                // The tertiary loader gets the same top-level list
                                                // that was just populated.
                                                BaseApplication.getTertiaryLoader().setMenuItems(navigationItems);
                                            }
                                        }
                                    }
                                }
                            }
                        });

                        contentContainer.addView(appInstanceView);
                    }
                }
            }
        }
    }

    /**
     * After a tap this can differ from the instance stored in preferences.
     */
    public long getTemporarySelectedAppInstance() {
        return selectedAppInstanceId;
    }

    @Override
    protected void toggleSections() {
        // Zusätzliche Konfigurationscontainer (Konfigurationsswitcher) erweitern

        if (contentContainer != null) {
            // The instance switcher follows the expanded flag before the superclass toggles its
            // own sections.
            if (expanded) {
                contentContainer.setVisibility(View.VISIBLE);
            } else {
                contentContainer.setVisibility(View.GONE);
            }
        }

        super.toggleSections();
    }

    @Subscribe
    public void onDatabaseEvent(ResultItem resultItem) {

        // Only result code 1 is handled: the dashboard label is resolved again from the string
        // resources.
        if (resultItem.getCode() == 1) {

            if (itemContainer != null && dashboardConfiguration != null && itemContainer.findViewById(ViewIds.navigation_drawer_menu_item_label) != null) {
                TextView dashboardText = (TextView) itemContainer.findViewById(ViewIds.navigation_drawer_menu_item_label);
                dashboardText.setText(StringResolver.resolve("STR_Dashboard", context));
            }
        }
    }
}
