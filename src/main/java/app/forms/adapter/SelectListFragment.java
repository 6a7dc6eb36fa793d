/*
 * Shows the values of a form layout item as a selectable list in a recycler view and reports the
 * choice over the application event bus. onCreate reads the arguments: single or multi selection,
 * the tag identifier, flat or sectioned loading, and the keys to preselect. onViewCreated then
 * starts one of the two background loaders. Each loader hands its result to showValues on the main
 * thread, which creates or refills the adapter and hides the progress bar shown in onCreateView.
 * In single mode a row click posts the selection and closes the screen. In multi mode the toolbar
 * OK item does that instead.
 */
package app.forms.adapter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import app.base.BaseApplication;
import app.resources.strings.LayoutIds;
import app.resources.strings.MenuResources;
import app.resources.strings.ViewIds;
import app.ui.base.BaseFragment;
import app.forms.model2.ValuesField;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.forms.gson.SO_FormLayoutItem;
import de.almelor.project.android.forms.gson.SO_FormValuesItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectListFragment extends BaseFragment {

    protected SO_FormLayoutItem formLayoutItem;

    protected FormValuesAdapter adapter;

    protected SO_RecyclerView recyclerView;

    /**
     * When false, one click ends the selection and onToolbarCreated hides the OK item; read from
     * the arguments, default false.
     */
    protected boolean selectionModeMulti;

    /**
     * Passed unchanged into each ValuesField this fragment posts; stays null when the arguments
     * lack it.
     */
    private String addictedTagIdentifier;

    /**
     * Keys or titles to preselect, parsed in onCreate; null when no such argument was given, and
     * then the loaders mark nothing as selected.
     */
    protected List<String> selectedKeys;

    /**
     * Picks SimpleValuesLoader when true and SectionedValuesLoader when false.
     */
    protected boolean createListSimple = false;

    protected boolean showValuesInList = false;

    /**
     * Built once and reused, so a second adapter creation does not stack a new decoration object.
     */
    protected StickyHeaderDecoration decoration;

    /**
     * Every click first toggles the item in the adapter, so getSelectedItems already reflects it;
     * in multi mode nothing else happens and the user confirms through OK.
     */
    ItemClickListener itemClickListener = new ItemClickListener<SO_FormValuesItem>() {
        @Override
        public void onItemClick(SO_FormValuesItem item, View view, int position) {
            if (adapter != null) {

                adapter.toggleItem(item);

                if (!selectionModeMulti) {

                    // An open action mode is finished and its state reset before the screen
                    // closes.
                    if (actionMode != null) {
                        actionMode.finish();
                        updateActionModeState(false);
                    }

                    // This post omits showValuesInList, unlike the OK path in onOptionsItemSelected.
                    BaseApplication.getEventBus().post(new ValuesField(adapter.getSelectedItems(), addictedTagIdentifier));

                    // Shown as a dialog, the fragment dismisses itself; otherwise it leaves
                    // through the activity's back handling.
                    if(dialogShowing && getDialog()!=null) {
                        getDialog().dismiss();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Posts only once an adapter exists, but returns true in every case, so a tap before
        // loading finishes is consumed without closing.
        if (menuItem.getItemId() == ViewIds.selectlist_ok) {
            if(adapter!=null) {
                // send back values
                BaseApplication.getEventBus().post(new ValuesField(adapter.getSelectedItems(), addictedTagIdentifier, showValuesInList));
                if (!dialogShowing) {
                    getActivity().onBackPressed();
                } else {
                    if (getDialog() != null) {
                        // this is a dialog fragment close it
                        getDialog().dismiss();
                    }
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loader choice is read in onCreate, so the arguments must already be applied by this point.
        // formLayoutItem must be set through setFormLayoutItem before the view is created,
        // otherwise the loader fails in the background.
        if(createListSimple) {
            new SimpleValuesLoader(formLayoutItem).startLoading();
        } else {
            new SectionedValuesLoader(formLayoutItem).startLoading();
        }
    }

    @Override
    protected void onToolbarCreated(Toolbar toolbar) {
        super.onToolbarCreated(toolbar);
        if(getToolbar()!=null && getToolbar().getMenu()!=null) {

            // Single mode closes on the row click itself, so the OK item has no role there.
            if (!selectionModeMulti) {
                getToolbar().getMenu().findItem(ViewIds.selectlist_ok).setVisible(false);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle!=null) {
            selectionModeMulti = bundle.getBoolean("SO_FormSelectListFragment_SelectionModeMulti", false);
            addictedTagIdentifier = bundle.getString("SO_FormSelectListFragment_AddictedTagIdentifier", null);
            createListSimple = bundle.getBoolean("SO_FormSelectListFragment_CreateListSimple", false);
            showValuesInList = bundle.getBoolean("SO_FormSelectListFragment_ShowValuesInList", false);
            // A value such as "k1;k2" becomes the list [k1, k2]; Arrays.asList gives a fixed-size
            // list, so entries can be checked but not added.
            if(bundle.getString("SO_FormSelectListFragment_SelectedKeys", null)!=null){
                selectedKeys = Arrays.asList(bundle.getString("SO_FormSelectListFragment_SelectedKeys").split(";"));
            }
        }

    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected void onSearchTextChanged(String filterName) {
        super.onSearchTextChanged(filterName);
        // Before the first load there is no adapter, so search text typed then is dropped.
        if(adapter!=null) {
            adapter.getFilter().filter(filterName);
            adapter.notifyDataSetChanged();
        }



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // The list is inflated only into the content container from the base class; without it
        // recyclerView stays null.
        if(contentContainer!=null) {
            inflater.inflate(LayoutIds.fragment_recyclerview, contentContainer, true);
            recyclerView = (SO_RecyclerView)contentContainer.findViewById(ViewIds.fragment_recyclerview);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            // The bar stays visible until showValues runs with the loader's result.
            showProgressBar();
        }
        return rootView;
    }


    @Override
    protected ViewGroup getScrollableView() {
        return recyclerView;
    }

    protected FormValuesAdapter getOrCreateAdapter(List<SO_FormValuesItem> valuesItems) {

        // A first call with an empty list leaves adapter null and returns null, so the recycler
        // view gets no adapter; a later non-empty call creates it.
        if (adapter == null) {
            if (valuesItems.size() > 0) {
                adapter = new FormValuesAdapter(
                        getActivity(),
                        LayoutIds.row_selectlist,
                        valuesItems,
                        selectionModeMulti,
                        itemClickListener);

                // The decoration is added only when getItemCount() is greater than 1, and only when the
                // adapter is first created. A later setItems does not revisit this decision.
                if (adapter.getItemCount() > 1) {
                    if(decoration==null) {
                        decoration = new StickyHeaderDecoration(adapter);
                    }
                    recyclerView.addItemDecoration(decoration);
                }
            }
        } else {
            // An existing adapter is refilled, so its selection mode and click listener stay as
            // first set.
            adapter.setItems(valuesItems);
        }
        return adapter;
    }

    protected void showValues(List<SO_FormValuesItem> valuesItems) {
        // Reached from onPostExecute, so it runs on the main thread with the finished list.
        recyclerView.setAdapter(getOrCreateAdapter(valuesItems));
        hideProgressBar();
    }

    @Override
    protected int getMenuResId() {
        return MenuResources.menu_selectlist;
    }

    public void setFormLayoutItem(SO_FormLayoutItem formLayoutItem) {
        this.formLayoutItem = formLayoutItem;
    }

    @Override
    protected void onRefresh() {

    }

    /**
     * Flattens two levels: each child of the layout item that has values acts as a section, and
     * its sub-items that have values become rows tagged with that section's title and number.
     */
    public class SectionedValuesLoader  extends AsyncTask<Void, Void, List<SO_FormValuesItem>> {

        private SO_FormLayoutItem layoutItem;

        public SectionedValuesLoader(SO_FormLayoutItem layoutItem) {
            this.layoutItem = layoutItem;
        }

        @Override
        protected List<SO_FormValuesItem> doInBackground(Void... params) {
            List<SO_FormValuesItem> values = new ArrayList<>();

            // Worked example: sections with 2 and 1 sub-items give i 1 then rows 1, 2, then i 4
            // and row 4; the header counts leave gaps in origPosition.
            if (layoutItem.getItems() != null && layoutItem.getItems().size() > 0) {
                int i = 0;
                int sec = 0;
                for (SO_FormLayoutItem item : layoutItem.getItems()) {

                    // The counter i advances for each child with values even when it has no
                    // sub-items, so such children still shift later positions.
                    if (item.getValues() != null) {
                        i++;

                        if (item.getValues().getItems() != null && item.getValues().getItems().size() > 0) {
                            // The section number counts only children with a non-empty sub-item
                            // list, starting at 1; it advances even if none of those sub-items has
                            // values.
                            sec++;
                            for (SO_FormLayoutItem subItem : item.getValues().getItems()) {
                                if (subItem.getValues() != null) {

                                    SO_FormValuesItem valuesItem = new SO_FormValuesItem();

                                    valuesItem.setKey(subItem.getKey());
                                    // A match on the key or, failing that, on the title marks the
                                    // row selected; with no match the new item keeps its default
                                    // state.
                                    if(selectedKeys!=null) {
                                        if(selectedKeys.contains(subItem.getKey())) {
                                            // if the values key is in selected keys, then preselect the item
                                            valuesItem.setSelected(true);
                                        } else if(selectedKeys.contains(subItem.getValues().getTitle())){
                                            // if the values title is in selected keys, then preselect the item
                                            valuesItem.setSelected(true);
                                        }
                                    }

                                    valuesItem.setSectionId(0);
                                    valuesItem.setTitle(subItem.getValues().getTitle());
                                    valuesItem.setSubtitle(subItem.getValues().getSubtitle());
                                    valuesItem.setImage(subItem.getValues().getImage());
                                    valuesItem.setSectionName(item.getValues().getTitle());
                                    valuesItem.setSectionId(sec);

                                    valuesItem.setOrigPosition(i);

                                    values.add(valuesItem);
                                    i++;
                                }
                            }
                        }
                    }
                }
            }
            return values;
        }

        public void startLoading(Void... params) {
            // Runs on the shared thread pool rather than the serial executor, so the load can
            // overlap other tasks.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(List<SO_FormValuesItem> result) {
            showValues(result);
        }
    }

    /**
     * Uses the values of each direct child of the layout item as rows, with no sections.
     */
    public class SimpleValuesLoader  extends AsyncTask<Void, Void, List<SO_FormValuesItem>> {

        private SO_FormLayoutItem layoutItem;

        public SimpleValuesLoader(SO_FormLayoutItem layoutItem) {
            this.layoutItem = layoutItem;
        }

        @Override
        protected List<SO_FormValuesItem> doInBackground(Void... params) {
            List<SO_FormValuesItem> values = new ArrayList<>();

            if (layoutItem.getItems() != null && layoutItem.getItems().size() > 0) {
                int i = 0;
                for (SO_FormLayoutItem item : layoutItem.getItems()) {

                   if(item.getValues()!=null) {
                       // The values object from the layout item itself is placed in the list, so
                       // the selected flag and origPosition set here stay on it.
                       SO_FormValuesItem valuesItem = item.getValues();
                       // Cleared first so a flag left from an earlier load or toggle does not
                       // carry over when it is not among selectedKeys.
                       valuesItem.setSelected(false);

                       if(selectedKeys!=null) {
                           if(selectedKeys.contains(valuesItem.getKey())) {
                               // if the values key is in selected keys, then preselect the item
                               valuesItem.setSelected(true);
                           } else if(selectedKeys.contains(valuesItem.getTitle())){
                               // if the values title is in selected keys, then preselect the item
                               valuesItem.setSelected(true);
                           }
                       }
                       // Positions count only children with values and start at 0, unlike the
                       // sectioned loader, whose first row gets 1.
                       valuesItem.setOrigPosition(i);
                       values.add(valuesItem);
                       i++;
                   }

                }
            }
            return values;
        }

        public void startLoading(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(List<SO_FormValuesItem> result) {
            showValues(result);
        }
    }

}
