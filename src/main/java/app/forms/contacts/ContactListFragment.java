/*
 * Shows a searchable list of contacts for a form and reports the one the user taps. onCreate takes
 * the screen title from formLayout, and onCreateView sets up the RecyclerView and, when online,
 * queues a request to formLayout's URL tagged with pageId. The answer arrives on the event bus as
 * a JsonResponse, is parsed by Gson into an array, handed to resultCallback and then shown on the
 * UI thread. showContacts builds or refills the ContactListAdapter and reapplies the current
 * search text, and a row click goes to selectListener with that text. formLayout must be set
 * before onCreate, because its title and URL are read only there and in onCreateView.
 */
package app.forms.contacts;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.forms.gson.SO_FormLayoutItem;
import de.almelor.project.android.forms.gson.SO_FormSingleContactItem;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.helper.MessageHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.base.BaseApplication;
import app.resources.strings.LayoutIds;
import app.resources.strings.MenuResources;
import app.resources.strings.StringResourceIds;
import app.resources.strings.ViewIds;
import app.forms.callback.Action;
import app.forms.callback.ContactListener;
import app.forms.callback.ResultCallback;
import app.network.response.JsonResponse;
import app.net.okhttp.HttpOperation;
import app.ui.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactListFragment extends BaseFragment implements ItemClickListener<SO_FormSingleContactItem> {

	//______________________________________________________________________________________________________
	//	MEMBERS
	//______________________________________________________________________________________________________
	
	public List<SO_FormSingleContactItem> items;
	/**
	 * Query given through setSearchQuery and applied once after the first layout pass; the adapter
	 * filtering itself reads searchText.
	 */
	private String searchQuery;
	
	/**
	 * Stays null until a non-empty list arrives, see getOrCreateAdapter.
	 */
	protected ContactListAdapter adapter;
	protected SO_RecyclerView recyclerView;
	protected SO_FormLayoutItem formLayout;
	protected ContactListener selectListener;
	private Action cancelListener;
	/**
	 * Receives the parsed array on the event bus background thread, before the list is shown.
	 */
	private ResultCallback<SO_FormSingleContactItem[]> resultCallback;

	//______________________________________________________________________________________________________
	//	PUBLIC METHODS
	//______________________________________________________________________________________________________
	
	public void setFormLayout(SO_FormLayoutItem formLayout) {
		this.formLayout = formLayout;
	}
	// --------------------------------------------------------------------------------------------
	public void setCancelListener(Action cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setResultCallback(ResultCallback<SO_FormSingleContactItem[]> resultCallback) {
		this.resultCallback = resultCallback;
	}

	public void setSelectListener(ContactListener selectListener) {
		this.selectListener = selectListener;
	}

	// --------------------------------------------------------------------------------------------
	public void setSearchQuery(String q) {
		this.searchQuery = q;
	}

	// --------------------------------------------------------------------------------------------

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Contacts passed in with setItems are shown at once, without hiding the progress bar.
		if(items != null && !items.isEmpty()) {
			showContacts(items, false);
		}
		// A preset query waits for the first layout pass, so it runs once the views have been laid
		// out.
		if(rootView != null && searchQuery != null && !searchQuery.isEmpty()) {
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// run the initial search once, after the first layout pass
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						// removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean), so
						// older devices use the earlier name; removing the listener first makes
						// the search run a single time.
						rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					startSearch(searchQuery, true);
					onSearchTextChanged(searchQuery);
				}
			});
		}
	}
	// --------------------------------------------------------------------------------------------
	
	@Override
	public boolean dismissDialogIfShowing() {
		// The cancel action runs on every call, whether or not a dialog turns out to be showing.
		if(cancelListener != null) {
			cancelListener.execute();
		}
		return super.dismissDialogIfShowing();
	}
	
	//______________________________________________________________________________________________________
	//	EVENTBUS
	//______________________________________________________________________________________________________
	
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onNetworkResponse(JsonResponse response) {
		// Only a response whose operation uuid equals pageId, the uuid put on the request in
		// onCreateView, is handled; other responses and error responses are ignored.
		if(response.getJSONOperation() != null && response.getJSONOperation().getUuid() != null) {
			if(response.getJSONOperation().getUuid().equals(pageId)) {
				if(!response.isError()) {
					try {
						// UTF-8 is supported on every Java platform, so the catch below only
						// satisfies the checked exception.
						String result = new String(response.getByteArray(), "UTF-8");

						// Gson returns null for an empty body, so resultCallback may receive null.
						final SO_FormSingleContactItem[] list = new Gson().fromJson(result, SO_FormSingleContactItem[].class);
						if(resultCallback != null) {
							resultCallback.onResult(list);
						}
						// A null or empty result leaves the list and the progress bar as they are;
						// a non-empty one is shown on the UI thread, since views must not be
						// touched from this background thread.
						if(list != null && list.length > 0) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showContacts(Arrays.asList(list), true);
								}
							});
						}
					} catch(UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	//______________________________________________________________________________________________________
	//	INTERNAL METHODS
	//______________________________________________________________________________________________________
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Default title, replaced by formLayout's title when that is non-empty.
		selectedNavigationItemTitle = getResources().getString(StringResourceIds.STR_SelectContact);
		if(formLayout != null && formLayout.getTitle() != null && !formLayout.getTitle().isEmpty()) {
			selectedNavigationItemTitle = formLayout.getTitle();
		}
	}
	// --------------------------------------------------------------------------------------------

	@Override
	protected void onSearchTextChanged(String text) {
		super.onSearchTextChanged(text);
		if(adapter != null) {
			// filter() works asynchronously: the matching rows reach the adapter later through
			// publishResults, which redraws once more.
			adapter.getFilter().filter(text);
			adapter.notifyDataSetChanged();
		}
	}

	// --------------------------------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

		if(contentContainer != null) {
			// The list layout goes inside the base fragment's content container; without a
			// container no list is built and no request is sent.
			inflater.inflate(LayoutIds.fragment_recyclerview, contentContainer, true);

			recyclerView = contentContainer
					.findViewById(ViewIds.fragment_recyclerview);
			if(recyclerView != null) {
				// Tells RecyclerView that content changes do not resize the list view itself, so
				// it can skip measuring it again.
				recyclerView.setHasFixedSize(true);
				LinearLayoutManager llm = new LinearLayoutManager(getActivity());
				recyclerView.setLayoutManager(llm);
			}

			// Offline, a snackbar is shown and no request is queued.
			if(NetworkUtils.isNetworkAvailable(getActivity())) {
				showProgressBar();
				if(formLayout != null && formLayout.getUrl() != null) {
					HttpOperation operation = new HttpOperation();
					operation.setHttpMode(0);
					// onNetworkResponse matches this uuid to pick out the answer to this request.
					operation.setUuid(pageId);
					operation.setURLString(formLayout.getUrl());
					// The request is not run here but added as a task to the application-wide
					// ConnectionTaskQueue.
					BaseApplication.getExtra(ConnectionTaskQueue.class).add(new SO_ConnectionTask(new JsonResponse(operation)));
				}
			} else {
				MessageHelper.showSnackbar(coordinatorLayout, StringResourceIds.STR_Offline);
			}
		}
		return rootView;
	}

	// --------------------------------------------------------------------------------------------

	@Override
	protected ViewGroup getScrollableView() {
		return recyclerView;
	}

	// --------------------------------------------------------------------------------------------
	
	protected ContactListAdapter getOrCreateAdapter(List<SO_FormSingleContactItem> list) {
		// An adapter is created only for a non-empty list; otherwise it stays null and null is
		// returned, so showContacts sets no adapter.
		if(adapter == null) {
			if(list != null && list.size() > 0) {
				adapter = new ContactListAdapter(getActivity(), LayoutIds.row_contactlist, list, this);
				// A search typed before the data arrived is applied at once, so the first rows
				// shown already match it.
				if(searchText != null && !searchText.isEmpty()) {
					adapter.getFilter().filter(searchText);
				}
			}
		} else {
			// An existing adapter gets the new full list, filtered again by the current search
			// text.
			adapter.setItems(list);
			if(searchText != null && !searchText.isEmpty()) {
				adapter.getFilter().filter(searchText);
			}
		}
		return adapter;
	}

	// --------------------------------------------------------------------------------------------

	protected void showContacts(List<SO_FormSingleContactItem> list, boolean hideProgressBar) {
		// The adapter is set again on every call, also when getOrCreateAdapter returned the
		// existing one.
		recyclerView.setAdapter(getOrCreateAdapter(list));
		if(hideProgressBar) {
			hideProgressBar();
		}
	}

	// --------------------------------------------------------------------------------------------


	@Override
	public void onItemClick(SO_FormSingleContactItem item, View view, int position) {
		// searchText is read before the action mode is switched off and the keyboard hidden, and
		// this saved value goes to the listener with the picked item.
		String query = searchText;
		updateActionModeState(false);
		LayoutHelper.hideKeyboard(getActivity());
		if(selectListener != null) {
			selectListener.onContactPicked(item, query);
		}
	}

	//______________________________________________________________________________________________________
	//	OVERRIDE METHODS
	//______________________________________________________________________________________________________

	@Override
	protected boolean isSwipeRefreshEnabled() {
		// No pull-to-refresh: the list is requested once, when the view is created.
		return false;
	}

	// --------------------------------------------------------------------------------------------

	@Override
	protected int getMenuResId() {
		return MenuResources.menu_forms_contact_list;
	}

	// --------------------------------------------------------------------------------------------

	@Override
	protected boolean isToolbarEnabled() {
		return false;
	}

	@Override
	protected void onRefresh() {

	}

	/**
	 * Only stores the list; onViewCreated shows it, so a list set after the view exists needs
	 * showContacts to appear.
	 */
	public void setItems(List<SO_FormSingleContactItem> items) {
		this.items = items;
	}
}
