/*
 * Shows the users assigned to one navigation item in a RecyclerView fed from a database cursor,
 * grouped under header rows for each user's default user group. queryUsers builds one raw SQL
 * query that unions group header rows and user rows into a single column layout and filters them
 * by a search string. createFilterQueryProvider hands that query to the base adapter's filtering.
 * onCreateViewHolder inflates each row, and bindViewHolder passes the current cursor row with the
 * adapter's configurationId and click listener to the holder, which styles the row as a header or
 * a user entry. bindCursor reads columns by index, so the outer SELECT's column order and
 * bindCursor must change together.
 */
package de.almelor.project.android.core.permissions;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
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
import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.database.NavigationUserAssignmentDao;
import de.almelor.project.android.core.database.UserGroupItemDao;
import de.almelor.project.android.core.database.UserItemDao;
import de.almelor.project.android.core.informationdetail.InformationDetailFragment;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.PicassoHelper;

import app.resources.generated.main.values.ColorIds;
import app.resources.generated.main.values.DimenIds;
import app.res.ids3.DrawableIds;
import app.res.ids3.ViewIds;
import app.res.ids3.LayoutIds;

/**
 * Cursor-backed adapter whose rows mix group headers and users; the isSection column decides which
 * kind each row is.
 */
public class PermissionItemAdapter extends CursorAdapter {

    /**
     * Navigation item id. It is bound to every placeholder of the search query and is handed to
     * each holder, which puts it into the detail fragment's arguments.
     */
    private long configurationId;
    /**
     * Receives the detail fragment when a clickable user row is tapped; if it is null, taps on
     * user rows do nothing.
     */
    private ItemClickListener navigator;

    /**
     * The cursor passed here must have the same eight leading columns as queryUsers produces,
     * because bindCursor reads them by position.
     */
    PermissionItemAdapter(Cursor cursor, long configurationId, ItemClickListener navigator)
    {
        super(cursor);
        this.configurationId = configurationId;
        this.navigator = navigator;
    }

    /**
     * Returns the rows for the current navigation item whose ids match the search filter. The
     * inner union gives every row the columns _id, name, firstname, sortid, image, isSection,
     * info, disabledetails and groupname.
     */
    private Cursor queryUsers(String searchString)
    {
        // escape quotes, the search string is embedded in string literals
        searchString = searchString.replace("'", "''");
        // Header rows take the group's id, name, sort id and image, with isSection 1,
        // disabledetails 1 and null firstname and info. User rows take the user's last name as
        // name, the group's sortid, and info and disabledetails from the assignment. The outer
        // ORDER BY sorts by sortid, then groupname without case, then isSection descending, so a
        // group's header (1) comes before its users (0).
        String sql =
               // grouped by group
        "SELECT _id, name, firstname, sortid, image, isSection, info, disabledetails FROM ( "
       +"SELECT "+UserGroupItemDao.TABLENAME+"."+UserGroupItemDao.Properties.Id.columnName+" AS _id, "+UserGroupItemDao.TABLENAME+"."+UserGroupItemDao.Properties.Name.columnName+" AS name, "
       +"null AS firstname, "+UserGroupItemDao.TABLENAME+"."+UserGroupItemDao.Properties.Sortid.columnName+" AS sortid, "+UserGroupItemDao.TABLENAME+"."+UserGroupItemDao.Properties.Image.columnName+" AS image, "
       +"1 AS isSection, null AS info, 1 AS disabledetails, "+UserGroupItemDao.TABLENAME+"."+UserGroupItemDao.Properties.Name.columnName+" AS groupname "
       +"FROM "+UserGroupItemDao.TABLENAME+", "+UserItemDao.TABLENAME+", "+NavigationUserAssignmentDao.TABLENAME
       +" WHERE "+UserGroupItemDao.TABLENAME+"."+UserGroupItemDao.Properties.Id.columnName+" = "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Defaultusergroupitemid.columnName
       +" AND "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Id.columnName+" = "+NavigationUserAssignmentDao.TABLENAME+"."+NavigationUserAssignmentDao.Properties.Navigationuseritemid.columnName
       +" AND "+NavigationUserAssignmentDao.TABLENAME+"."+NavigationUserAssignmentDao.Properties.Navigationitemid.columnName+" = ?"
       +" UNION "
       +"SELECT "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Id.columnName+" AS _id, "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Lastname.columnName+" AS name, "
       +UserItemDao.TABLENAME+"."+UserItemDao.Properties.Firstname.columnName+" AS firstname, "+UserGroupItemDao.TABLENAME+"."+UserGroupItemDao.Properties.Sortid.columnName+" AS sortid, "
       +UserItemDao.TABLENAME+"."+UserItemDao.Properties.Image.columnName+" AS image, 0 AS isSection, "+NavigationUserAssignmentDao.TABLENAME+"."+NavigationUserAssignmentDao.Properties.Navigationuserinfo.columnName+" AS info, "
       +NavigationUserAssignmentDao.TABLENAME+"."+NavigationUserAssignmentDao.Properties.Disabledetails.columnName+" AS disabledetails, "
       +UserGroupItemDao.TABLENAME+"."+UserGroupItemDao.Properties.Name.columnName+" AS groupname "
       +"FROM "+UserGroupItemDao.TABLENAME+", "+UserItemDao.TABLENAME+", "+NavigationUserAssignmentDao.TABLENAME
       +" WHERE "+UserGroupItemDao.TABLENAME+"."+UserGroupItemDao.Properties.Id.columnName+" = "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Defaultusergroupitemid.columnName
       +" AND "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Id.columnName+" = "+NavigationUserAssignmentDao.TABLENAME+"."+NavigationUserAssignmentDao.Properties.Navigationuseritemid.columnName
       +" AND "+NavigationUserAssignmentDao.TABLENAME+"."+NavigationUserAssignmentDao.Properties.Navigationitemid.columnName+" = ?"
       +" ORDER BY "+UserGroupItemDao.Properties.Name.columnName+", "+UserItemDao.Properties.Lastname.columnName
       +")"
       // filtered by search string
       +" WHERE _id IN "
       +"(SELECT "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Id.columnName+" FROM "+UserItemDao.TABLENAME+", "+NavigationUserAssignmentDao.TABLENAME
       +" WHERE "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Id.columnName+" = "+NavigationUserAssignmentDao.TABLENAME+"."+NavigationUserAssignmentDao.Properties.Navigationuseritemid.columnName
       +" AND "+NavigationUserAssignmentDao.TABLENAME+"."+NavigationUserAssignmentDao.Properties.Navigationitemid.columnName+" = ? "
       +" AND "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Lastname.columnName+" LIKE '%"+searchString+"%' OR "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Firstname.columnName+" LIKE '%"+searchString+"%'"
       +" OR "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Defaultusergroupitemid.columnName+" IN (SELECT "+UserGroupItemDao.TABLENAME+"."+UserGroupItemDao.Properties.Id.columnName+" FROM "+UserGroupItemDao.TABLENAME+" WHERE "+UserGroupItemDao.TABLENAME+"."+UserGroupItemDao.Properties.Name.columnName+" LIKE '%"+searchString+"%' )"
       +" UNION SELECT "+UserGroupItemDao.TABLENAME+"."+UserGroupItemDao.Properties.Id.columnName+" FROM "+UserGroupItemDao.TABLENAME+" WHERE "+UserGroupItemDao.TABLENAME+"."+UserGroupItemDao.Properties.Name.columnName+" LIKE '%"+searchString+"%'"
       +" OR "+UserGroupItemDao.TABLENAME+"."+UserGroupItemDao.Properties.Id.columnName
       +" IN (SELECT "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Defaultusergroupitemid.columnName
       +" FROM "+UserItemDao.TABLENAME+", "+NavigationUserAssignmentDao.TABLENAME
       +" WHERE "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Id.columnName+" = "+NavigationUserAssignmentDao.TABLENAME+"."+NavigationUserAssignmentDao.Properties.Navigationuseritemid.columnName
       +" AND "+NavigationUserAssignmentDao.TABLENAME+"."+NavigationUserAssignmentDao.Properties.Navigationitemid.columnName+" = ? "
       +" AND "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Lastname.columnName+" LIKE '%"+searchString+"%' OR "+UserItemDao.TABLENAME+"."+UserItemDao.Properties.Firstname.columnName+" LIKE '%"+searchString+"%' ) )"
       // order by
       +" ORDER BY sortid, groupname COLLATE NOCASE, isSection DESC";
        // The query has four ? placeholders, one per join on the navigation item id, and each gets
        // the same configurationId; changing their count means changing this array too.
        String[] values = new String[]{Long.toString(configurationId), Long.toString(configurationId), Long.toString(configurationId), Long.toString(configurationId)};

        // rawQuery runs the query straight away on the DAO session's database and returns the open
        // cursor to the caller.
        return BaseApplication.getDaoSession().getDatabase().rawQuery(sql, values);
    }

    @Override
    public FilterQueryProvider createFilterQueryProvider() {
        return new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // Each filter constraint runs the whole query again, with the constraint text as
                // the LIKE pattern.
                return queryUsers(constraint.toString());
            }
        };
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        // Holders of any other type are left unbound.
        if ( holder instanceof PermissionItemAdapter.PermissionItemViewHolder) {
            ((PermissionItemAdapter.PermissionItemViewHolder)holder).bindCursor(cursor, configurationId, navigator);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_permissionitemlist, parent, false);
        // The parent's context is stored in the holder for resource lookups and image loading
        // during binding.
        return new PermissionItemViewHolder(v, parent.getContext());
    }

    /**
     * Holds one row and looks up its child views lazily, caching each view after the first lookup.
     */
    protected class PermissionItemViewHolder extends RecyclerView.ViewHolder  {

        private Context context;
        private ImageView imageView;
        private TextView titleView;
        private TextView subtitleView;

        PermissionItemViewHolder(View itemView, Context ctx) {
            super(itemView);

            context = ctx;
        }

        //----------------------------------
        // getImageView
        //----------------------------------
        public ImageView getImageView()
        {
            // findViewById returns null if the inflated layout has no view with this id; the
            // cached value then stays null and bindCursor skips that part.
            if ( imageView == null )
            {
                imageView = (ImageView) itemView.findViewById(ViewIds.row_permissionitemlist_image);
            }
            return imageView;
        }

        //----------------------------------
        // getSubtitleView
        //----------------------------------
        public TextView getSubtitleView()
        {
            if ( subtitleView == null )
            {
                subtitleView = (TextView) itemView.findViewById(ViewIds.row_permissionitemlist_subtitle);
            }
            return subtitleView;
        }

        //----------------------------------
        // getTitleView
        //----------------------------------
        public TextView getTitleView()
        {
            if ( titleView == null )
            {
                titleView = (TextView) itemView.findViewById(ViewIds.row_permissionitemlist_title);
            }
            return titleView;
        }


        /**
         * Styles one recycled row for the cursor's current position. Each property set in one
         * branch is reset in the other, so no styling from an earlier header or user binding
         * carries over.
         */
        void bindCursor(Cursor cursor, long configurationId, ItemClickListener navigator)
        {
            // Column indices follow the outer SELECT: 0 _id, 1 name, 2 firstname, 4 image, 5
            // isSection, 6 info, 7 disabledetails.
            boolean isSection = cursor.getInt(5) == 1;
            // itemId and listener are final so the anonymous click listener below can capture
            // them.
            final long itemId = cursor.getLong(0);
            final ItemClickListener listener = navigator;

            // set background
            if ( isSection )
            {
                itemView.setBackgroundColor(context.getResources().getColor(ColorIds.primary_color));
                // Header rows are not clickable; clearing the listener also drops one left from an
                // earlier binding as a user row.
                itemView.setOnClickListener(null);
            }
            else
            {
                itemView.setBackground(context.getResources().getDrawable(DrawableIds.selector_listview));
                // Padding is applied after setBackground because setting a background drawable can
                // replace the view's padding with the drawable's own.
                itemView.setPadding((int) context.getResources().getDimension(DimenIds.default_element_spacing),
                        (int) context.getResources().getDimension(DimenIds.default_element_spacing),
                        (int) context.getResources().getDimension(DimenIds.default_element_spacing),
                        (int) context.getResources().getDimension(DimenIds.default_element_spacing));

                // Only user rows whose disabledetails is 0 open details; header rows always have
                // 1, and other values clear the listener.
                if ( cursor.getInt(7) == 0 )
                {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ( listener != null )
                            {
                                Fragment fragment = new InformationDetailFragment();
                                Bundle args = new Bundle();
                                args.putLong("SO_InformationDetailFragment_Id", itemId);
                                args.putInt("SO_InformationDetailFragment_InformationType", 1);
                                // configurationId here is the bindCursor parameter captured by the
                                // listener, not the adapter field. Both hold the same value
                                // because bindViewHolder passes the field through.
                                args.putLong("SO_InformationDetailFragment_ParentConfigurationId", configurationId);
                                args.putLong("SO_CoreBaseFragment_SelectedPropertyId", itemId);
                                args.putInt("SO_CoreBaseFragment_SelectedPropertyType", 4);
                                fragment.setArguments(args);
                                // The new fragment is passed to the listener with the row view and
                                // the holder's adapter position at the moment of the click.
                                listener.onItemClick(fragment, itemView, getAdapterPosition());
                            }
                        }
                    });
                }
                else
                {
                    itemView.setOnClickListener(null);
                }
            }

            // title
            TextView view = getTitleView();
            if ( view != null )
            {
                // A user with name "B" and firstname "A" shows as "B, A"; header rows have a null
                // firstname and show only the group name.
                view.setText((cursor.getString(2) != null && !cursor.getString(2).isEmpty()) ? cursor.getString(1) + ", " + cursor.getString(2) : cursor.getString(1));

                if (isSection) {
                    view.setTextColor(Color.WHITE);
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if ( (params != null) && (params instanceof RelativeLayout.LayoutParams) )
                    {
                        ((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        ((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.CENTER_VERTICAL);
                    }
                } else {
                    view.setTextColor(context.getResources().getColor(ColorIds.primary_color));
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if ( (params != null) && (params instanceof RelativeLayout.LayoutParams) )
                    {
                        ((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.CENTER_VERTICAL, 0);
                        ((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                }
            }

            // subtitle
            view = getSubtitleView();
            if ( view != null )
            {
                if ( !isSection )
                {
                    if ( (cursor.getString(6) != null) && (!cursor.getString(6).isEmpty()) ) {
                        view.setText(cursor.getString(6));
                    } else {
                        // The text is cleared explicitly so a recycled row does not keep the
                        // previous user's info.
                        view.setText("");
                    }
                    view.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Header rows hide the subtitle completely, so it takes no space in the
                    // layout.
                    view.setVisibility(View.GONE);
                }
            }

            // image
            ImageView image = getImageView();
            if ( image != null )
            {
                if ( !isSection )
                {
                    // User images always get a fresh 48dp square, left-aligned and vertically
                    // centered, with the default spacing as right margin.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(48, context), DisplayUtils.dpToPx(48, context));
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.setMargins(0, 0, (int) context.getResources().getDimension(DimenIds.default_element_spacing), 0);
                    image.setLayoutParams(params);
                    image.setVisibility(View.VISIBLE);

                    // The launcher drawable is the fallback when the user's image fails to load.
                    PicassoHelper.loadImageWithError(context, cursor.getString(4), DrawableIds.ic_launcher, image);
                    if ( (cursor.getString(4) == null) || (cursor.getString(4).isEmpty()) ) {
                        // A color filter with alpha 0 has no visible tint on the fallback image
                        // shown for an empty path.
                        image.setColorFilter(Color.argb(0, 255, 255, 255));
                    }
                }
                else
                {
                    // Header images are resized to 35dp only when a path is present; otherwise
                    // visibility and layout params keep whatever the earlier binding left.
                    if ( (cursor.getString(4) != null) && (!cursor.getString(4).isEmpty()) )
                    {
                        image.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(35, context), DisplayUtils.dpToPx(35, context));
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        params.setMargins(0, 0, (int) context.getResources().getDimension(DimenIds.default_element_spacing), 0);
                        image.setLayoutParams(params);
                    }
                    // Called even when the path is empty, which leaves how a header without an
                    // image looks to the helper.
                    PicassoHelper.loadImageHideOnError(context, cursor.getString(4), image, true);
                }
            }
        }

    }

    /**
     * The tracker is accepted and ignored, so this adapter keeps no selection state.
     */
    @Override
    public void setSelectionTracker(SelectionTracker tracker) {

    }
}
