package de.almelor.project.android.core.masterdetail;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.event.FragmentConfig;
import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.database.ContentItem;
import de.almelor.project.android.core.database.ContentItemDao;
import de.almelor.project.android.core.database.NavigationContentAssignmentDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;

public class MasterDetailFragment extends BaseHeaderFragment implements ItemClickListener<Fragment> {

  /**
   * the data adapter for the list
   */
  private MasterDetailAdapter adapter;
  /**
   * true: only show the title of each item
   */
  private boolean titleOnly;
  private boolean detail;

  protected SO_RecyclerView recyclerView;

  @Override
  protected int getMenuResId() {
    return 0;
  }

  @Override
  protected ViewGroup getScrollableView() {
    return this.recyclerView;
  }

  @Override
  protected boolean isSwipeRefreshEnabled() {
    return true;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected void onRefresh() {
    this.loadContent();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentContainer != null) {
      inflater.inflate(LayoutIds.fragment_recyclerview, this.contentContainer, true);
      this.showProgressBar();

      this.recyclerView = this.contentContainer.findViewById(ViewIds.fragment_recyclerview);
      if (this.recyclerView != null) {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.recyclerView.setHasFixedSize(true);
      }

      // show only titles?
      if (this.getArguments() != null) {
        // Read before loadContent below, because both the loading path and the row layout depend
        // on these flags.
        Bundle params = this.getArguments();
        this.titleOnly = params.getBoolean("SO_MasterDetailFragment_TitleOnly", false);
        this.detail = params.getBoolean("SO_MasterDetailFragment_Detail", false);
      }

      this.loadContent();
    }

    return this.rootView;
  }

  /**
   * Items must not be null. An adapter is created only for a non-empty first result, so an empty
   * list leaves the view without an adapter until a later call brings items; after that every call
   * replaces the items, including with an empty list.
   */
  protected void updateAdapter(final List<ContentItem> items) {

    if (this.adapter == null) {
      if (items.size() > 0) {
        // The title-only flag is fixed when the adapter is created; later changes to it have no
        // effect on an existing adapter.
        if (this.titleOnly) {
          this.adapter = new MasterDetailAdapter(LayoutIds.row_masterdetail_titleonly, items, true, this.navigationItem.getId(), this);
        } else {
          this.adapter = new MasterDetailAdapter(LayoutIds.row_masterdetail, items, false, this.navigationItem.getId(), this);
        }
        this.recyclerView.setAdapter(this.adapter);
      }
    } else {
      this.adapter.replaceItems(items);
    }
  }

  /**
   * callback method for content service call, data should now be available in the DB
   *
   * @param items items to fill the list
   */
  protected void onContentLoaded(final List<ContentItem> items) {
    this.updateAdapter(items);

    // keep the progress only while a network load is pending and no items are available yet
    if (!this.headerLoaded || (items != null && items.size() > 0)) {
      // now we can hide the progress bar and stop the refresh
      BaseApplication.setSelectionLocked(false);
      this.hideProgressBar();
      this.stopRefreshing();
    }

    // open the item matching the first entry of the push entry path
    if (items != null && MasterDetailFragment.this.pushEntryPathList != null && MasterDetailFragment.this.pushEntryPathList.size() > 0 && MasterDetailFragment.this.pushEntryPathList.get(0) != null) {
      for (ContentItem contentItem : items) {
        // The size check is repeated because a match removes the head entry, so the path is
        // consumed one level per matched item and the list can run empty mid-loop.
        if (contentItem != null && MasterDetailFragment.this.pushEntryPathList.size() > 0 && MasterDetailFragment.this.pushEntryPathList.get(0).equals(Long.toString(contentItem.getId()))) {
          // Removed before opening so that the remaining entries are what openContentItem forwards
          // to the next fragment as its push entry path.
          MasterDetailFragment.this.pushEntryPathList.remove(0);
          if (contentItem.getExternal() == 1) {
            // if the content is defined as external, open it outside of this fragment
            if (!BaseApplication.isSelectionLocked()) {
              if (LinkOpener.addHttpScheme(contentItem.getUrl()) != null) {
                // Locked before starting the custom tab so that repeated selections in the
                // meantime are ignored; the handler below releases the lock after 2000 ms.
                BaseApplication.setSelectionLocked(true);
                try {
                  LinkOpener.openCustomTab(MasterDetailFragment.this.getActivity(), Uri.parse(LinkOpener.addHttpScheme(contentItem.getUrl())));

                  Handler handler = new Handler();
                  handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      BaseApplication.setSelectionLocked(false);
                    }
                  }, 2000);

                } catch (ActivityNotFoundException e) {
                  // reset flag if occurred
                  BaseApplication.setSelectionLocked(false);
                  Log.e("SO_MasterDetailFragment", "Unable to start Activity for " + contentItem.getUrl());
                }
              }
            }
          } else {
            this.openContentItem(contentItem);
          }
        }
      }
    }

  }

  protected void loadContent() {

    // DAO for reading the content items
    ContentItemDao contentItemDao = CoreApplication.getDaoSession().getContentItemDao();

    // Detail mode resolves a single item: from the network when a URL and a connection exist,
    // otherwise straight from the database, after which it is opened at once rather than listed.
    if (this.detail) {
      if (this.navigationItem != null && this.navigationItem.getUrl() != null && !this.navigationItem.getUrl().isEmpty() && NetworkUtils.isNetworkAvailable(this.getActivity())) {
        // Set before the request is queued so that onContentLoaded keeps the progress visible
        // until onDatabaseEvent clears the flag after the insert.
        this.headerLoaded = true;
        // get the master detail detailed content from the network

        // request with an OTP if the navigation item requires two factors
        // start the network service to get the latest data and insert it (synced) to the database
        DefaultHttpResponse response = new DefaultHttpResponse();
        int twofactorrequired = this.navigationItem.getTwofactorrequired();
        response.setJSONOperation(ServiceRequest.getOp9WithOptionalOtp(this.navigationItem.getUrl(), twofactorrequired > 0));
        CoreApplication.getNetworkService().add(new SO_ConnectionTask(response));
      } else {
        new SingleItemLoadTask(contentItemDao).executeParallel();
      }
    } else {
      // read all detail content from the db
      if (!this.refreshing) {
        this.showProgressBar();
        new ContentListLoadTask(contentItemDao).executeParallel();
      }
      // The database list is shown first and the network result replaces it later through
      // onDatabaseEvent; without a connection the cached list stays and the offline message is
      // shown.
      if (this.navigationItem != null && this.navigationItem.getUrl() != null && !this.navigationItem.getUrl().isEmpty()) {
        // get the master detail content from the network
        if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
          this.headerLoaded = true;
          // start the network service to get the latest data and insert it (synced) to the database
          DefaultHttpResponse response = new DefaultHttpResponse();
          int twofactorrequired = this.navigationItem.getTwofactorrequired();
          response.setJSONOperation(ServiceRequest.getOp9WithOptionalOtp(this.navigationItem.getUrl(), twofactorrequired > 0));
          CoreApplication.getNetworkService().add(new SO_ConnectionTask(response));
        } else {
          this.showOfflineMessage();
        }
      }
    }
  }

  private class SingleItemLoadTask extends AsyncTask<Void, Void, ContentItem> {
    /**
     * If the DAO has been collected, the task yields null and nothing is opened.
     */
    private WeakReference<ContentItemDao> daoRef;

    private SingleItemLoadTask(ContentItemDao daoRef) {
      this.daoRef = new WeakReference<>(daoRef);
    }

    @Override
    protected ContentItem doInBackground(Void... params) {
      ContentItem result = null;
      if (this.daoRef.get() != null) {
        Query<ContentItem> queryBuilder = this.daoRef.get().queryRawCreate(
            ", NAVIGATION_CONTENT_ASSIGNMENT" + " navconass" +
                " WHERE " +
                "T." + ContentItemDao.Properties.Id.columnName +
                " = " +
                " navconass." + NavigationContentAssignmentDao.Properties.Contentitemid.columnName +
                " AND navconass." + NavigationContentAssignmentDao.Properties.Navigationitemid.columnName +
                " = " + MasterDetailFragment.this.navigationItem.getId() +
                " ORDER BY " + ContentItemDao.Properties.Sortid.columnName
        );
        // A failing query leaves the result null; openContentItem ignores a null item.
        try {
          result = queryBuilder.unique();
        } catch (DaoException e) {
          e.printStackTrace();
        }

      }
      return result;
    }

    @Override
    protected void onPostExecute(ContentItem contentItem) {
      MasterDetailFragment.this.openContentItem(contentItem);
    }

    /**
     * Runs on the thread pool so this load does not wait behind other AsyncTasks queued on the
     * default serial executor.
     */
    public void executeParallel(Void... params /* none */) {
      this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

  }

  private class ContentListLoadTask extends AsyncTask<Void, Void, List<ContentItem>> {
    private WeakReference<ContentItemDao> daoRef;

    private ContentListLoadTask(ContentItemDao daoRef) {
      this.daoRef = new WeakReference<>(daoRef);
    }

    @Override
    protected List<ContentItem> doInBackground(Void... params) {

      List<ContentItem> result = null;

      // If the DAO has been collected, the task yields null to onContentLoaded.
      if (this.daoRef.get() != null) {
        Query<ContentItem> queryBuilder = this.daoRef.get().queryRawCreate(
            ", NAVIGATION_CONTENT_ASSIGNMENT" + " navconass" +
                " WHERE " +
                "T." + ContentItemDao.Properties.Id.columnName +
                " = " +
                " navconass." + NavigationContentAssignmentDao.Properties.Contentitemid.columnName +
                " AND navconass." + NavigationContentAssignmentDao.Properties.Navigationitemid.columnName +
                " = " + MasterDetailFragment.this.navigationItem.getId() +
                " ORDER BY " + ContentItemDao.Properties.Sortid.columnName
        );
        result = queryBuilder.list();
      }
      return result;
    }

    @Override
    protected void onPostExecute(List<ContentItem> items) {
      MasterDetailFragment.this.onContentLoaded(items);
    }

    /**
     * Runs on the thread pool so the list load does not wait behind other AsyncTasks on the serial
     * executor.
     */
    public void executeParallel(Void... params /* none */) {
      this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

  }

  @Subscribe
  public void onJSONResponseEvent(DefaultHttpResponse defaultHttpResponse) {

    if (!defaultHttpResponse.isError()) {
      // 9 matches the operation built by getOp9WithOptionalOtp in loadContent; other responses on
      // the bus are ignored.
      if (defaultHttpResponse.getJSONOperation().getJSONOperationType() == 9) {
        try {
          String cached = new String(defaultHttpResponse.getByteArray(), "UTF-8");

          ContentItem item = ContentItem.fromJson(cached);

          if (this.detail) {
            new SO_DatabaseInsertTask(item, 13, navigationItem.getId(), true).executeContent();
          } else {
            new SO_DatabaseInsertTask(item, 13, navigationItem.getId(), false).executeContent();
          }

        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    }

  }

  @Subscribe
  public void onDatabaseEvent(ResultItem resultItem) {
    // database task used for content items finished?
    if (resultItem.getCode() == 13) {
      // The network data is now in the database, so the next onContentLoaded may hide the progress
      // even if the list is empty.
      headerLoaded = false;
      // data inserted, get and use from db, we need objects
      ContentItemDao contentItemDao = CoreApplication.getDaoSession().getContentItemDao();

      if (this.detail) {
        new SingleItemLoadTask(contentItemDao).executeParallel();
      } else {
        new ContentListLoadTask(contentItemDao).executeParallel();
      }
    }

  }

  @Override
  public void onItemClick(Fragment itemObject, View view, int position) {
    // post the selected fragment as an event
    FragmentConfig fragmentConfig = new FragmentConfig(itemObject, true, this.detail);

    BaseApplication.getEventBus().post(fragmentConfig);
  }

  @Override
  public void onDetailStackCleared() {
    super.onDetailStackCleared();

    // a detail view closes itself
    if (this.detail) {
      this.getActivity().onBackPressed();
    }
  }

  /**
   * Opens an item either as a link, as a web view of its URL, or as a web view of its inline HTML
   * content; items with neither a usable URL nor content are ignored.
   */
  protected void openContentItem(ContentItem contentItem) {
    // reset the selection lock
    BaseApplication.setSelectionLocked(false);
    if (contentItem != null) {
      if (LinkOpener.addHttpScheme(contentItem.getUrl()) != null) {
        // Only when the link cannot be opened directly is the URL loaded inside a
        // MasterDetailContentFragment.
        if (!LinkOpener.openLink(MasterDetailFragment.this.getActivity(), contentItem.getUrl())) {
          // post an event with the fragment showing the selected item
          Fragment selectedFragment = new MasterDetailContentFragment();
          Bundle fragmentBundle = new Bundle();
          fragmentBundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", contentItem.getTitle());
          fragmentBundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", MasterDetailFragment.this.navigationItem.getId());

          // show the web controls and progress
          fragmentBundle.putBoolean("SO_WebViewFragmentShowWebControls", true);
          fragmentBundle.putBoolean("SO_WebViewFragmentShowWebProgress", true);

          // set web view params for loading a url
          fragmentBundle.putString("SO_WebViewFragmentWebViewUrl", contentItem.getUrl());

          fragmentBundle.putLong("SO_CoreBaseFragment_SelectedPropertyId", contentItem.getId());
          // Type 3 marks a selection by content item id; the inline content branch below uses type
          // 0 with the fragment's selected id.
          fragmentBundle.putInt("SO_CoreBaseFragment_SelectedPropertyType", 3);

          if (MasterDetailFragment.this.pushEntryPathList != null && MasterDetailFragment.this.pushEntryPathList.size() > 0) {
            // transfer the rest of the list to the new push entry point list for this type
            fragmentBundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) MasterDetailFragment.this.pushEntryPathList);
          }

          selectedFragment.setArguments(fragmentBundle);

          // The lock stays set after posting; it is released by the next openContentItem or
          // onContentLoaded call.
          if (!BaseApplication.isSelectionLocked()) {
            // set lock for the current selection to ignore multiple clicks giving multiple target fragments
            BaseApplication.setSelectionLocked(true);
            BaseApplication.getEventBus().post(new FragmentConfig(selectedFragment, true));
          }
        }
      } else if (contentItem.getContent() != null && !contentItem.getContent().isEmpty()) {
        // post an event with the fragment showing the selected item
        Fragment selectedFragment = new MasterDetailContentFragment();
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", contentItem.getTitle());
        fragmentBundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", MasterDetailFragment.this.navigationItem.getId());

        // hide the web controls and progress
        fragmentBundle.putBoolean("SO_WebViewFragmentShowWebControls", false);
        fragmentBundle.putBoolean("SO_WebViewFragmentShowWebProgress", false);

        // set html data for the content
        fragmentBundle.putString("SO_WebViewFragmentWebViewContent", contentItem.getContent());

        fragmentBundle.putLong("SO_CoreBaseFragment_SelectedPropertyId", this.selectedId);
        fragmentBundle.putInt("SO_CoreBaseFragment_SelectedPropertyType", 0);

        if (MasterDetailFragment.this.pushEntryPathList != null && MasterDetailFragment.this.pushEntryPathList.size() > 0) {
          // transfer the rest of the list to the new push entry point list for this type
          fragmentBundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) MasterDetailFragment.this.pushEntryPathList);
        }

        selectedFragment.setArguments(fragmentBundle);

        if (!BaseApplication.isSelectionLocked()) {
          // set lock for the current selection to ignore multiple clicks giving multiple target fragments
          BaseApplication.setSelectionLocked(true);
          BaseApplication.getEventBus().post(new FragmentConfig(selectedFragment, true));
        }
      }
    }

  }

}
