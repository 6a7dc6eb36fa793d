package de.almelor.project.android.core.todolist;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.database.MediaItem;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.NavigationTodoAssignmentDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.database.SessionEventItem;
import de.almelor.project.android.core.database.TodoContentItem;
import de.almelor.project.android.core.database.TodoContentItemDao;
import de.almelor.project.android.core.database.TodoItem;
import de.almelor.project.android.core.database.TodoItemDao;
import de.almelor.project.android.core.eventdetail.EventListDetailFragment;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.event.LogoutEvent;
import de.almelor.project.android.core.event.TodoContentHolder;
import de.almelor.project.android.core.gson.SO_TodoContentItems;
import de.almelor.project.android.core.mediadetail.InboxMediaDetailFragment;
import de.almelor.project.android.core.mediadetail.NavigationMediaDetailFragment;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.base.event.FragmentConfig;
import app.media.pdfpager.MediaItem2;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.NameValuePair;
import app.res.ids3.LayoutIds;
import app.res.ids3.ResourceIds;
import app.res.ids3.ViewIds;
import app.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class TodoListFragment extends BaseHeaderFragment {

	/**
	 * Set only through setTodoItem, after LoadTodoItemTask finds the item assigned to the
	 * navigation item. It stays null until then, so most load paths check it before using its id.
	 */
	protected TodoItem todoItem;
	protected TodoListAdapter adapter;
	
	private Handler handler = new Handler();
	private TextView emptyView; 
	private boolean pendingReload = false;
	
	/**
	 * 1 selects rows with Processed = 0 (the not-processed tab) and 2 selects rows with Processed
	 * = 1. LoadItemsTask builds no query for any other value and returns a null list.
	 */
	private int filterState = 1;
	private TabLayout.Tab openTab;
	private TabLayout.Tab doneTab;
	
	/**
	 * Set in setupEventBusAndToolbar and on the first resume, and cleared only in onDestroy. While
	 * it is true, every later onResume reloads the list.
	 */
	private boolean needsRefresh;
	private boolean firstResume = true;
	
	private SO_RecyclerView recyclerView;
	
	private int scrollOffset= 0;

	/**
	 * Empty hook. It runs after each LoadItemsTask result whose refresh flag is set, and on
	 * tablets it also runs from setupEventBusAndToolbar.
	 */
	protected void onLoadFinished(){
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected int getMenuResId() {
		return 0;
	}
	
	/**
	 * Tapping a content row either marks it processed and then opens it, or only opens it. Taps on
	 * data of any other type are ignored.
	 */
	ItemClickListener itemClickListener = new ItemClickListener() {			
		@Override
		public void onItemClick(Object itemData, View v, int position) {
			if (itemData != null && itemData instanceof TodoContentItem){
				TodoContentItem temp = (TodoContentItem) itemData;
				// Example: with processonopen = 1 and processed null or 0, the row is first posted
				// as processed and then opened. With processed = 1, or with processonopen null or
				// any other value, it is only opened.
				if (temp.getProcessonopen() != null && temp.getProcessonopen() == 1){
					if (temp.getProcessed() == null || temp.getProcessed() == 0){
						openOrProcessItem(temp, true);
					} else {
						new OpenItemTask(temp).start();
					}
				} else {
					new OpenItemTask(temp).start();
				}

				// Closes the swiped-open state of the tapped row so the row does not stay open
				// behind the screen being opened.
				if (adapter != null) {
					adapter.closeItem(position);
				}
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class supplies rootView and contentContainer. Without a container, no list,
		// overlay or tabs are set up, and recyclerView stays null.
		rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		if (contentContainer != null){
			showProgressBar();
			inflater.inflate(LayoutIds.fragment_todolist, contentContainer, true);
			recyclerView = (SO_RecyclerView)contentContainer.findViewById(ViewIds.fragment_todolist_listview);
			if (recyclerView != null){
				recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			}
			
			// The overlay text is shown instead of the list whenever updateList gets a null or
			// empty list.
			emptyView = addOverlayText(ResourceIds.STR_NoEntries);
	
			// The tags, not the tab positions, tell the listener which filter was picked. openTab
			// is selected before the listener is attached, so this first selection starts no load;
			// filterState already starts at 1 to match it.
			if (tabLayout != null){
				openTab = tabLayout.newTab();
				openTab.setText(ResourceIds.STR_NotProcessed);				
				openTab.setTag(ViewIds.fragment_todolist_btn_open_tag);
				doneTab = tabLayout.newTab();
				doneTab.setText(ResourceIds.STR_Processed);
				doneTab.setTag(ViewIds.fragment_todolist_btn_done_tag);
				tabLayout.setVisibility(View.VISIBLE);	
				tabLayout.addTab(openTab);
				tabLayout.addTab(doneTab);
				openTab.select();
				tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

					@Override
					public void onTabSelected(TabLayout.Tab tab) {
						// Closes any swiped row before the list content is replaced by the other
						// filter.
						if (adapter != null){
							adapter.closeAllItems();
						}
						if (tab.getTag() != null && tab.getTag() instanceof Integer){
							if ((Integer)tab.getTag() == ViewIds.fragment_todolist_btn_open_tag){						
								if (filterState != 1) {
									filterState = 1;
									if (todoItem != null && todoItem.getId() != null) {
										new LoadItemsTask(todoItem.getId(), filterState).start();
									}
								}
							} else if  ((Integer)tab.getTag() == ViewIds.fragment_todolist_btn_done_tag){
								if (filterState != 2) {
									filterState = 2;
									if (todoItem != null && todoItem.getId() != null) {
										new LoadItemsTask(todoItem.getId(), filterState).start();
									}
								}
							}
						}
					}

					@Override
					public void onTabReselected(TabLayout.Tab arg0) {
					}

					@Override
					public void onTabUnselected(TabLayout.Tab arg0) {
					}
				});
			}
       
		}
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Keeps a destroyed instance from being treated as needing a reload.
		this.needsRefresh = false;
	}
	
	@Override
	protected ViewGroup getScrollableView() {
		return recyclerView;
	}
	
	/**
	 * On the first call, the adapter is created and attached; an empty list is passed as null
	 * items. Later calls only swap the items.
	 */
	protected void updateList(LazyList<TodoContentItem> aItems) {
		if (adapter == null){
			if (aItems.size() > 0){
				adapter = new TodoListAdapter(getActivity(), LayoutIds.row_todolist, aItems, itemClickListener);
			} else {
				adapter = new TodoListAdapter(getActivity(), LayoutIds.row_todolist, null, itemClickListener);
			}
			// Single mode of the swipe library lets only one row be swiped open at a time.
			adapter.setMode(com.daimajia.swipe.util.Attributes.Mode.Single);
			recyclerView.setAdapter(adapter);
		} else {
			// On an empty or null result, swipe-to-refresh is enabled again so the user can pull
			// for new data.
			if (aItems == null || (aItems.size() == 0 && swipeRefreshLayout != null)){
				swipeRefreshLayout.setEnabled(true);
			}
			adapter.setItems(aItems);
			
		}

		boolean isEmpty = aItems == null || aItems.size() == 0;
		if (emptyView != null){
			emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		}

		if (recyclerView != null){
			recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		}
		
		// open the entry addressed by the first element of the push entry path
		if (pushEntryPathList != null && pushEntryPathList.size() > 0){
			if (pushEntryPathList.get(0) != null){
				LazyList<TodoContentItem> contentItemList = null;
				
				AbstractDao todoContentItemDao = BaseApplication.getDaoSession().getTodoContentItemDao();
				if (todoContentItemDao != null){
					QueryBuilder qb = todoContentItemDao.queryBuilder();
					qb.where(TodoContentItemDao.Properties.Todoitemid.eq(todoItem.getId()));
					qb.orderAsc(TodoContentItemDao.Properties.Sortid);
					Query query = qb.build();
					if (query != null){
						contentItemList = query.listLazy();
					}
				}
				
				if (contentItemList != null){
					TodoContentItem contentItem = null;
					Iterator<TodoContentItem> iterator = contentItemList.iterator();
					while (iterator.hasNext()) {
						contentItem = iterator.next();
						if (pushEntryPathList.size() > 0 && pushEntryPathList.get(0).equals(Long.toString(contentItem.getId()))){
							pushEntryPathList.remove(0);
							Fragment fragment = null;
							// Only the first link that is set is used, in this order: session
							// event, then navigation item, then media item.
							if (contentItem.getSessioneventitemid() != null) {
								SessionEventItem aSessionEventItem = BaseApplication.getDaoSession().getSessionEventItemDao().load(contentItem.getSessioneventitemid());
								if (aSessionEventItem != null){
									NavigationItemEntry entry = new NavigationItemEntry();
									entry.setUrl(aSessionEventItem.getDetailsurl());						
									entry.setPropertyId(aSessionEventItem.getId());
									entry.setTabletType(3);
									entry.setTitle(aSessionEventItem.getTitle());
									entry.setType(30);
									entry.setNavigationItemId(navigationItem.getId());
									Fragment fragment_tmp = entry.createFragment(getActivity());
									if (fragment_tmp instanceof BaseFragment){
										fragment = (BaseFragment) entry.createFragment(getActivity());
									}
								}
							}
							else if (contentItem.getNavigationitemid() != null) {
								NavigationItem navigationItem = BaseApplication.getDaoSession().getNavigationItemDao().load(contentItem.getNavigationitemid());
								if (navigationItem != null){
									NavigationItemEntry entry = new NavigationItemEntry();

									entry.setNavigationItemId(navigationItem.getId());
									entry.setTitle(navigationItem.getTitle());
									entry.setImage(navigationItem.getImage());
									entry.setType(navigationItem.getType());
									entry.setTabletType(navigationItem.getTablettype());
									entry.setTimestamp(navigationItem.getTimestamp());
									entry.setUrl(navigationItem.getUrl());
									Fragment fragment_tmp = entry.createFragment(getActivity());

									if (fragment_tmp instanceof BaseFragment){
										fragment = (BaseFragment) entry.createFragment(getActivity());
									}
								}
							}
							else if (contentItem.getMediaitemid() != null) {
								MediaItem aMediaItem = BaseApplication.getDaoSession().getMediaItemDao().load(contentItem.getMediaitemid());
								// Media with a details URL opens standalone in the inbox detail
								// view. Media without one opens in the navigation media view as a
								// single autoplaying item, which also receives the remaining push
								// path.
								if (aMediaItem != null && aMediaItem.getDetailsurl() != null && !aMediaItem.getDetailsurl().isEmpty()){
									fragment = new InboxMediaDetailFragment();	
									((InboxMediaDetailFragment)fragment).setMediaItem(aMediaItem);
									((InboxMediaDetailFragment)fragment).setFromInbox(true);
									Bundle arguments = new Bundle();
									arguments.putInt("SO_CoreBaseFragment_SelectedPropertyType", 1);
									arguments.putString("SO_BaseFragment_SelectedNavigationItemTitle", aMediaItem.getTitle());	
									arguments.putBoolean("SO_MasterDetailContentFragment_LoadStandalone", true);
									arguments.putString("SO_MasterDetailContentFragment_Url", aMediaItem.getDetailsurl());
									fragment.setArguments(arguments);
							}else if (aMediaItem != null){
									fragment = new NavigationMediaDetailFragment();
									List<MediaItem2> soMediaItems = new ArrayList<MediaItem2>();
									soMediaItems.add(aMediaItem.toSOItem());
									((NavigationMediaDetailFragment)fragment).setItems(soMediaItems);
									((NavigationMediaDetailFragment)fragment).setAutoPlayEnabled(true);
									Bundle arguments = new Bundle();
									arguments.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
									fragment.setArguments(arguments);
							}			
							}
								
								
										
							if (fragment != null){
								// When the row has an entryidpath, the opened screen's push path
								// is replaced by that single id. This lets the deep link continue
								// one level deeper.
								Bundle parameter = fragment.getArguments();
								
								if (contentItem.getEntryidpath() != null && Long.toString(contentItem.getEntryidpath()).length() > 0){
									ArrayList<String> pushEntryPathList = new ArrayList<String>();
									pushEntryPathList.add(Long.toString(contentItem.getEntryidpath()));
									parameter.putStringArrayList("SO_BaseFragment_PushEntryPathList", pushEntryPathList);
								}
								
								fragment.setArguments(parameter);
								app.base.BaseApplication.getEventBus().post(new FragmentConfig(fragment, true, true));
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Resolves a tapped row to its target screen in the background, using the same order of links
	 * as the push path code. For a session event, it builds the event detail view directly and
	 * passes the ids and details URL it needs. onPostExecute posts the screen on the main thread
	 * and does nothing when no target could be built.
	 */
	private class OpenItemTask extends AsyncTask<Void, Void, Fragment> {
				
		private TodoContentItem item;

		@Override
		protected Fragment doInBackground(Void... params) {
			Fragment fragment = null;
			if (item.getSessioneventitemid() != null){
				SessionEventItem sessionEvent = BaseApplication.getDaoSession().getSessionEventItemDao().load(item.getSessioneventitemid());
				if (sessionEvent != null){
					fragment = new EventListDetailFragment();
					Bundle arguments = new Bundle();
					arguments.putInt("SO_CoreBaseFragment_SelectedPropertyType", 1);
					// Uses the navigation item of this fragment, not that of the row, because
					// event rows carry no navigation item of their own.
					arguments.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItem.getId());
					arguments.putBoolean("SO_EventListDetail_LoadDetailInformation", true);
					arguments.putString("SO_EventListDetail_DetailsUrl", sessionEvent.getDetailsurl());
					arguments.putBoolean("SO_WebViewFragmentShowWebControls", false);
					arguments.putString("SO_BaseFragment_SelectedNavigationItemTitle", sessionEvent.getTitle());
					arguments.putLong("SO_EventListDetailFragment_SessionEventId", sessionEvent.getId());
					arguments.putLong("SO_CoreBaseFragment_SelectedPropertyId", sessionEvent.getId());
					
					try {
						// Hands the entryidpath on as a one-element push path, so the opened
						// screen can jump on to that entry.
						if (item.getEntryidpath() != null && Long.toString(item.getEntryidpath()).length() > 0){
							ArrayList<String> pushEntryPathList = new ArrayList<String>();
							pushEntryPathList.add(Long.toString(item.getEntryidpath()));
							arguments.putStringArrayList("SO_BaseFragment_PushEntryPathList", pushEntryPathList);
						}
					} catch (NumberFormatException nfe){}					
					fragment.setArguments(arguments);
				}
			} else if (item.getNavigationitemid() != null) {
				NavigationItem navigationItem = BaseApplication.getDaoSession().getNavigationItemDao().load(item.getNavigationitemid());
				if (navigationItem != null){
					NavigationItemEntry entry = new NavigationItemEntry();
					entry.setNavigationItemId(navigationItem.getId());
					entry.setTitle(navigationItem.getTitle());
					entry.setImage(navigationItem.getImage());
					entry.setType(navigationItem.getType());
					entry.setTabletType(navigationItem.getTablettype());
					entry.setTimestamp(navigationItem.getTimestamp());
					entry.setUrl(navigationItem.getUrl());
					Fragment fragment_tmp = entry.createFragment(getActivity());
					if (fragment_tmp instanceof BaseFragment){
						fragment = (BaseFragment) entry.createFragment(getActivity());
					}
				}
			}
			else if (item.getMediaitemid() != null) {
				MediaItem aMediaItem = BaseApplication.getDaoSession().getMediaItemDao().load(item.getMediaitemid());
				if (aMediaItem != null && aMediaItem.getDetailsurl() != null && !aMediaItem.getDetailsurl().isEmpty()){
					fragment = new InboxMediaDetailFragment();	
					((InboxMediaDetailFragment)fragment).setMediaItem(aMediaItem);
					((InboxMediaDetailFragment)fragment).setFromInbox(true);
					Bundle arguments = new Bundle();
					arguments.putInt("SO_CoreBaseFragment_SelectedPropertyType", 1);
					arguments.putString("SO_BaseFragment_SelectedNavigationItemTitle", aMediaItem.getTitle());	
					arguments.putBoolean("SO_MasterDetailContentFragment_LoadStandalone", true);
					arguments.putString("SO_MasterDetailContentFragment_Url", aMediaItem.getDetailsurl());
					fragment.setArguments(arguments);
			}else if (aMediaItem != null){
					fragment = new NavigationMediaDetailFragment();
					List<MediaItem2> soMediaItems = new ArrayList<MediaItem2>();
					soMediaItems.add(aMediaItem.toSOItem());
					((NavigationMediaDetailFragment)fragment).setItems(soMediaItems);
					((NavigationMediaDetailFragment)fragment).setAutoPlayEnabled(true);
					Bundle arguments = new Bundle();
					arguments.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
					fragment.setArguments(arguments);
			}			
			}
			return fragment;
		}
	   
		/**
		 * Runs on the thread pool, so these tasks do not queue behind one another on AsyncTask's
		 * default serial executor.
		 */
		public void start(Void... params) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
	    
	    @Override
		protected void onPostExecute(Fragment result) {
			if (result != null){
				app.base.BaseApplication.getEventBus().post(new FragmentConfig(result, true, true));
			}
		}
	    
		private OpenItemTask (TodoContentItem aItem){
			super();
			this.item = aItem;
		}
	}
	
	/**
	 * Fills the list and then decides whether loading is finished. While a server sync is pending
	 * (headerLoaded true), an empty local result leaves the progress bar visible; a non-empty
	 * result, or no pending sync, hides it and stops the refresh indicator.
	 */
	protected void onItemsLoaded(LazyList<TodoContentItem> items, boolean refresh){
		updateList(items);
		if (!headerLoaded || (items != null && items.size() > 0)){
			app.base.BaseApplication.setDebugMode(false);
			hideProgressBar();
			stopRefreshing();
		}
		// Always cleared, so the next loadFromServer call shows the progress bar again unless
		// onRefresh sets refreshing first.
		refreshing = false;
		if (refresh){
			onLoadFinished();
		}
	}
	
	/**
	 * Every caller in this class uses the two-argument constructor, so refresh is true and
	 * onLoadFinished runs after each load.
	 */
	private class LoadItemsTask extends AsyncTask<Void, Void, LazyList<TodoContentItem>> {

		private long itemId;
		private boolean refresh;
		private int filter;
		
		@Override
		protected LazyList<TodoContentItem> doInBackground(Void... params) {
			LazyList<TodoContentItem> result = null;	
			
			AbstractDao todoContentItemDao = BaseApplication.getDaoSession().getTodoContentItemDao();
			if (todoContentItemDao != null){
				Query query = null;
				if (filter == 1) {
					QueryBuilder qb = todoContentItemDao.queryBuilder();
					// Rows whose Processed value is null match neither filter. The newest display
					// timestamp comes first.
					qb.where(TodoContentItemDao.Properties.Todoitemid.eq(itemId), TodoContentItemDao.Properties.Processed.eq(0));
					qb.orderDesc(TodoContentItemDao.Properties.Displaytimestamp);
					query = qb.build();
				} else if (filter == 2) {
					QueryBuilder qb = todoContentItemDao.queryBuilder();
					qb.where(TodoContentItemDao.Properties.Todoitemid.eq(itemId), TodoContentItemDao.Properties.Processed.eq(1));
					qb.orderDesc(TodoContentItemDao.Properties.Displaytimestamp);
					query = qb.build();
				}
				if (query != null){
					result = query.listLazy();
				}
			}
			return result;
		}
	    
		public void start(Void... params) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
	    
	    @Override
		protected void onPostExecute(LazyList<TodoContentItem> result) {
	    	onItemsLoaded(result, this.refresh);
		}
	    
	    private LoadItemsTask (long itemId, int filter){
	    	this(itemId, true, filter);
	    }
		
		private LoadItemsTask (long itemId, boolean refresh, int filter){
			super();
			this.itemId = itemId;
			this.refresh = refresh;
			this.filter = filter;
		}
	}
	
	protected void loadItems(){
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			this.headerLoaded = true;
			loadFromServer();
		} else {
			if (todoItem != null){
				new LoadItemsTask(todoItem.getId(), filterState).start();
			}else {
				new LoadTodoItemTask(false).start();
			}
		}
	}
	
	
	private void openOrProcessItem(TodoContentItem item, boolean openNavigationOnTap){

		if (adapter != null){
			// Called before the network request so the adapter's closeAllItems() runs first, as in the tab
			// listener.
			adapter.closeAllItems();
		}
		
		// Example: processed = 1 with a delete URL posts a delete. processed = 0 with a process
		// URL posts the processed flag. processed = 0 with no process URL sends nothing, and so
		// does processed = 2.
		if (item.getProcessed() != null && (item.getProcessed() != 0 || todoItem.getProcessurl() == null || todoItem.getProcessurl().isEmpty())){
			if (item.getProcessed() == 1 && todoItem.getDeleteurl() != null && !todoItem.getDeleteurl().isEmpty()){
				DefaultHttpResponse response = new DefaultHttpResponse();
				// The op 36 response is handled in onJSONResponseEvent, which deletes the local
				// row and refreshes.
				response.setJSONOperation(ServiceRequest.postOp36WithId(todoItem.getDeleteurl(), item.getId()));
				BaseApplication.getNetworkService().add(new SO_ConnectionTask(response));
			}
		} else {
			DefaultHttpResponse response = new DefaultHttpResponse();
			// Sends the inverse of the current state: 0 or null becomes true, any other value false. Only
			// the first branch can reach this line with a nonzero value, so in practice it always
			// posts true.
			response.setJSONOperation(ServiceRequest.postOp35WithProcessed(todoItem.getProcessurl(), item.getId(), item.getProcessed() != null && item.getProcessed() != 0 ? false : true));
			BaseApplication.getNetworkService().add(new SO_ConnectionTask(response));
		}
		
		if (openNavigationOnTap){
			new OpenItemTask(item).start();
		}
	}
	
	

	private class SyncTimestampTask extends AsyncTask<Void, Void, Void> {

		private String url;
		private ConnectionTaskQueue queue;
		
		@Override
		protected Void doInBackground(Void... params) {
			// newest content timestamp of the todo item assigned to this navigation item
			String queryString = "SELECT max (TODO_CONTENT_ITEM." + TodoContentItemDao.Properties.Timestamp.columnName + ")"
                   + " FROM TODO_CONTENT_ITEM, TODO_ITEM, NAVIGATION_TODO_ASSIGNMENT"
                   + " WHERE NAVIGATION_TODO_ASSIGNMENT." + NavigationTodoAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId()
                   +  " AND NAVIGATION_TODO_ASSIGNMENT." + NavigationTodoAssignmentDao.Properties.Todoitemid.columnName + " = TODO_ITEM." + TodoItemDao.Properties.Id.columnName
                   +  " AND TODO_ITEM." + TodoItemDao.Properties.Id.columnName + " = TODO_CONTENT_ITEM." + TodoContentItemDao.Properties.Todoitemid.columnName;

			// Stays 0 when the query yields no cursor or no row. In that case the request is sent
			// with timestamp 0.
			long dbTimestamp = 0;
			Cursor cursor = BaseApplication.getDaoSession().getDatabase().rawQuery(queryString, null);
			if (cursor != null){
				if (cursor.getCount() > 0){
					if (cursor.moveToFirst()){
						dbTimestamp = cursor.getLong(0);
					}
				}
				cursor.close();
			}
			
			DefaultHttpResponse response = new DefaultHttpResponse();
			response.setJSONOperation(ServiceRequest.getOp33Timestamped(url, dbTimestamp));
			// The response comes back through onJSONResponseEvent as operation type 33.
			queue.add(new SO_ConnectionTask(response));
			
			return null;
		}
	    
		public void start(Void... params) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
	    
	    @Override
		protected void onPostExecute(Void result) {
		}
	    
		private SyncTimestampTask(String url, ConnectionTaskQueue queue){
			super();
			this.url = url;
			this.queue = queue;
		}
	}
	
	protected void syncItemDetails(){
		if (todoItem != null && todoItem.getItemsurl() != null && !todoItem.getItemsurl().isEmpty()){
			new SyncTimestampTask(todoItem.getItemsurl(), BaseApplication.getNetworkService()).start();
		}
	}
	
	private class LoadTodoItemTask extends AsyncTask<Void, Void, TodoItem> {

		private boolean loadDetails;
		
		@Override
		protected TodoItem doInBackground(Void... params) {
			TodoItem result = null;	
			
			AbstractDao todoItemDao = BaseApplication.getDaoSession().getTodoItemDao();		
			if (todoItemDao != null){
				Query qb = todoItemDao.queryRawCreate(", NAVIGATION_TODO_ASSIGNMENT navtodass WHERE T."
	                + TodoItemDao.Properties.Id.columnName + " =  navtodass." + NavigationTodoAssignmentDao.Properties.Todoitemid.columnName
	                + " AND navtodass." + NavigationTodoAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId());
				// unique throws DaoException when the join yields more than one row. The fallback
				// then keeps the first row of the full list.
				try {
					result = (TodoItem) qb.unique();
				} catch (DaoException e) {
					Log.i("TodoListFragment", "Multiple FormItems where found, using the first one");
					List<TodoItem> list = qb.list();
					result = list.get(0);
				}
			}
			return result;
		}
	    
		public void start(Void... params) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
	    
	    @Override
		protected void onPostExecute(TodoItem result) {
	    	if (result != null){
				setTodoItem(result);		
				if (loadDetails){
					syncItemDetails();
				} else {
					new LoadItemsTask(result.getId(), filterState).start();
				}
			} else {
				hideProgressBar();
			}
		}
	    
		private LoadTodoItemTask (boolean loadDetails){
			super();
			this.loadDetails = loadDetails;
		}
		
	}
	
	private class SyncTodoItemTask extends AsyncTask<Void, Void, Void> {
		private ConnectionTaskQueue queue;
		
		@Override
		protected Void doInBackground(Void... params) {
			AbstractDao todoItemDao = BaseApplication.getDaoSession().getTodoItemDao();
			TodoItem cachedForm = null;
			if (todoItemDao != null){
				Query qb = todoItemDao.queryRawCreate(", NAVIGATION_TODO_ASSIGNMENT navtodass WHERE T."
	                + TodoItemDao.Properties.Id.columnName + " =  navtodass." + NavigationTodoAssignmentDao.Properties.Todoitemid.columnName
	                + " AND navtodass." + NavigationTodoAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId());
				try {
					cachedForm = (TodoItem) qb.unique();
				} catch (DaoException e) {
					Log.i("TodoListFragment", "Multiple FormItems where found, using the first one");
					List<TodoItem> list = qb.list();
					cachedForm = list.get(0);
				}
			}
			
			DefaultHttpResponse response = new DefaultHttpResponse();
			response.setJSONOperation(ServiceRequest.getOp32Timestamped(navigationItem.getUrl(), cachedForm != null ? cachedForm.getTimestamp() : 0));
			queue.add(new SO_ConnectionTask(response));
			
			return null;
		}
	    
		public void start(Void... params) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
	    
	    @Override
		protected void onPostExecute(Void result) {
		}
	    
		private SyncTodoItemTask(ConnectionTaskQueue queue){
			super();
			this.queue = queue;
		}
	}

	/**
	 * Only stores the item; callers start the matching list load themselves.
	 */
	public void setTodoItem(TodoItem item){
		this.todoItem = item;
	}
	
	/**
	 * The progress bar is shown only for loads not started by onRefresh. The result of
	 * addHttpScheme is only checked for null, and SyncTodoItemTask sends navigationItem.getUrl()
	 * itself.
	 */
	protected void loadFromServer(){
		if (!refreshing){
			showProgressBar();
		}
		if (navigationItem != null){
			String url = LinkOpener.addHttpScheme(navigationItem.getUrl());
			if (url != null){
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					this.headerLoaded = true;
					new SyncTodoItemTask(BaseApplication.getNetworkService()).start();
				} else {
					showOfflineMessage();
				}
			}
		}
	}
	
	@Override
	protected boolean isSwipeRefreshEnabled() {
		return true;
	}

	protected void reloadAll(){
		new LoadTodoItemTask(false).start();
		loadItems();
	}
	
	/**
	 * Marks the fragment for reloads on later resumes. On phones it starts a refresh right away;
	 * on tablets it only calls onLoadFinished.
	 */
	@Override
	public void setupEventBusAndToolbar(){
		super.setupEventBusAndToolbar();
		
		needsRefresh = true;
		
		if (!app.base.BaseApplication.isTablet()){
			pendingReload = false;
			onRefresh();
		} else {
			onLoadFinished();
		}		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (firstResume){
			needsRefresh = true;
			reloadAll();
			firstResume = false;
		} else if (needsRefresh){
			loadItems();
		}
	}
	
	@Override
	protected void onRefresh() {
		// loadItems or the server responses lead to onItemsLoaded, which clears this flag again.
		refreshing = true;
		loadItems();
	}
	
	@Subscribe
	public void onDatabaseEvent(ResultItem databaseEvent){
		switch (databaseEvent.getCode()){
		case 24: 
			new LoadTodoItemTask(true).start();		
			break;
		case 25: 
			new LoadItemsTask(todoItem.getId(), filterState).start();
			// Cleared after the load is started, so the onItemsLoaded call for this load hides the
			// progress bar even for an empty list.
			headerLoaded = false;
			break;
		default:
			break;
		}
	}
	
	@Subscribe
	public void onJSONResponseEvent(DefaultHttpResponse aResponse){
		if (!aResponse.isError()){
			if (aResponse.getJSONOperation().getJSONOperationType() == 32){
				try {
					String content = new String(aResponse.getByteArray(), "UTF-8");
					SO_DatabaseInsertTask dit = new SO_DatabaseInsertTask(content, TodoItem.class, 24, navigationItem.getId());
					dit.executeContent();
				} catch (Exception e) {
				}
			}
			else if (aResponse.getJSONOperation().getJSONOperationType() == 33){
				try {
					String content = new String(aResponse.getByteArray(), "UTF-8");
					SO_DatabaseInsertTask dit = new SO_DatabaseInsertTask(content, SO_TodoContentItems.class, 25, navigationItem.getId(), todoItem.getId());
					dit.executeContent();
				} catch (Exception e) {
				}				
			}
			else if (aResponse.getJSONOperation().getJSONOperationType() == 35){
				// mirror the posted processed state in the local database
				long id = -1;
				// Parameter names are matched case-insensitively. An id that cannot be parsed
				// becomes -1, and no row is changed. Example: id "17" with processed "1" sets row
				// 17 to processed 1.
				int processed = 0;
				for (NameValuePair entry : aResponse.getJSONOperation().getPostParameter()){
					if (entry.getName().equalsIgnoreCase("id")){
						try {
							id = Long.parseLong(entry.getValue());
						} catch (NumberFormatException e){
							id = -1;
						}
					} else if (entry.getName().equalsIgnoreCase("processed")) {
						try {
							processed = Integer.parseInt(entry.getValue());
						} catch (NumberFormatException e){
							processed = 0;
						}
					}
				}
				
				if (id > 0){
					AbstractDao todoContentItemDao = BaseApplication.getDaoSession().getTodoContentItemDao();
					TodoContentItem item = (TodoContentItem) todoContentItemDao.load(id);
					if (item != null){
						item.setProcessed(processed);
						todoContentItemDao.update(item);
					}
				}		
				// onRefresh sets refreshing, which makes loadFromServer skip showProgressBar, so
				// the bar is shown explicitly here first.
				showProgressBar();
				onRefresh();
				
			} else if (aResponse.getJSONOperation().getJSONOperationType() == 36){
				// remove the deleted item from the local database
				long id = -1;
				// Stops at the first id parameter. A missing or unparsable id leaves id at -1, and
				// nothing is deleted.
				for (NameValuePair entry : aResponse.getJSONOperation().getPostParameter()){
					if (entry.getName().equalsIgnoreCase("id")){
						try {
							id = Long.parseLong(entry.getValue());
						} catch (NumberFormatException e){
							id = -1;
						}
						break;
					} 
				}
				
				if (id > 0){
					AbstractDao todoContentItemDao = BaseApplication.getDaoSession().getTodoContentItemDao();
					TodoContentItem item = (TodoContentItem) todoContentItemDao.load(id);
					if (item != null){
						todoContentItemDao.delete(item);
					}
				}		
				showProgressBar();
				onRefresh();
				
			}
		}
	}
	
	@Subscribe
	public void onTodolistActionEvent(TodoContentHolder holder){
		if (holder.getTodoContent() != null){
			openOrProcessItem(holder.getTodoContent(), false);
		}
	}
	
	@Subscribe
	public void onLogoutEvent(LogoutEvent aEvent){
	}
	
}
