/*
 * Media viewer page that can fetch a single media item from a URL given in the fragment arguments
 * and append it to the pager. onCreateView reads the selected navigation item id and that URL from
 * the arguments. When a URL is present, it starts with an empty item list and queues a type 39
 * request tagged with pageId, passing the newest timestamp stored for the navigation item.
 * onJSONResponseEvent accepts only matching non-error type 39 replies, parses them with Gson and
 * refreshes the adapter. fetchLogo sends a request to each item's log URL, marked as a play.
 */
package de.almelor.project.android.core.mediadetail;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonSyntaxException;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.database.MediaItemDao;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.smingo_media.gson.SO_MediaItem;

import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.HttpOperation;
import de.almelor.project.android.core.CoreApplication;
import app.media.pdfpager.MediaDetailFragment;
import app.media.pdfpager.MediaItem2;
import app.media.model.DefaultApiResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class NavigationMediaDetailFragment extends MediaDetailFragment {

    //region ATTRIBUTES
    protected NavigationItem navigationItem;
    /**
     * Read from the arguments in onCreateView; when it is null no request is made and the items
     * given earlier through setItems are shown.
     */
    protected String mediaItemUrl;
    //endregion

    //region HELPER
    private void requestMediaItem() {
        // Skipped silently when offline, so the list set in onCreateView then stays empty.
        if (NetworkUtils.isNetworkAvailable(getActivity()) && mediaItemUrl != null) {
            DefaultHttpResponse response = new DefaultHttpResponse();
            // The timestamp is the newest one stored for the navigation item, or 0 when no
            // navigation item is loaded.
            HttpOperation op39 = ServiceRequest.getOp39Timestamped(mediaItemUrl, queryLatestTimestamp());
            // Tagging the operation with pageId is what lets onJSONResponseEvent pick out this
            // reply among all the replies posted on the bus.
            op39.setUuid(pageId);
            response.setJSONOperation(op39);
            BaseApplication.getNetworkService().add(new SO_ConnectionTask(response, true));
        }
    }

    private void loadNavigationItem(long navigationItemId) {
        // Ids of 0 or below, including the -1 default from onCreateView, leave navigationItem
        // null.
        if (navigationItemId > 0) {
            navigationItem = BaseApplication.getDaoSession().getNavigationItemDao().loadDeep(navigationItemId);
        }
    }
    //endregion

    //region LIFECYCLE
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public Long queryLatestTimestamp() {
        Long latestTimestamp = 0L;

        // The id is concatenated into the SQL; without a loaded navigationItem no query runs and 0
        // is returned.
        if (navigationItem == null) {
            return latestTimestamp;
        }
        // MAX is an aggregate, so the query returns one row even when no media item matches.
        final String sql = "SELECT MAX( " + MediaItemDao.Properties.Timestamp.columnName + " ) FROM MEDIA_ITEM WHERE " + MediaItemDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId();
        String [] sqlArguments = new String[] {};
        final Cursor cur = BaseApplication.getDaoSession().getDatabase().rawQuery(sql, sqlArguments);
        if (cur != null) {
            if (cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    latestTimestamp = cur.getLong(0);
                }
            }
            // The cursor is closed whether or not a row was read.
            cur.close();
        }

        return latestTimestamp;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();
    }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse response) {
        if (response.getJSONOperation() != null && response.getJSONOperation().getUuid() != null) {
            // Error responses, replies for other pages and other operation types are ignored.
            if (response.getJSONOperation().getUuid().equals(pageId) && !response.isError() && response.getJSONOperation().getJSONOperationType() == 39) {
                try {
                    String responseString = new String(response.getByteArray(), "UTF-8");
                    SO_MediaItem mediaItem = null;
                    try {
                        // Parse failures are only logged at debug level, and the pager is then
                        // left unchanged.
                        mediaItem = BaseApplication.getGson().fromJson(responseString, SO_MediaItem.class);
                    } catch (IllegalStateException exception) {
                        Log.d("IllegalStateException", "gson.fromJson(response, SO_MediaItem.class)");
                    } catch (JsonSyntaxException exception) {
                        Log.d("JsonSyntaxException", "gson.fromJson(response, SO_MediaItem.class)");
                    } catch (Exception exception) {
                        Log.d("Exception", "gson.fromJson(response, SO_MediaItem.class)");
                    }
                    if (mediaItem != null) {
                        // The parsed item is appended, so each matching reply adds one page.
                        items.add(mediaItem);
                        pagerAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //endregion

    //region CORE OVERRIDES
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("SO_CoreBaseFragment_SelectedNavigationItemId")) {
                // Loaded before the request is built so that queryLatestTimestamp can use the
                // navigation item's id.
                loadNavigationItem(bundle.getLong("SO_CoreBaseFragment_SelectedNavigationItemId", -1L));
            }

            mediaItemUrl = bundle.getString("CoreMediaDetailFragment MediaItemUrl", null);
        }

        if (mediaItemUrl != null) {
            // A URL replaces any items set earlier with an empty list that the reply then fills.
            setItems(new ArrayList<>());
            requestMediaItem();
        }

        // The parent creates the view only after the item list has been set.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void fetchLogo(MediaItem2 item) {
        DefaultApiResponse response = new DefaultApiResponse();
        response.setRequestCode(986);
        HttpOperation op = new ServiceRequest(true);
        String logurl = item.getLogurl();

        // mark the log request as a play event
        if (logurl.contains("?")) {
            logurl += "&t=play";
        } else {
            logurl += "?t=play";
        }
        op.setURLString(logurl);
        op.setHttpMode(0);
        op.setUuid(pageId);
        response.setOperation(op);
        // Queued on the ConnectionTaskQueue extra rather than on the network service that
        // requestMediaItem uses.
        CoreApplication.getExtra(ConnectionTaskQueue.class).add(new SO_ConnectionTask(response));
    }

    @Override
    protected HttpOperation createConnectionRequest() {
        // Requests built by the parent use ServiceRequest(true), the same kind fetchLogo uses.
        return new ServiceRequest(true);
    }
    //endregion
}
