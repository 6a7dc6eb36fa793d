/*
 * Shows a detail page for a user, a user group or an organization, picked by the type and id
 * passed in the fragment arguments. It reads the item from the local greenDAO database on
 * background AsyncTasks and builds its view tree off the UI thread. If the item has a details URL
 * and the device is online, it first requests fresh data from the server once, stores the answer
 * through a database insert task, and reloads when the matching ResultItem arrives on the event
 * bus. For organizations it also adds map views for located addresses, toolbar menu entries,
 * chooser option rows and action buttons from assignment tables. The map views receive the
 * fragment's lifecycle calls.
 */
package de.almelor.project.android.core.informationdetail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.LatLng;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.chooser.ChooserViews;
import de.almelor.project.android.core.database.AddressItem;
import de.almelor.project.android.core.database.AddressItemDao;
import de.almelor.project.android.core.database.HeaderItemDao;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.NavigationItemDao;
import de.almelor.project.android.core.database.NavigationOrganizationAssignmentDao;
import de.almelor.project.android.core.database.OrganizationActionAssignmentDao;
import de.almelor.project.android.core.database.OrganizationInfoItem;
import de.almelor.project.android.core.database.OrganizationItem;
import de.almelor.project.android.core.database.OrganizationItemDao;
import de.almelor.project.android.core.database.OrganizationMenuAssignmentDao;
import de.almelor.project.android.core.database.OrganizationOptionAssignmentDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.database.UserGroupItem;
import de.almelor.project.android.core.database.UserGroupItemDao;
import de.almelor.project.android.core.database.UserItem;
import de.almelor.project.android.core.database.UserItemDao;
import de.almelor.project.android.core.event.NamedCode;
import de.almelor.project.android.core.event.NavigationRequest;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.helper.ImageHelper;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.helper.PermissionHelper;
import de.almelor.project.android.helper.PicassoHelper;
import de.almelor.project.android.location.base.SO_MapView;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.LayoutIds;
import app.res.ids3.MenuResources;
import app.res.ids3.ResourceIds;
import app.res.ids3.ViewIds;
import de.almelor.project.android.core.CoreApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class InformationDetailFragment extends BaseHeaderFragment {

    /**
     * Selects what is shown: 1 user, 2 organization, 3 user group. The default 0 makes
     * loadInformation refuse to load.
     */
    private int informationType = 0;

    /**
     * Id of the shown user, user group or organization, depending on informationType. -1 comes
     * from the argument default and blocks loading.
     */
    private long organizationId;

    private String itemName;

    /**
     * Set once a details request has been sent, so later load calls render the stored data instead
     * of requesting again.
     */
    private boolean detailsRequested = false;

    private SO_NestedScrollView contentScrollView;

    /**
     * Created lazily on the UI thread when the first map is added. Every lifecycle override below
     * forwards to each entry.
     */
    private List<SO_MapView> mapViews;

    /**
     * When true, onCreateView fetches the organization through the navigation item's URL instead
     * of loading by id from the database.
     */
    private boolean loadOwnInformation = false;

    /**
     * Set only after an organization view has been attached. The create-contact menu item needs
     * it.
     */
    private OrganizationItem organization;

    private boolean mapEnabled = true;

    /**
     * Holds the rendered detail view; each render replaces its children.
     */
    private LinearLayout contentContainer3;

    /**
     * Menu navigation entries found for the organization. onToolbarCreated turns them into
     * overflow menu items, and onOptionsItemSelected matches clicks against them.
     */
    private List<NavigationItem> navigationItems;

    /**
     * Stays hidden until addActionButton puts the first button into it.
     */
    private LinearLayout actionContainer;

    /**
     * Finds the organization assigned to a navigation item through the navigation-organization
     * assignment table, then hands it to applyOrganization.
     */
    private class LoadOrganizationByNavigationTask extends AsyncTask<Void, Void, OrganizationItem> {

        private long organizationItemId;

        private LoadOrganizationByNavigationTask(final long organizationItemId){
            this.organizationItemId = organizationItemId;
        }

        @Override
        protected OrganizationItem doInBackground(final Void... params) {

            final OrganizationItem organizationItem;

            // greenDAO's raw query prefixes the organization select with table alias T, so this
            // text adds the assignment table as a join. The constructor value is compared against
            // the navigation item id column.
            final Query<OrganizationItem> organizationItemQuery = BaseApplication.getDaoSession().getOrganizationItemDao().queryRawCreate( ", NAVIGATION_ORGANIZATION_ASSIGNMENT navorgass " +
                    " WHERE T." + OrganizationItemDao.Properties.Id.columnName + " = navorgass." + NavigationOrganizationAssignmentDao.Properties.Organizationitemid.columnName +
                    " AND navorgass." + NavigationOrganizationAssignmentDao.Properties.Navigationitemid.columnName + " = " + organizationItemId);

            // greenDAO's unique() throws when more than one row matches. That case is treated like
            // no match.
            try {
                organizationItem = organizationItemQuery.unique();
            }
            catch(final DaoException e){
                return null;
            }

            return organizationItem;
        }

        public void start(final Void... params){
            // The thread pool executor lets this task run alongside the other loading tasks
            // instead of queuing behind them on the serial default executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(final OrganizationItem organizationItem) {
            // A null result means no single assigned organization was found, and nothing is shown.
            if(organizationItem != null){
                InformationDetailFragment.this.applyOrganization(organizationItem);
            }
        }
    }

    /**
     * Loads one organization by primary key and passes it to loadOrganizationDetail, which ignores
     * a null result.
     */
    private class LoadOrganizationTask extends AsyncTask<Void, Void, OrganizationItem> {

        long organizationId;

        private LoadOrganizationTask(final long organizationId){
            this.organizationId = organizationId;
        }

        @Override
        protected OrganizationItem doInBackground(final Void... params) {

            final OrganizationItem organizationItem;

            // No row gives null from unique(), and that null is passed on unchanged.
            final QueryBuilder<OrganizationItem> organizationItemQuery = BaseApplication.getDaoSession().getOrganizationItemDao().queryBuilder();
            organizationItemQuery.where(OrganizationItemDao.Properties.Id.eq(organizationId));

            organizationItem = organizationItemQuery.build().unique();

            return organizationItem;
        }

        public void start(final Void... params){
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(final OrganizationItem event) {
            InformationDetailFragment.this.loadOrganizationDetail(event);
        }
    }

    /**
     * Loads one user by primary key for loadUserDetail; a missing row yields null, which
     * loadUserDetail ignores.
     */
    private class LoadUserTask extends AsyncTask<Void, Void, UserItem> {

        long userId;

        private LoadUserTask(final long userId){
            this.userId = userId;
        }

        @Override
        protected UserItem doInBackground(final Void... params) {

            final UserItem userItem;

            final QueryBuilder<UserItem> userItemQuery = BaseApplication.getDaoSession().getUserItemDao().queryBuilder();
            userItemQuery.where(UserItemDao.Properties.Id.eq(userId));

            userItem = userItemQuery.build().unique();

            return userItem;
        }

        public void start(final Void... params){
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(final UserItem event) {
            InformationDetailFragment.this.loadUserDetail(event);
        }
    }


    /**
     * Loads one user group by primary key for loadUserGroupDetail, with the same null handling as
     * the user task.
     */
    private class LoadUserGroupTask extends AsyncTask<Void, Void, UserGroupItem> {

        long userGroupId;

        private LoadUserGroupTask(final long userGroupId){
            this.userGroupId = userGroupId;
        }

        @Override
        protected UserGroupItem doInBackground(final Void... params) {

            final UserGroupItem userGroupItem;

            final QueryBuilder<UserGroupItem> userGroupItemQuery = BaseApplication.getDaoSession().getUserGroupItemDao().queryBuilder();
            userGroupItemQuery.where(UserGroupItemDao.Properties.Id.eq(userGroupId));

            userGroupItem = userGroupItemQuery.build().unique();

            return userGroupItem;
        }

        public void start(final Void... params){
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(final UserGroupItem event) {
            InformationDetailFragment.this.loadUserGroupDetail(event);
        }
    }


    /**
     * Builds the full organization view in doInBackground: image, header, name and info text,
     * addresses with maps and route buttons, information items, option rows and action buttons.
     * Work that must touch live UI objects, such as image loading and map creation, is posted to
     * the UI thread.
     */
    private class OrganizationDetailTask extends AsyncTask<Void, Void, ViewGroup> {

        Context context;
        ViewGroup container;
        OrganizationItem organization;

        private OrganizationDetailTask(final Context context, final ViewGroup container, final OrganizationItem organization) {
            this.context = context;
            this.container = container;
            this.organization = organization;
        }

        @Override
        protected ViewGroup doInBackground(Void... params){

            // While this flag is set, navigateToNavigationItem and navigateToNavigationEntry
            // ignore clicks. onPostExecute clears it again.
            CoreApplication.setDebugMode(true);
            LinearLayout overallLayout = null;
            if (organization != null) {

                final LayoutInflater layoutInflater = LayoutInflater.from(context);
                // Inflated with attachToRoot false so the tree can be built off screen and
                // attached in onPostExecute.
                overallLayout = (LinearLayout) layoutInflater.inflate(LayoutIds.layout_informationdetail_overallcontainer, container, false);

                if(organization != null && organization.getOrganizationmenuassignment() != null){
                    // The assignment lookup filters on the fragment's organizationId field rather
                    // than on the task's organization, so both must refer to the same row.
                    final List<NavigationItem> menuEntries = BaseApplication.getDaoSession().getNavigationItemDao().queryRawCreate( ", ORGANIZATION_MENU_ASSIGNMENT sesnavass WHERE T."+
                            NavigationItemDao.Properties.Id.columnName + " =  sesnavass."+ OrganizationMenuAssignmentDao.Properties.Menunavigationitemid.columnName +
                            " AND sesnavass." + OrganizationMenuAssignmentDao.Properties.Menuorganizationitemid.columnName + " = " + organizationId +
                            " ORDER BY " + NavigationItemDao.Properties.Sortid.columnName).list();

                    if(menuEntries != null && menuEntries.size() > 0){
                        // An empty result leaves any earlier list in place. onPostExecute only
                        // invalidates the options menu when this list has entries.
                        navigationItems = menuEntries;
                    }
                }

                final ImageView imageView = InformationDetailViews.addImageView(organization.getImage(), layoutInflater, overallLayout);
                if(imageView != null) {
                    // Picasso loading is started on the UI thread; the view itself was only added
                    // to the detached layout.
                    getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        PicassoHelper.loadImageSimple(layoutInflater.getContext(), organization.getImage(), imageView);
                                                    }
                                                }
                    );
                }
                // The header with the organization name is skipped only when the type is exactly
                // 1; a null type still shows it.
                if(organization.getType() == null || organization.getType() != 1){
                    InformationDetailViews.addHeaderView(organization.getName(), getActivity(), overallLayout);
                }

                InformationDetailViews.addStyledTextView(LayoutHelper.getContactDisplayName(organization.getFirstname(), organization.getLastname(), null, CoreApplication.isAllowedOnline()), organization.getInfo(), layoutInflater, overallLayout, true);

                //Add Address items
                final QueryBuilder<AddressItem> addressItemQuery = BaseApplication.getDaoSession().getAddressItemDao().queryBuilder();
                addressItemQuery.where(AddressItemDao.Properties.Organizationitemid.eq(organization.getId()));
                addressItemQuery.orderAsc(AddressItemDao.Properties.Sortid);

                final List<AddressItem> addresses = addressItemQuery.build().list();
                if(addresses != null && addresses.size() > 0){

                    // Only the first address by sort order is shown as text, but the loop below
                    // gives every located address its own map and route button.
                    InformationDetailViews.addAddressView(addresses.get(0), layoutInflater, overallLayout);

                    for(final AddressItem item : addresses){

                        // A coordinate of exactly 0 counts as missing. For example, latitude 52.5
                        // with longitude 0 gets neither map nor route button.
                        if(mapEnabled && item.getLatitude() != 0 && item.getLongitude() != 0) {
                            // Without location permission no map or route button is added. Instead
                            // the page id is recorded with PermissionHelper.
                            if(PermissionHelper.checkLocationPermission((Activity) context, true)) {
                                // The row is added now so the map keeps its place in the order of
                                // views, even though the map itself is inflated later on the UI
                                // thread.
                                final LinearLayout rowLayout = new LinearLayout(context);
                                overallLayout.addView(rowLayout);
                                //Google Map
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            final SO_MapView mapView = InformationDetailViews.addMapView(item, layoutInflater, rowLayout);
                                            mapView.setFragmentUUID(InformationDetailFragment.this.pageId);
                                            // Centers the map at zoom level 16 and adds the
                                            // address marker from the callback, once the map is
                                            // ready.
                                            mapView.showPosition(new LatLng(item.getLatitude(), item.getLongitude()), 16, map -> mapView.addMarker(item));
                                            if(mapViews == null){
                                                // The list is filled from UI-thread runnables, so it
                                                // can still be empty when onPostExecute runs.
                                                mapViews = new ArrayList<SO_MapView>();
                                            }
                                            mapViews.add(mapView);
                                        }
                                    });
                                }

                                //add button for route
                                final String urlAddress = "http://maps.google.com/maps?&daddr=" + String.valueOf(item.getLatitude()) + "," + String.valueOf(item.getLongitude());
                                InformationDetailViews.addButtonViewInternal(getResources().getString(ResourceIds.STR_GetRoute), urlAddress, 5, true, layoutInflater, overallLayout);
                            }
                            else{
                                PermissionHelper.setPath(pageId);
                            }
                        }
                    }
                }
                // When the organization has a bitmask other than null or -1, it is copied onto
                // each of its information items of type 10 before they are rendered.
                if(organization.getBitmask() != null && organization.getBitmask() != -1 && organization.getInformations() != null){
                    for(final OrganizationInfoItem informationItem : organization.getInformations()){
                        if(informationItem.getType() == 10){
                            informationItem.setBitMask(organization.getBitmask());
                        }
                    }
                }

                if(organization.getInformations() != null && organization.getInformations().size() > 0){
                    InformationDetailViews.addInformationItems(organization.getInformations(), overallLayout, layoutInflater, false);
                }

                if(organization != null && organization.getOrganizationoptionassignment() != null){
                    // Option entries are sorted by their sort id and inflated as chooser rows at
                    // the end of the detail view.
                    final List<NavigationItem> menuEntries = BaseApplication.getDaoSession().getNavigationItemDao().queryRawCreate( ", ORGANIZATION_OPTION_ASSIGNMENT sesnavass WHERE T."+
                            NavigationItemDao.Properties.Id.columnName + " =  sesnavass."+ OrganizationOptionAssignmentDao.Properties.Optionnavigationitemid.columnName +
                            " AND sesnavass." + OrganizationOptionAssignmentDao.Properties.Optionorganizationitemid.columnName + " = " + organizationId +
                            " ORDER BY " + NavigationItemDao.Properties.Sortid.columnName).list();

                    if(menuEntries != null && menuEntries.size() > 0){
                        for(final NavigationItem option : menuEntries){
                            final View view = ChooserViews.inflateItem(option, getActivity(), overallLayout, null);
                            overallLayout.addView(view);
                        }
                    }
                }
                if(organization != null && organization.getOrganizationactionassignment() != null){
                    // Each action entry becomes a button. The buttons are created by separate
                    // tasks, so they can appear after the main layout has been attached.
                    final List<NavigationItem> menuEntries = BaseApplication.getDaoSession().getNavigationItemDao().queryRawCreate( ", ORGANIZATION_ACTION_ASSIGNMENT sesnavass WHERE T."+
                            NavigationItemDao.Properties.Id.columnName + " =  sesnavass."+ OrganizationActionAssignmentDao.Properties.Actionnavigationitemid.columnName +
                            " AND sesnavass." + OrganizationActionAssignmentDao.Properties.Actionorganizationitemid.columnName + " = " + organizationId +
                            " ORDER BY " + NavigationItemDao.Properties.Sortid.columnName).list();

                    if(menuEntries != null && menuEntries.size() > 0){
                        for(final NavigationItem navigationItem : menuEntries){
                            new CreateNavigationButtonTask(navigationItem).start();
                        }
                    }
                }
            }
            return overallLayout;
        }

        public void start(final Void... params){
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(ViewGroup overallLayout){
            // Removing the previous children keeps a reload, such as the one after a details
            // response, from stacking a second copy of the page.
            if(container.getChildCount() > 0){
                container.removeAllViews();
            }
            container.addView(overallLayout);
            // Stored only now, so the create-contact menu item works only once the view is shown.
            InformationDetailFragment.this.organization = organization;

            if(InformationDetailFragment.this.navigationItems != null && InformationDetailFragment.this.navigationItems.size() > 0){
                // Forces the options menu to be rebuilt so the newly found navigation entries
                // appear in the toolbar.
                getActivity().invalidateOptionsMenu();
            }

            CoreApplication.setDebugMode(false);

            InformationDetailFragment.this.hideProgressBar();
        }
    }

    /**
     * Builds the user group view (image, header when a name exists, and information items) off the
     * UI thread and swaps it into the container.
     */
    private class UserGroupDetailTask extends AsyncTask<Void, Void, ViewGroup> {

        Context context;
        ViewGroup container;
        UserGroupItem userGroup;

        private UserGroupDetailTask(final Context context, final ViewGroup container, final UserGroupItem userGroup) {
            this.context = context;
            this.container = container;
            this.userGroup = userGroup;
        }

        @Override
        protected ViewGroup doInBackground(Void... params){
            LinearLayout overallLayout = null;
            if (userGroup != null) {
                final LayoutInflater layoutInflater = LayoutInflater.from(context);
                overallLayout = (LinearLayout) layoutInflater.inflate(LayoutIds.layout_informationdetail_overallcontainer, container, false);

                final ImageView imageView = InformationDetailViews.addImageView(userGroup.getImage(), layoutInflater, overallLayout);
                if(imageView != null) {
                    getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        PicassoHelper.loadImageSimple(layoutInflater.getContext(), userGroup.getImage(), imageView);
                                                    }
                                                }
                    );
                }

                if(userGroup.getName() != null){
                    InformationDetailViews.addHeaderView(userGroup.getName(), getActivity(), overallLayout);
                }
                if(userGroup.getInformations() != null && userGroup.getInformations().size() > 0){
                    InformationDetailViews.addInformationItems(userGroup.getInformations(), overallLayout, layoutInflater, false);
                }
            }
            return overallLayout;
        }

        public void start(final Void... params){
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(ViewGroup overallLayout){
            if(container.getChildCount() > 0){
                container.removeAllViews();
            }

            container.addView(overallLayout);

            // This task never sets the flag, but clearing it here also ends any navigation block
            // left set elsewhere.
            CoreApplication.setDebugMode(false);

            InformationDetailFragment.this.hideProgressBar();
        }
    }

    /**
     * Builds the user view: image, a header from the contact display name when one is produced,
     * then the information items.
     */
    private class UserDetailTask extends AsyncTask<Void, Void, ViewGroup> {

        Context context;
        ViewGroup container;
        UserItem user;

        private UserDetailTask(final Context context, final ViewGroup container, final UserItem user) {
            this.context = context;
            this.container = container;
            this.user = user;
        }

        @Override
        protected ViewGroup doInBackground(Void... params){
            LinearLayout overallLayout = null;
            if (user != null) {
                final LayoutInflater layoutInflater = LayoutInflater.from(context);
                overallLayout = (LinearLayout) layoutInflater.inflate(LayoutIds.layout_informationdetail_overallcontainer, container, false);

                final ImageView imageView = InformationDetailViews.addImageView(user.getImage(), layoutInflater, overallLayout);
                if(imageView != null) {
                    getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        PicassoHelper.loadImageSimple(layoutInflater.getContext(), user.getImage(), imageView);
                                                    }
                                                }
                    );
                }

                // The display name depends on whether online mode is allowed; a null result leaves
                // out the header.
                final String contactDisplayName = LayoutHelper.getContactDisplayName(user.getFirstname(), user.getLastname(), null, CoreApplication.isAllowedOnline());
                if(contactDisplayName != null){
                    InformationDetailViews.addHeaderView(contactDisplayName, getActivity(), overallLayout);
                }

                if(user.getInformations() != null && user.getInformations().size() > 0){
                    InformationDetailViews.addInformationItems(user.getInformations(), overallLayout, layoutInflater, false);
                }
            }
            return overallLayout;
        }

        public void start(final Void... params){
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(ViewGroup overallLayout){
            if(container.getChildCount() > 0){
                container.removeAllViews();
            }

            container.addView(overallLayout);

            CoreApplication.setDebugMode(false);

            InformationDetailFragment.this.hideProgressBar();
        }
    }

    /**
     * Creates one action button labelled with the navigation item's title and hands it to
     * addActionButton on the UI thread.
     */
    private class CreateNavigationButtonTask extends AsyncTask<Void, Void, Button> {

        NavigationItem navigationItem;

        private CreateNavigationButtonTask(final NavigationItem navigationItem) {
            this.navigationItem = navigationItem;
        }

        @Override
        protected Button doInBackground(Void... params){
            final Button button = new Button(getActivity());
            button.setText(navigationItem.getTitle());
            // The Boolean tag false is set on every action button created here.
            button.setTag(false);
            return button;
        }

        public void start(final Void... params){
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(final Button button){
            addActionButton(button, navigationItem);
        }
    }

    /**
     * Wires the click to navigation and shows the action container. Nothing happens before
     * onCreateView has found the container, or for a null button.
     */
    private void addActionButton(final Button button, final NavigationItem navigationItem){
        if(actionContainer != null && button != null){
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigateToNavigationItem(navigationItem);
                }
            });
            actionContainer.addView(button);
            actionContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens an external app for a clicked information value: 1 dials a number, 2 writes a mail, 3
     * opens a link in a custom tab, 5 shows a URI in the Google Maps app. Other codes do nothing.
     */
    private void performDetailAction(final int informationType, final String data) {

        switch (informationType) {
            case 2: {
                try {
                    // A missing mail app is only logged, so the click has no visible effect.
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", data, null)));
                } catch (final ActivityNotFoundException e) {
                    Log.e("SO_InformationDetail", "No Activity can be found to dial " + data);
                }
                break;
            }
            case 1: {
                try {
                    // The number is trimmed first. For example, " 0123 " becomes tel:0123.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", data.trim(), null)));
                } catch (final ActivityNotFoundException e) {
                    Log.e("SO_InformationDetail", "No Activity can be found to dial " + data);
                }
                break;
            }
            case 3: {
                // A null result from addHttpScheme means the value cannot be turned into a link,
                // and nothing is opened.
                if (LinkOpener.addHttpScheme(data) != null) {
                    try {
                        LinkOpener.openCustomTab(getActivity(), Uri.parse(LinkOpener.addHttpScheme(data)));
                    } catch (final ActivityNotFoundException e) {
                        Log.e("SO_InformationDetail", "No Activity was found to start " + data);
                    }
                }
                break;
            }
            case 5: {
                final Uri gmmIntentUri = Uri.parse(data);
                final Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Restricting the package makes the view intent open only in the Google Maps app.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
                break;
            }
        }
    }

    /**
     * Switches the fragment to an organization found through a navigation item. Type, id and name
     * are set first, because reloadMenu, the header lookup and loadInformation all read them.
     */
    private void applyOrganization(final OrganizationItem organization){
        this.informationType = 2;
        reloadMenu();
        this.organizationId = organization.getId();
        this.itemName = organization.getName();

        // Header items are then looked up by organization id for the new selection.
        headerProperty = HeaderItemDao.Properties.Organizationitemid;
        selectedId = organization.getId();
        loadHeaderItems();

        if(this.itemName != null){
            getActivity().setTitle(this.itemName);
        }

        loadInformation();
    }

    @Subscribe
    public void onJSONResponseEvent(final DefaultHttpResponse response) {
        // Only operation 15 responses without a UUID or with this fragment's pageId are handled,
        // so detail answers requested by other fragments are ignored; error responses fall back
        // to the locally stored item.
        if(response.getJSONOperation().getJSONOperationType() == 15 && (response.getJSONOperation().getUuid() == null || response.getJSONOperation().getUuid().equals(pageId)) &&
                !response.isError()){
            try {
                // The response body is decoded as UTF-8 before it is stored.
                final String jSONString = new String(response.getByteArray(), "UTF-8");
                // Each type stores under its own code: user 10, user group 11, organization 9.
                // onDatabaseEvent reloads on exactly these codes, and because detailsRequested is
                // already true, that reload renders the stored data.
                switch (informationType) {
                    case 1: {
                        final SO_DatabaseInsertTask insertTask = new SO_DatabaseInsertTask(organizationId, jSONString, SO_InformationDetailItem.class, 10);
                        insertTask.executeContent();
                        break;
                    }
                    case 3: {
                        final SO_DatabaseInsertTask insertTask = new SO_DatabaseInsertTask(organizationId, jSONString, SO_InformationDetailItem.class, 11);
                        insertTask.executeContent();
                        break;
                    }
                    case 2: {
                        final SO_DatabaseInsertTask insertTask = new SO_DatabaseInsertTask(organizationId, jSONString, SO_InformationDetailItem.class, 9);
                        insertTask.executeContent();
                        break;
                    }
                }
            } catch (final Exception e) {
                //nop
            }
        }
        else if(response.getJSONOperation().getJSONOperationType() == 15 && (response.getJSONOperation().getUuid() == null || response.getJSONOperation().getUuid().equals(pageId))) {
            // After a failed details request the stored data is rendered, since detailsRequested
            // is already true.
            loadInformation();
        }
        else if(response.getJSONOperation().getJSONOperationType() == 3) {
            try {
                final SO_DatabaseInsertTask databaseInsertTask = new SO_DatabaseInsertTask(new String(response.getByteArray(), "UTF-8"), OrganizationItem.class, 22, navigationItem.getId(), true);
                databaseInsertTask.executeContent();
            } catch (final Exception e) {
                //nop
            }
        }
    }

    @Override
    public boolean dismissDialogIfShowing() {
        // Adds nothing to the base behavior.
        return super.dismissDialogIfShowing();
    }

    /**
     * Renders from the database when details were already requested, no details URL exists, or the
     * device is offline; otherwise it fetches first. For example, an online first call with a URL
     * sends the request, and the reload after storing renders locally.
     */
    protected void loadUserDetail(final UserItem user){
        if(user != null) {
            // Checking detailsRequested first allows at most one server request per fragment.
            if (detailsRequested || user.getDetailsurl() == null || user.getDetailsurl().isEmpty() || !NetworkUtils.isOnline(getActivity())) {
                if (!NetworkUtils.isOnline(getActivity())) {
                    showOfflineMessage();
                }
                final UserDetailTask userDetailTask = new UserDetailTask(getActivity(), contentContainer3, user);
                userDetailTask.start();
            } else {
                loadDetailsFromUrl(user.getDetailsurl());
            }
        }
    }

    /**
     * Same decision as loadUserDetail, applied to a user group.
     */
    protected void loadUserGroupDetail(final UserGroupItem userGroup) {
        if(userGroup != null) {
            if (detailsRequested || userGroup.getDetailsurl() == null || userGroup.getDetailsurl().isEmpty() || !NetworkUtils.isOnline(getActivity())) {
                if (!NetworkUtils.isOnline(getActivity())) {
                    showOfflineMessage();
                }
                final UserGroupDetailTask userGroupDetailTask = new UserGroupDetailTask(getActivity(), contentContainer3, userGroup);
                userGroupDetailTask.start();
            } else {
                loadDetailsFromUrl(userGroup.getDetailsurl());
            }
        }
    }

    /**
     * Same decision as loadUserDetail; the rendered organization view also needs the fragment's
     * organizationId for its assignment queries.
     */
    protected void loadOrganizationDetail(final OrganizationItem organization) {
        if(organization != null) {
            if (detailsRequested || organization.getDetailsurl() == null || organization.getDetailsurl().isEmpty() || !NetworkUtils.isOnline(getActivity())) {
                if (!NetworkUtils.isOnline(getActivity())) {
                    showOfflineMessage();
                }
                final OrganizationDetailTask organizationDetailTask = new OrganizationDetailTask(getActivity(), contentContainer3, organization);
                organizationDetailTask.start();
            } else {
                loadDetailsFromUrl(organization.getDetailsurl());
            }
        }
    }

    /**
     * Both a non-zero type and an id other than -1 are needed. Otherwise the missing input is only
     * logged and nothing is shown.
     */
    protected void loadInformation() {
        if (informationType != 0 && organizationId != -1) {

            switch (informationType) {
                case 1:
                    final LoadUserTask loadUserTask = new LoadUserTask(organizationId);
                    loadUserTask.start();
                    break;
                case 3:
                    final LoadUserGroupTask loadUserGroupTask = new LoadUserGroupTask(organizationId);
                    loadUserGroupTask.start();
                    break;
                case 2:
                    final LoadOrganizationTask loadOrganizationTask = new LoadOrganizationTask(organizationId);
                    loadOrganizationTask.start();
                    break;

            }

        } else {
            Log.e("SO_InformationDetail", "Could not load DetailInformation for InformationType = " + informationType + " and id = " + organizationId);
        }
    }

    // Requests the details from the server once; the answer arrives in onJSONResponseEvent.
    protected void loadDetailsFromUrl(final String detailsUrl) {
        // Repeats the URL and connectivity checks, so calling it with an empty URL or while
        // offline sends nothing and leaves detailsRequested false.
        if (detailsUrl != null && !detailsUrl.isEmpty() && NetworkUtils.isOnline(getActivity())) {
            showProgressBar();
            // Set before the task is queued, so a reload that starts while the request is still
            // running renders locally instead of requesting again.
            detailsRequested = true;
            final DefaultHttpResponse detailsResponse = new DefaultHttpResponse();
            // The page id is sent with the request so that onJSONResponseEvent can tell its own
            // response apart from other fragments' responses.
            detailsResponse.setJSONOperation(ServiceRequest.getOp15(detailsUrl, pageId));
            BaseApplication.getNetworkService().add(new SO_ConnectionTask(detailsResponse));
        }
    }

    @Override
    public void setupEventBusAndToolbar() {
        // The item name replaces the navigation title before the base class sets up the toolbar.
        if(itemName != null){
            selectedNavigationItemTitle = itemName;
        }
        super.setupEventBusAndToolbar();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Adds nothing to the base behavior.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Both flags are set before super.onCreateView runs.
        showHeaderAlways = true;
        skipHeaderLookup = true;

        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // Without the base content container nothing is inflated or loaded, and the root view is
        // returned empty.
        if (contentContainer != null) {
            inflater.inflate(LayoutIds.fragment_informationdetail, contentContainer, true);
            contentScrollView = (SO_NestedScrollView) contentContainer.findViewById(ViewIds.fragment_informationdetail_nestedscrollview);

            contentContainer3 = (LinearLayout) contentContainer.findViewById(ViewIds.fragment_informationdetail_content_container);
            actionContainer = (LinearLayout) contentContainer.findViewById(ViewIds.fragment_informationdetail_action_container);
            // In this mode the data comes from the network only; offline, the page shows the
            // offline message and no stored content.
            if(loadOwnInformation) {
                if (NetworkUtils.isOnline(getActivity())) {
                    final DefaultHttpResponse SO_response = new DefaultHttpResponse();
                    // navigationItem is inherited state; its URL is the source of the organization
                    // list request.
                    SO_response.setJSONOperation(ServiceRequest.getOp3(navigationItem.getUrl()));
                    BaseApplication.getNetworkService().add(new SO_ConnectionTask(SO_response));
                }
                else{
                    showOfflineMessage();
                }
            }
            else{
                loadInformation();
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the type, id and name. Missing arguments keep type 0 and id -1, which
        // loadInformation rejects.
        final Bundle args = getArguments();
        if (args != null) {
            loadOwnInformation = args.getBoolean("SO_InformationDetail_LoadOwnInformation", false);
            informationType = args.getInt("SO_InformationDetailFragment_InformationType", 0);
            organizationId = args.getLong("SO_InformationDetailFragment_Id", -1);
            itemName = args.getString("SO_InformationDetailFragment_Name", null);
        }

        if(itemName != null){
            selectedNavigationItemTitle = itemName;
        }
    }

    /**
     * Map views are resumed before the base resume, so they are active when the page returns to
     * view.
     */
    @Override
    public void onResume() {
        if(itemName != null){
            selectedNavigationItemTitle = itemName;
        }
        if(mapViews != null && mapViews.size() > 0) {
            for (final SO_MapView mapView : mapViews) {
                if(mapView != null) {
                    mapView.onResume();
                    // Maps without clustered markers are set up if needed; clustered maps only get
                    // their default settings restored.
                    if(!mapView.getClusterMarkers()){
                        mapView.setupMapIfNeeded(null);
                    }
                    else{
                        mapView.initMapDefaults();
                    }
                }
            }
        }
        super.onResume();
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        // Swipe refresh is off, which leaves the empty onRefresh without a trigger.
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected ViewGroup getScrollableView() {
        // The base class works with the nested scroll view found in onCreateView; it is null until
        // then.
        return contentScrollView;
    }

    @Override
    protected int getMenuResId() {
        return MenuResources.menu_contact_detail;
    }

    /**
     * The create-contact item stays visible only for organizations (type 2). Each stored
     * navigation entry is added as an overflow item whose menu id is its database id.
     */
    @Override
    protected void onToolbarCreated(final Toolbar toolbar) {
        super.onToolbarCreated(toolbar);
        if (getToolbar2() != null && getToolbar2().getMenu() != null) {
            if (informationType != 2) {
                final MenuItem settingsItem = getToolbar2().getMenu().findItem(ViewIds.menu_contact_details_create_contact_on_device);
                if (settingsItem != null) {
                    settingsItem.setVisible(false);
                }
            }
            if(navigationItems != null && navigationItems.size() > 0){
                for(final NavigationItem navigationItem : navigationItems){
                    // The long id is cut to an int with intValue. onOptionsItemSelected compares
                    // the same way, so both ends always agree.
                    final MenuItem menuItem = getToolbar2().getMenu().add(0, navigationItem.getId().intValue(), 0, navigationItem.getTitle());
                    menuItem.setIcon(ImageHelper.getDrawableId(getActivity(), navigationItem.getImage()));
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {

        // The click is consumed even when no organization has been shown yet, in which case
        // nothing happens.
        if (menuItem.getItemId() == ViewIds.menu_contact_details_create_contact_on_device) {
            if (organization != null) {
                IntentHelper.insertContact(getActivity(), new OrganizationInfoProvider(organization));
            }
            return true;
        }

        // A selected item is matched against the navigation entries by the same int-cut id that
        // onToolbarCreated gave it.
        if(this.navigationItems != null && this.navigationItems.size() > 0) {
            for(final NavigationItem navigationItem : this.navigationItems) {
                if (menuItem.getItemId() == navigationItem.getId().intValue()) {
                    navigateToNavigationEntry(navigationItem);
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Subscribe
    public void onInformationDetailClickEvent(final NamedCode event) {
        // The event's code selects the action and its label carries the value, such as the number,
        // address or link.
        performDetailAction(event.getCode(), event.getLabel());
    }

    @Subscribe
    public void onDatabaseEvent(final ResultItem event) {
        // Codes 9 to 11 are the stored details for an organization, a user or a user group, and
        // all of them trigger a reload. Code 22 is the stored organization list from the
        // own-information request.
        switch (event.getCode()) {
            case 9:
            case 10:
            case 11:{
                loadInformation();
                break;
            }
            case 22: {
                // The lookup uses the navigation item's id, joined through the assignment table.
                final LoadOrganizationByNavigationTask loadOrganizationByNavigationTask = new LoadOrganizationByNavigationTask(navigationItem.getId());
                loadOrganizationByNavigationTask.start();
                break;
            }
        }
    }

    /**
     * The debug flag is used as a guard: while it is set, further clicks are ignored, so a button
     * tapped twice posts only one NavigationRequest.
     */
    private void navigateToNavigationItem(final NavigationItem navigationItem){
        if(!CoreApplication.isDebugMode() && navigationItem.getId() != null) {
            CoreApplication.setDebugMode(true);
            CoreApplication.getEventBus().post(new NavigationRequest(NavigationItemEntry.fromNavigationItemWithHeader(navigationItem, null)));
        }
    }

    /**
     * Same behavior as navigateToNavigationItem, used for toolbar menu clicks.
     */
    private void navigateToNavigationEntry(final NavigationItem navigationItem){
        if(!CoreApplication.isDebugMode() && navigationItem.getId() != null) {
            CoreApplication.setDebugMode(true);
            CoreApplication.getEventBus().post(new NavigationRequest(NavigationItemEntry.fromNavigationItemWithHeader(navigationItem, null)));
        }
    }

    @Override
    public void onDestroy() {
        // Every created map view is destroyed with the fragment. Entries are null-checked before
        // each call.
        if(mapViews != null && mapViews.size() > 0){
            for(final SO_MapView mapView : mapViews){
                if(mapView != null){
                    mapView.onDestroy();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        // Low-memory calls are forwarded to each map view before the base class handles them.
        if(mapViews != null && mapViews.size() > 0){
            for(final SO_MapView mapView : mapViews){
                if(mapView != null){
                    mapView.onLowMemory();
                }
            }
        }
        super.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Each map view writes its state into the same outState bundle.
        if(mapViews != null && mapViews.size() > 0){
            for(final SO_MapView mapView : mapViews){
                if(mapView != null){
                    mapView.onSaveInstanceState(outState);
                }
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // Map views are paused before the base pause, in the reverse order of onResume.
        if(mapViews != null && mapViews.size() > 0){
            for(final SO_MapView mapView : mapViews){
                if(mapView != null){
                    mapView.onPause();
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 4 is handled; all other results only reach the base class.
        switch(requestCode){
            case 4:{
                // An empty result array counts as denied and shows the toast.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(mapViews != null && mapViews.size() > 0) {
                        for (final SO_MapView mapView : mapViews) {
                            if (mapView != null) {
                                // Existing map views first get the new permission, then the page
                                // reloads so that addresses denied earlier now get maps and route
                                // buttons.
                                mapView.ensureLocationPermission(getActivity());
                            }
                        }
                    }
                    reloadMenu();
                    loadInformation();
                }
                else{
                    Toast.makeText(getActivity(), ResourceIds.STR_LocationPermissionNeeded, Toast.LENGTH_LONG).show();
                }
                break;
            }
            default:{
                break;
            }
        }
    }
}
