/*
 * Shows one feed's items in a RecyclerView, with an empty-list overlay, swipe refresh and a
 * parallax header. onCreate reads the HTTP operation and display flags from the arguments, and
 * onCreateView builds the list and calls fetchFeed. The result arrives later as a FeedResponse in
 * onRSSResponseEvent. A click opens YouTube links externally and other items in a
 * NewsDetailFragment; an active search is kept in pendingUrl and reapplied when the toolbar is set
 * up again.
 */
package de.almelor.project.android.core.rss;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.helper.NetworkUtils;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.net.okhttp.HttpOperation;
import app.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class RssListFragment extends BaseFragment implements ItemClickListener<FeedItem> {
	
	protected HttpOperation operation;
	
	protected NewsListAdapter adapter;
	protected TextView emptyView;
	protected SO_RecyclerView recyclerView;
	
	protected boolean loadImages = true;
	protected boolean navigationItem = false;
	protected boolean hideHeader2 = false;
	protected boolean animated = true;
	
	protected String headerResource;
	
	protected String pendingUrl;


	private void updateAdapter(List<FeedItem> items) {
		// The adapter is only created from a non-empty list, so an empty first load leaves the
		// list without an adapter. Once the adapter exists, later results, null included, go
		// through setItems.
		if (adapter == null) {
			if (items != null && !items.isEmpty()) {
				adapter = new NewsListAdapter(LayoutIds.row_news_listview, items, loadImages, this);
				recyclerView.setAdapter(adapter);
			}
		} else {
			adapter.setItems(items);
		}
	}

	private void showItems(List<FeedItem> items) {
		updateAdapter(items);

		// The empty overlay shows when no adapter exists yet or the adapter reports zero items.
		if (adapter != null && adapter.getItemCount() != 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		} 
	}


	private void fetchFeed() {
		if (NetworkUtils.isNetworkAvailable(getContext())) {
			if (!refreshing) {
				showProgressBar();
			}
			FeedLoader.loadFeed(getContext(), operation, BaseApplication.getEventBus());
		} else {
			// Offline, no request is made, and null goes to showItems, which shows the overlay if
			// there is no adapter yet.
			showOfflineMessage();
			showItems(null);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setupEventBusAndToolbar() {
		super.setupEventBusAndToolbar();

		// Re-apply a search that was active when the detail view was opened
		if (pendingUrl != null && !pendingUrl.isEmpty() && adapter != null) {
			startSearch(pendingUrl, true);
			adapter.filter(pendingUrl);
			pendingUrl = null;
		}
	}

	@Override
	protected void onRefresh() {
		fetchFeed();
	}

	@Subscribe
	public void onRSSResponseEvent(FeedResponse rspEvent) {
		hideProgressBar();
		stopRefreshing();
		// Clears the debug-mode flag that onItemClick sets and checks, so item clicks are accepted
		// again after a load.
		BaseApplication.setDebugMode(false);
		List<FeedItem> items = rspEvent.getItems();
		showItems(items);
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);

		Bundle extras = getArguments();
		if (extras != null) {

			navigationItem = (extras.getBoolean("SO_BaseFragment_IsNavigationItem",
					false));

			extras.getString("kRSSFeedURL");

			Gson gson = new Gson();
			String strOperation = (extras.getString("kJSONOperation", null));
			if (strOperation != null) {
				// Without a kJSONOperation argument, operation stays null and FeedLoader gets
				// null.
				operation = gson.fromJson(strOperation, HttpOperation.class);
			}
			loadImages = (extras.getBoolean("kLoadImages", true));

			extras.getInt("kListAnimation", 0);

			headerResource = (extras.getString("DEFAULT_HEADER_RESOURCE"));
			// Any non-zero int hides the header; 0 or a missing key leaves it shown.
			hideHeader2 = extras.getInt("kHideHeaderByJSon", 0) != 0;
		}
	}

	public RssListFragment() {
		// Required empty public constructor
	}

	protected boolean isHideHeader() {
		return hideHeader2;
	}

	@Override
	protected void onSearchTextChanged(String query) {
		if (adapter != null) {
			adapter.filter(query);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		
		if (contentContainer != null) {
			// The feed layout goes into the container from the base onCreateView; when that is
			// null nothing is built, and the base view is returned as is.
			inflater.inflate(LayoutIds.fragment_sonews_list, contentContainer, true);

			recyclerView = contentContainer.findViewById(ViewIds.news_listView);

			if (recyclerView != null) {
				recyclerView.setHasFixedSize(true);
				recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
			}

			// emptyView and recyclerView are set before fetchFeed because its offline path calls
			// showItems at once, and that needs emptyView.
			emptyView = addOverlayText(StringIds.STR_EmptyList);

			fetchFeed();

			// The header is shown only when the app is ready or this is a navigation item, and
			// hideHeader2 is false.
			if (isToolbarEnabled() && (BaseApplication.isReady() || navigationItem)) {
				if (!hideHeader2) {
					showHeader(headerResource);
				}
			}
		}

		return rootView;
	}

	@Override
	protected boolean isSwipeRefreshEnabled() {
		return true;
	}

	@Override
	protected ViewGroup getScrollableView() {
		return recyclerView;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	public void loadParallaxHeader(String resource) {
		if (resource != null && !resource.isEmpty()) {
			loadHeaderImage(resource);
			return;
		}

		loadHeaderImage("default_parallax_header");
	}

	protected void showHeader(String resource) {
		loadParallaxHeader(resource);
	}

	@Override
	protected int getMenuResId() {
		return MenuIds.menu_newslist;
	}

	@Override
	public void onItemClick(FeedItem object, View view, int position) {
		// The debug-mode flag acts as a click guard: while it is true, clicks are ignored. It is
		// cleared at once for YouTube links and otherwise stays set until onRSSResponseEvent.
		if (!BaseApplication.isDebugMode()) {
			BaseApplication.setDebugMode(true);

			if (object.getLink() != null && object.getLink().contains("youtube")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(object.getLink()));
				startActivity(intent);
				BaseApplication.setDebugMode(false);
			} else {
				NewsDetailFragment fragment = (NewsDetailFragment) NewsDetailFragment.newInstance();
				fragment.setNewsItem(object);
				fragment.setSelectedNavigationItemTitle(object.getTitle());
				fragment.setParallaxEnabled(this.isHideHeader() || !BaseApplication.isAnalyticsEnabled());

				FragmentConfig config;
				// When animated is false, the three-argument FragmentConfig is used. In both cases
				// the detail fragment is shown by posting the config on the event bus.
				if (!animated) {
					config = new FragmentConfig(fragment, true, true);
				} else {
					config = new FragmentConfig(fragment, true);
				}
				BaseApplication.getEventBus().post(config);
			}

			// The search text is saved before the action mode ends, so setupEventBusAndToolbar can
			// restore it and reapply the filter later.
			if (this.actionMode != null) {
				pendingUrl = searchText;
				this.actionMode.finish();
			}
		}
	}
}
