/*
 * Shows one navigation item's user groups as header rows, each followed by the users of that
 * group, and narrows the list by a search text. queryUserGroups builds a raw SQLite query whose
 * six columns (_id, name, firstname, sortid, image, isSection) are read by position in bind and
 * getItemViewType, so the column order in its outer SELECT must not change. bindViewHolder hands
 * each row's cursor to UserGroupViewHolder.bind, which styles header rows and user rows
 * differently and lets only user rows open a detail fragment through the application event bus.
 * userSessionEventIds and groupSessionEventIds are pasted into the SQL text, so their setters must
 * run before a filter query is built.
 */
package de.almelor.project.android.core.usergrouplist;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.selection.SelectionTracker;

import de.almelor.project.android.baseui.recyclerlistview.CursorAdapter;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.database.NavigationSessionEventAssignmentDao;
import de.almelor.project.android.core.database.NavigationUserGroupAssignmentDao;
import de.almelor.project.android.core.database.SessionEventItemDao;
import de.almelor.project.android.core.database.SessionEventUserAssignmentDao;
import de.almelor.project.android.core.database.SessionEventUserGroupAssignmentDao;
import de.almelor.project.android.core.database.UserGroupItemDao;
import de.almelor.project.android.core.database.UserItemDao;
import de.almelor.project.android.core.database.UserUserGroupAssignmentDao;
import de.almelor.project.android.core.informationdetail.InformationDetailFragment;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.PicassoHelper;

import de.almelor.project.android.core.CoreApplication;
import app.base.event.FragmentConfig;
import app.res.ids3.ColorResources;
import app.resources.generated.main.values.DimenIds;
import app.res.ids3.DrawableIds;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;

/**
 * UserGroupListAdapter for usergrouplist
 */
public class UserGroupListAdapter extends CursorAdapter<UserGroupListAdapter.UserGroupViewHolder> {

    /**
     * Scopes the query: its value fills all eight navigation placeholders in queryUserGroups and
     * is handed to each user row's click handler as the parent configuration id.
     */
    private long navigationItemId;


    /**
     * Session event ids pasted verbatim into the final UNION branch's IN list, so it must be valid
     * SQL list content. Users linked to these events through SESSION_EVENT_USER_ASSIGNMENT, and
     * belonging to a group in scope, are added back to the result.
     */
    private String userSessionEventIds = "";
    /**
     * Pasted verbatim into two IN lists. Groups linked to these session events are dropped from
     * the header rows. Users linked to them through SESSION_EVENT_USER_ASSIGNMENT are dropped from
     * the user rows, unless the userSessionEventIds branch adds them again.
     */
    private String groupSessionEventIds = "";
    /**
     * Second reference to the cursor held by the base class, read only by getItemViewType;
     * changeCursor keeps the two in step.
     */
    private Cursor cursor2;
    /**
     * Initialization UserGroupListAdapter
     *
     * @param c cursor
     * @param navigationItemId id of the navigation item the list belongs to
     */
    public UserGroupListAdapter(Cursor c, long navigationItemId)
    {
        super(c);
        // This is the same Cursor object passed to super, so anything that moves it here moves the
        // cursor the rows are bound from.
        cursor2 = c;
        this.navigationItemId = navigationItemId;
    }

    /**
     * Bind data to viewholder
     *
     * @param viewHolder viewholder
     * @param cursor cursor containing data
     */
    @Override
    public void bindViewHolder(UserGroupViewHolder viewHolder, Cursor cursor) {
        // A null holder is skipped; otherwise bind reads the cursor at its current position
        // without moving it, so the cursor must already sit on the row being bound.
        if (viewHolder != null) {
            viewHolder.bind(cursor,navigationItemId);
        }
    }

    /**
     * Creates viewholder and return it
     *
     * @param parent parent viewgroup
     * @param viewType integer for viewtype
     * @return initialized viewholder
     */
    @Override
    public UserGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without attaching, because the RecyclerView attaches rows itself.
        // viewType is ignored, so header and user rows share one layout and bind restyles it for
        // each row.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_usergrouplist,parent, false);
        // The parent's context is kept in the holder for resource lookups, dp conversion and image
        // loading during bind.
        return new UserGroupViewHolder(view, parent.getContext());
    }

    /**
     * Holds all data for a row
     */
    protected class UserGroupViewHolder extends  RecyclerView.ViewHolder {
        /**
         * Filled lazily by the getters below, so findViewById runs only while the cached view is
         * still null.
         */
        private TextView titleView;
        private ImageView imageView;
        /**
         * Context from the RecyclerView parent; every resource and dimension read in bind goes
         * through it.
         */
        private Context context;

        public UserGroupViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
        }

        /**
         * Returns ImageView
         *
         * @return ImageView
         */
        public ImageView getImageView() {
            // A failed lookup leaves the field null, so the lookup is retried on the next call;
            // bind checks the result for null before using it.
            if (imageView == null) {
                imageView = ((ImageView) itemView.findViewById(ViewIds.row_usergrouplist_image));
            }

            return imageView;
        }

        /**
         * Returns TextView for title
         *
         * @return TextView
         */
        public TextView getTitleView() {
            // Same lazy lookup as getImageView; a null result is retried on the next call, and
            // bind skips the title when it stays null.
            if (titleView == null) {
                titleView = itemView.findViewById(ViewIds.row_usergrouplist_title);
            }

            return titleView;
        }

        /**
         * Bind data from cursor to viewholder
         *
         * @param cursor Cursor containing data for the row
         * @param navigationItemId id passed as parent configuration to the detail view
         */
        public void bind(Cursor cursor, long navigationItemId) {
            //Get data
            boolean isSection = cursor.getInt(5) == 1 ? true : false;
            // Column 5 (isSection) is 1 for a group header row and 0 for a user row. Column 0 is a
            // group id on headers and a user id on user rows, and is final so the click listener
            // below can capture it.
            final long id = cursor.getLong(0);
            if (isSection) {
                // Header rows get the primary color background and lose any click listener.
                // Holders are recycled, so without clearing it a header bound into a holder that
                // last showed a user would still open that user's detail.
                itemView.setBackgroundColor(context.getResources().getColor(ColorResources.primary_color));
                itemView.setOnClickListener(null);
            } else {
                // setBackground only exists from API 16 (JELLY_BEAN); older devices need the
                // deprecated setBackgroundDrawable with the same selector.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    itemView.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.selector_listview));
                } else {
                    itemView.setBackground(context.getResources().getDrawable(DrawableIds.selector_listview));
                }

                // The same default spacing is applied on all four sides, converted from the
                // dimension resource to whole pixels by truncation.
                itemView.setPadding((int)context.getResources().getDimension(DimenIds.default_element_spacing), (int)context.getResources().getDimension(DimenIds.default_element_spacing), (int)context.getResources().getDimension(DimenIds.default_element_spacing), (int)context.getResources().getDimension(DimenIds.default_element_spacing));

                // A local copy of the navigation id, made final so the anonymous listener can
                // capture it together with the row id.
                final long parentConfigurationId = navigationItemId;
                // The listener keeps the values the row had when it was bound, so a click opens
                // the detail for that user and navigation item even after the cursor has moved on.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Fragment fragment = new InformationDetailFragment();
                        Bundle data = new Bundle();

                        // The row's _id is stored twice, as the detail id and as the selected
                        // property id; the numeric values passed with the information and property
                        // types are used as they stand.
                        data.putLong("SO_InformationDetailFragment_Id", id);
                        data.putInt("SO_InformationDetailFragment_InformationType", 1);
                        data.putLong("SO_InformationDetailFragment_ParentConfigurationId", parentConfigurationId);
                        data.putLong("SO_CoreBaseFragment_SelectedPropertyId", id);
                        data.putInt("SO_CoreBaseFragment_SelectedPropertyType", 4);

                        fragment.setArguments(data);
                        // The fragment is not shown here; it is posted wrapped in a FragmentConfig
                        // on the application event bus, and any listener on that bus decides how
                        // to display it.
                        CoreApplication.getEventBus().post(new FragmentConfig(fragment, true));
                    }
                });
            }

            //Update views
            TextView tvTitle = getTitleView();
            // The title is only set when the view was found; a missing view leaves the row without
            // text rather than failing.
            if (tvTitle != null) {
                // Header rows select null as firstname, so they show the group name alone. User
                // rows show "lastname, firstname": for example, name "A" and firstname "B" give
                // "A, B", while a null or empty firstname gives just "A".
                String title = (cursor.getString(2) == null || cursor.getString(2).isEmpty()) ? cursor.getString(1) : cursor.getString(1) + ", " + cursor.getString(2) ;
                tvTitle.setText(title);

                // White text sits on the primary-colored header background; user rows use
                // primary-colored text on the selector background instead.
                if (isSection) {
                    tvTitle.setTextColor(Color.WHITE);
                } else {
                    tvTitle.setTextColor(context.getResources().getColor(ColorResources.primary_color));
                }
            }

            ImageView ivImage = getImageView();
            if (ivImage != null) {

                if (isSection) {
                    // Column 4 is the group image on header rows and the user image on user rows.
                    String profileImage = cursor.getString(4);
                    // The 35 dp square layout, left aligned and vertically centered with a right
                    // margin, is set only when a header has an image text. Otherwise the view
                    // keeps the layout params it already had.
                    if (profileImage != null && !profileImage.isEmpty()) {
                        ivImage.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(35, context), DisplayUtils.dpToPx(35, context));
                        // RelativeLayout rules only take effect because the row layout is a
                        // RelativeLayout parent; the margin separates the image from the title on
                        // its right.
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        layoutParams.setMargins(0, 0, (int)context.getResources().getDimension(DimenIds.default_element_spacing), 0);
                        ivImage.setLayoutParams(layoutParams);
                    }

                    // The helper is called even when the image text is null or empty; what happens
                    // to the view in that case, and the meaning of the trailing true flag, are
                    // left to PicassoHelper.
                    PicassoHelper.loadImageHideOnError(context, cursor.getString(4), ivImage, true);
                } else {
                    // User rows load their image with ic_launcher given as the error drawable to
                    // PicassoHelper.
                    PicassoHelper.loadImageWithError(context, cursor.getString(4), DrawableIds.ic_launcher, ivImage);
                    if (cursor.getString(4) == null || cursor.getString(4).isEmpty()) {
                        // Color.argb(0, 255, 255, 255) is white with alpha 0, a fully transparent
                        // color; it is applied only when the user has no image text.
                        ivImage.setColorFilter(Color.argb(0, 255, 255, 255));
                    }
                    // Visibility is forced on for every user row whatever the image load does, so
                    // a holder last used for a header cannot stay hidden here.
                    ivImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces the cursor that is also used to determine the view types
     *
     * @param cursor cursor
     */
    @Override
    public void changeCursor(Cursor cursor) {
        // cursor2 is updated before the base class takes the new cursor, so getItemViewType never
        // reads the old one once the swap has begun.
        cursor2 = cursor;
        super.changeCursor(cursor);
    }

    @Override
    public FilterQueryProvider createFilterQueryProvider() {
        // No provider is supplied, so runFilterQuery always falls through to queryUserGroups.
        return null;
    }

    @Override
    public Cursor runFilterQuery(CharSequence charSequence) {
        FilterQueryProvider filterQueryProvider = createFilterQueryProvider();
        // The provider check is kept as a hook: returning a provider from
        // createFilterQueryProvider would bypass the built-in query entirely.
        if (filterQueryProvider != null) {
            return filterQueryProvider.runQuery(charSequence);
        }

        // charSequence must not be null, since toString is called on it. The query yields header
        // rows for groups that are assigned to this navigation item and linked to a session event
        // also assigned to it, plus the users of those groups. SQLite evaluates compound operators
        // left to right, so the result is ((groups EXCEPT groups of groupSessionEventIds) UNION
        // users) EXCEPT users of groupSessionEventIds, then UNION users of userSessionEventIds
        // within those groups.
        return queryUserGroups(charSequence.toString());
    }

    /**
     * Executes a query on the database
     *
     * @param filter Filter string
     * @return Cursor containing data from database
     */
    private Cursor queryUserGroups(String filter) {
        //Create query
        String query = "SELECT _id, name, firstname, sortid, image, isSection FROM " +
                "( " +
                "SELECT " +
                    "USER_GROUP_ITEM." + UserGroupItemDao.Properties.Id.columnName + " AS _id, " +
                    "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Name.columnName + " AS name, null AS firstname, " +
                    "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Sortid.columnName + " AS sortid, " +
                    "USER_GROUP_ITEM" + "." +  UserGroupItemDao.Properties.Image.columnName + " AS image, " +
                    "1 AS isSection " +
                "FROM " +
                    "USER_GROUP_ITEM" + ", " +
                    "SESSION_EVENT_USER_GROUP_ASSIGNMENT" + ", " +
                    "NAVIGATION_USER_GROUP_ASSIGNMENT" + " " +
                "WHERE " +
                    "SESSION_EVENT_USER_GROUP_ASSIGNMENT" + "." + SessionEventUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " = " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " AND " +
                    "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " = " + "NAVIGATION_USER_GROUP_ASSIGNMENT" + "." + NavigationUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " AND " +
                    "NAVIGATION_USER_GROUP_ASSIGNMENT" + "." + NavigationUserGroupAssignmentDao.Properties.Navigationitemid.columnName + " = ? " + " AND " +
                    "SESSION_EVENT_USER_GROUP_ASSIGNMENT" + "." + SessionEventUserGroupAssignmentDao.Properties.Sessioneventitemid.columnName + " IN ( " +
                        "SELECT " +
                             "SESSION_EVENT_ITEM" + "." + SessionEventItemDao.Properties.Id.columnName +
                        " FROM " +
                            "SESSION_EVENT_ITEM" + ", " +
                            "NAVIGATION_SESSION_EVENT_ASSIGNMENT" +
                        " WHERE " +
                            "SESSION_EVENT_ITEM" + "." + SessionEventItemDao.Properties.Id.columnName + " = " + "NAVIGATION_SESSION_EVENT_ASSIGNMENT" + "." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName + " AND " +
                            "NAVIGATION_SESSION_EVENT_ASSIGNMENT" + "." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = ? " +
                    ") " +
                "EXCEPT " +

                "SELECT " +
                    "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " AS _id, " +
                    "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Name.columnName + " AS name, null AS firstname, " +
                    "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Sortid.columnName + " AS sortid, " +
                    "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Image.columnName + " AS image, " +
                    "1 AS isSection " +
                "FROM " +
                    "USER_GROUP_ITEM" + ", " +
                    "SESSION_EVENT_USER_GROUP_ASSIGNMENT" +
                " WHERE " +
                    "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " = " + "SESSION_EVENT_USER_GROUP_ASSIGNMENT" + "." + SessionEventUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " AND " +
                    "SESSION_EVENT_USER_GROUP_ASSIGNMENT" + "." + SessionEventUserGroupAssignmentDao.Properties.Sessioneventitemid.columnName + " IN (" + groupSessionEventIds + ") " +
                " UNION " +
                    "SELECT " +
                        "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " AS _id, " +
                        "USER_ITEM" + "." + UserItemDao.Properties.Lastname.columnName + " AS name, " +
                        "USER_ITEM" + "." + UserItemDao.Properties.Firstname.columnName + " AS firstname, " +
                        "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Sortid.columnName + " AS sortid, " +
                        "USER_ITEM" + "." + UserItemDao.Properties.Image.columnName + " AS image, " +
                        "0 AS isSection " +
                    "FROM " +
                        "USER_ITEM" + ", " +
                        "USER_GROUP_ITEM" + ", " +
                        "USER_USER_GROUP_ASSIGNMENT" +
                    " WHERE " +
                        "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " = " + "USER_USER_GROUP_ASSIGNMENT" + "." + UserUserGroupAssignmentDao.Properties.Useritemid.columnName + " AND " +
                        "USER_USER_GROUP_ASSIGNMENT" + "." + UserUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " = " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " AND " +
                        "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " IN ( " +
                            "SELECT " +
                            "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " " +
                            "FROM " +
                            "USER_GROUP_ITEM" + ", " +
                            "SESSION_EVENT_USER_GROUP_ASSIGNMENT" + ", " +
                            "NAVIGATION_USER_GROUP_ASSIGNMENT" + " " +
                            "WHERE " +
                            "NAVIGATION_USER_GROUP_ASSIGNMENT" + "." + NavigationUserGroupAssignmentDao.Properties.Navigationitemid.columnName + "  = ? AND " +
                            "NAVIGATION_USER_GROUP_ASSIGNMENT" + "." + NavigationUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " = " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " AND " +
                            "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " = " + "SESSION_EVENT_USER_GROUP_ASSIGNMENT" + "." + SessionEventUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " AND " +
                            "SESSION_EVENT_USER_GROUP_ASSIGNMENT" + "." + SessionEventUserGroupAssignmentDao.Properties.Sessioneventitemid.columnName + " IN ( " +
                            "SELECT " +
                                "SESSION_EVENT_ITEM" + "." + SessionEventItemDao.Properties.Id.columnName +
                                " FROM " +
                                "SESSION_EVENT_ITEM" + ", " +
                                "NAVIGATION_SESSION_EVENT_ASSIGNMENT" +
                            " WHERE " +
                                "SESSION_EVENT_ITEM" + "." + SessionEventItemDao.Properties.Id.columnName + " = " + "NAVIGATION_SESSION_EVENT_ASSIGNMENT" + "." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName + " AND " +
                                "NAVIGATION_SESSION_EVENT_ASSIGNMENT" + "." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = ? " +
                            ") " +
                        ") " +
                    "EXCEPT " +
                    "SELECT " +
                    "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " AS _id, " +
                    "USER_ITEM" + "." + UserItemDao.Properties.Lastname.columnName + " AS name, " +
                    "USER_ITEM" + "." + UserItemDao.Properties.Firstname.columnName + " AS firstname, " +
                    "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Sortid.columnName + " AS sortid, " +
                    "USER_ITEM" + "." + UserItemDao.Properties.Image.columnName + " AS image, " +
                    "0 AS isSection " +
                    "FROM " +
                    "USER_ITEM" + ", " +
                    "USER_GROUP_ITEM" + ", " +
                    "SESSION_EVENT_USER_ASSIGNMENT" + ", " +
                    "USER_USER_GROUP_ASSIGNMENT" +
                    " WHERE " +
                    "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " = " + "SESSION_EVENT_USER_ASSIGNMENT" + "." + SessionEventUserAssignmentDao.Properties.Useritemid.columnName + " AND " +
                    "SESSION_EVENT_USER_ASSIGNMENT" + "." + SessionEventUserAssignmentDao.Properties.Sessioneventitemid.columnName + " IN (" + groupSessionEventIds + ")" +
                    " AND " +
                    "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " = " + "USER_USER_GROUP_ASSIGNMENT" + "." + UserUserGroupAssignmentDao.Properties.Useritemid.columnName + " AND " +
                    "USER_USER_GROUP_ASSIGNMENT" + "." + UserUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " = " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " AND " +
                    "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " IN ( " +
                    "SELECT " +
                    "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " " +
                    "FROM " +
                    "USER_GROUP_ITEM" + ", " +
                    "SESSION_EVENT_USER_GROUP_ASSIGNMENT" + ", " +
                    "NAVIGATION_USER_GROUP_ASSIGNMENT" + " " +
                    "WHERE " +
                    "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " = " + "NAVIGATION_USER_GROUP_ASSIGNMENT" + "." + NavigationUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " AND " +
                    "NAVIGATION_USER_GROUP_ASSIGNMENT" + "." + NavigationUserGroupAssignmentDao.Properties.Navigationitemid.columnName + " = ? AND " +
                    "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " = " + "SESSION_EVENT_USER_GROUP_ASSIGNMENT" + "." + SessionEventUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " AND " +
                    "SESSION_EVENT_USER_GROUP_ASSIGNMENT" + "." + SessionEventUserGroupAssignmentDao.Properties.Sessioneventitemid.columnName + " IN ( " +
                    "SELECT " +
                    "SESSION_EVENT_ITEM" + "." + SessionEventItemDao.Properties.Id.columnName +
                    " FROM " +
                    "SESSION_EVENT_ITEM" + ", " +
                    "NAVIGATION_SESSION_EVENT_ASSIGNMENT" +
                    " WHERE " +
                    "SESSION_EVENT_ITEM" + "." + SessionEventItemDao.Properties.Id.columnName + " = " + "NAVIGATION_SESSION_EVENT_ASSIGNMENT" + "." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName + " AND " +
                    "NAVIGATION_SESSION_EVENT_ASSIGNMENT" + "." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = ? " +
                    ") " +
                    ") " +
                "UNION " +
                    "SELECT " +
                        "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " AS _id, " +
                        "USER_ITEM" + "." + UserItemDao.Properties.Lastname.columnName + " AS name, " +
                        "USER_ITEM" + "." + UserItemDao.Properties.Firstname.columnName + " AS firstname, " +
                        "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Sortid.columnName + " AS sortid, " +
                        "USER_ITEM" + "." + UserItemDao.Properties.Image.columnName + " AS image, " +
                        "0 AS isSection " +
                    "FROM " +
                        "USER_ITEM" + ", " +
                        "USER_GROUP_ITEM" + ", " +
                        "SESSION_EVENT_USER_ASSIGNMENT" +  ", " +
                        "USER_USER_GROUP_ASSIGNMENT" +
                    " WHERE " +
                        "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " = " + "SESSION_EVENT_USER_ASSIGNMENT" + "." + SessionEventUserAssignmentDao.Properties.Useritemid.columnName + " AND " +
                        "SESSION_EVENT_USER_ASSIGNMENT" + "." + SessionEventUserAssignmentDao.Properties.Sessioneventitemid.columnName + " IN (" + userSessionEventIds + ")" +
                    " AND " +
                        "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " = " + "USER_USER_GROUP_ASSIGNMENT" + "." + UserUserGroupAssignmentDao.Properties.Useritemid.columnName + " AND " +
                        "USER_USER_GROUP_ASSIGNMENT" + "." + UserUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " = " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " AND " +
                        "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " IN ( " +
                            "SELECT " +
                                "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " " +
                            "FROM " +
                                "USER_GROUP_ITEM" + ", " +
                                "SESSION_EVENT_USER_GROUP_ASSIGNMENT" + ", " +
                                "NAVIGATION_USER_GROUP_ASSIGNMENT" + " " +
                            "WHERE " +
                                "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " = " + "NAVIGATION_USER_GROUP_ASSIGNMENT" + "." + NavigationUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " AND " +
                                "NAVIGATION_USER_GROUP_ASSIGNMENT" + "." + NavigationUserGroupAssignmentDao.Properties.Navigationitemid.columnName + " = ? AND " +
                                "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " = " + "SESSION_EVENT_USER_GROUP_ASSIGNMENT" + "." + SessionEventUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " AND " +
                                "SESSION_EVENT_USER_GROUP_ASSIGNMENT" + "." + SessionEventUserGroupAssignmentDao.Properties.Sessioneventitemid.columnName + " IN ( " +
                                "SELECT " +
                                    "SESSION_EVENT_ITEM" + "." + SessionEventItemDao.Properties.Id.columnName +
                                " FROM " +
                                    "SESSION_EVENT_ITEM" + ", " +
                                    "NAVIGATION_SESSION_EVENT_ASSIGNMENT" +
                                " WHERE " +
                                    "SESSION_EVENT_ITEM" + "." + SessionEventItemDao.Properties.Id.columnName + " = " + "NAVIGATION_SESSION_EVENT_ASSIGNMENT" + "." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName + " AND " +
                                    "NAVIGATION_SESSION_EVENT_ASSIGNMENT" + "." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = ? " +
                            ") " +
                        ") " +
                ") " +
                " WHERE (isSection = 0 AND _id IN (SELECT " +
                "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " " +
                "FROM " +
                "USER_ITEM" + " " +
                "WHERE " +
                "USER_ITEM" + "." + UserItemDao.Properties.Lastname.columnName + " LIKE ? " + "OR " +
                "USER_ITEM" + "." + UserItemDao.Properties.Firstname.columnName + " LIKE ? " +
                ")) OR (isSection = 1 AND _id IN (SELECT " +
                "USER_USER_GROUP_ASSIGNMENT" + "." + UserUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " " +
                "FROM " +
                "USER_USER_GROUP_ASSIGNMENT" + " " +
                "WHERE " +
                "USER_USER_GROUP_ASSIGNMENT" + "." + UserUserGroupAssignmentDao.Properties.Useritemid.columnName + " IN ( " +
                "SELECT " +
                "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " " +
                "FROM " +
                "USER_ITEM" + " " +
                "WHERE " +
                "USER_ITEM" + "." + UserItemDao.Properties.Lastname.columnName + " LIKE ? " + " OR " +
                "USER_ITEM" + "." + UserItemDao.Properties.Firstname.columnName + " LIKE ? " +
                " ) " +
                " UNION SELECT " +
                "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " " +
                "FROM " +
                "USER_GROUP_ITEM" + " " +
                "WHERE " +
                "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Name.columnName + " LIKE ? " +
                ")) OR (isSection = 0 AND _id IN (SELECT " +
                "USER_USER_GROUP_ASSIGNMENT" + "." + UserUserGroupAssignmentDao.Properties.Useritemid.columnName + " " +
                "FROM " +
                "USER_ITEM" + ", " +
                "USER_GROUP_ITEM" + ", " +
                "USER_USER_GROUP_ASSIGNMENT" + " " +
                "WHERE " +
                "USER_USER_GROUP_ASSIGNMENT" + "." + UserUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " IN ( " +
                "SELECT " +
                "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " " +
                "FROM " +
                "USER_GROUP_ITEM" + " " +
                "WHERE " +
                "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Name.columnName + " LIKE ?" +
                ") " +
                ")) " +
                "ORDER BY sortid, isSection DESC";

        // The filter is bound as a parameter; the six LIKE placeholders follow the eight navigation item placeholders
        String likeFilter = "%" + filter + "%";
        // The filter is wrapped in % so LIKE matches anywhere in the name: "ann" becomes "%ann%",
        // SQLite's LIKE ignores ASCII case, and % or _ typed by the user act as wildcards. A user
        // row is kept when its last name, its first name or one of its group names matches. A
        // header row is kept when its name or any of its users matches. An empty filter gives
        // "%%", which matches any non-null name.
        String[] selectionArgs = { Long.toString(this.navigationItemId), Long.toString(this.navigationItemId), Long.toString(this.navigationItemId), Long.toString(navigationItemId), Long.toString(navigationItemId), Long.toString(navigationItemId), Long.toString(navigationItemId), Long.toString(navigationItemId),
                likeFilter, likeFilter, likeFilter, likeFilter, likeFilter, likeFilter};

        //Execute query and return Cursor
        return BaseApplication.getDaoSession().getDatabase().rawQuery(query, selectionArgs);
    }

    /**
     * The text is copied into the SQL string each time queryUserGroups builds it rather than bound
     * as a parameter, so it affects only filter queries run after this call.
     */
    public void setUserSessionEventIds(String userSessionEventIds) {
        this.userSessionEventIds = userSessionEventIds;
    }

    /**
     * Like setUserSessionEventIds, this only affects queries built after the call; the value is
     * used in both EXCEPT branches, for groups and for users.
     */
    public void setGroupSessionEventIds(String groupSessionEventIds) {
        this.groupSessionEventIds = groupSessionEventIds;
    }

    @Override
    public Cursor getCursor() {
        return super.getCursor();
    }

    @Override
    public void setSelectionTracker(SelectionTracker<Long> tracker) {

    }

    /**
     * ORDER BY sortid, isSection DESC in the query puts each header (1) before the users that
     * share its group's sortid (0). A user in two groups with different sortids therefore appears
     * once under each group.
     */
    @Override
    public int getItemCount() {
        // The count comes straight from the base class's cursor, so a cursor must be set before
        // the RecyclerView asks for it.
        return getCursor().getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the base type when no cursor is set, the position is past the end, or the
        // move fails. Otherwise it returns column 5: 1 for a header, 0 for a user. Because cursor2
        // is the shared cursor, this call also moves that cursor's position.
        if(null != cursor2 && position < cursor2.getCount() && cursor2.moveToPosition(position)) {
            return cursor2.getInt(5);
        }

        return super.getItemViewType(position);
    }
}
