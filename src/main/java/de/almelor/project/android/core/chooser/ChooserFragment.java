/*
 * Builds a scrollable chooser screen from the children of a navigation item. The children are
 * sorted and each is inflated either as a tile in a multi-column grid or as a row in a
 * single-column list, followed by a bottom spacer. populateGrid does the building and runs again
 * whenever the view is created, the device configuration changes, the event bus and toolbar are
 * set up, or an AppConfigurationLoadedEvent arrives; the last two first reload the navigation item
 * from the database by its id. The grid and scroll view exist only after onCreateView has inflated
 * the layout.
 */
package de.almelor.project.android.core.chooser;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.base.BaseApplication;
import app.res.DimenIds;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;
import de.almelor.project.android.baseui.gridview.SO_LinearGridLayout;
import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.event.AppConfigurationLoadedEvent;
import de.almelor.project.android.core.event.TimestampProvider;
import de.almelor.project.android.core.base.BaseHeaderFragment;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;

public class ChooserFragment extends BaseHeaderFragment {

  /** The linear grid layout holding the chooser views. */
  private SO_LinearGridLayout gridLayout;
  /**
   * Passed unchanged to every inflated tile or row; nothing in this class assigns it.
   */
  protected String contentKey;
  protected SO_NestedScrollView scrollView;
	/**
	 * 11 selects the tile grid and any other value selects the single-column list. onCreateView
	 * reads it from the arguments with 10 as the fallback, and it stays 0 when there are no
	 * arguments.
	 */
	private int chooserMode;

	/**
	 * Rebuilds the grid from the children of the inherited navigationItem. Without a grid (before
	 * onCreateView, or when there was no content container) it only logs. With a null
	 * navigationItem the grid ends up holding just the spacer.
	 */
	private void populateGrid() {
	  BaseApplication.setDebugMode(false);
    if (gridLayout != null) {
   // Remove all views that were already added to the GridLayout
	    gridLayout.removeAllViews();
	    // Works on a new list so that sorting does not reorder navigationItem's own child list.
	    ArrayList<NavigationItem> navigationItems = new ArrayList<NavigationItem>();

	    if (navigationItem != null) {
        navigationItems.addAll(navigationItem.getItems());
	    }

			// Uses NavigationItem's natural ordering.
			Collections.sort(navigationItems);

			ArrayList<View> views = new ArrayList<View>();
			if (chooserMode == 11) {
			  // The toolbar counts as hidden when it is not used as the action bar or when
			  // navigation is kept. On tablets this turns on each tile's navigation arrow; on
			  // phones the arrow is always off.
			  boolean toolbarHidden = !useToolbarAsActionBar || keepNavigation;
			  boolean showNavigationArrow;
			  if (BaseApplication.isTablet()) {
			    showNavigationArrow = true && toolbarHidden;
			  } else {
			    showNavigationArrow = false;
			  }
				// Tablets get 4 columns; phones get 2 in portrait and 4 in landscape.
				if (BaseApplication.isTablet()) {
				  gridLayout.setColumns(4);
				} else {
				  // We are on a smartphone
				  if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			      gridLayout.setColumns(2);
				  } else {
				    gridLayout.setColumns(4);
				  }
				}
				// getDimension returns pixels as a float and the cast truncates, so 12.6 px
				// becomes 12.
				gridLayout.setPadding(0, (int)getActivity().getResources().getDimension(DimenIds.chooser_top_padding), 0, 0);
				for (NavigationItem navigationItem : navigationItems) {
					views.add(ChooserViews.inflateTile(navigationItem, getActivity(), gridLayout, contentKey, showNavigationArrow));
				}
			} else {
				gridLayout.setColumns(1);
				gridLayout.setPadding(0, (int)getActivity().getResources().getDimension(DimenIds.chooser_top_padding), 0, 0);
				// Same rule as the tile arrow: only on tablets, and only when the toolbar is not
				// the action bar or navigation is kept.
				boolean addNavigationIcon = false;
				if (BaseApplication.isTablet()) {
				  addNavigationIcon = true && (!useToolbarAsActionBar || keepNavigation);
        }
				for (NavigationItem navigationItem : navigationItems) {
				  views.add(ChooserViews.inflateItemWithState(navigationItem, getActivity(), gridLayout, contentKey, addNavigationIcon));
				}
			}

			gridLayout.addViews(views);
			/*
			 * Add an empty spacer of height 160 px so that the lowest item can be fully scrolled onto the
			 * screen
			 */
			FrameLayout space = new FrameLayout(getContext());
			space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 160));
			gridLayout.addView(space);
		
		} else {
			Log.e("SO_ChooserFragment", "GridLayout was not set");
		}
	}

  @Override
  protected ViewGroup getScrollableView() {
    return scrollView;
  }

	@Override
	protected int getMenuResId() {
		return 0;
	}
	
	@Override
	protected boolean isSwipeRefreshEnabled() {
		return false;
	}
	
  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }
  
  @Override
  protected void onRefresh() {}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

  @Subscribe
  public void onAppConfigurationLoadingFinished(AppConfigurationLoadedEvent event) {
    try {
      // The item is reloaded before the rebuild so the grid reflects the newly loaded
      // configuration. If loading throws, the exception is printed and the rebuild is skipped,
      // leaving the previous grid in place.
      navigationItem = CoreApplication.getDaoSession().getNavigationItemDao().loadDeep(navigationItemId);
      populateGrid();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds so that on phones the column count follows the new orientation.
		populateGrid();
	}
	
	@Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		// Without a content container nothing is inflated, so gridLayout stays null and
		// populateGrid only logs.
		if (contentContainer != null) {
			Bundle arguments = getArguments();
			if (arguments != null) {
				chooserMode = arguments.getInt("ChooserFragment_SelectedChooserMode", 10);
			}
			inflater.inflate(LayoutIds.fragment_chooser, contentContainer, true);
			// The scroll view is looked up from the root view, while the grid is looked up inside
			// the content container that the layout was just inflated into.
			scrollView = (SO_NestedScrollView) rootView.findViewById(ViewIds.chooser_nestedscrollview);
			gridLayout = (SO_LinearGridLayout) contentContainer.findViewById(ViewIds.chooser_gridlayout);
			populateGrid();
		}
		return rootView;
	}

  @Override
  public void onPause() {
    super.onPause();
  }

	@Override
  public void onResume() {
	  super.onResume();
	}

	@Subscribe
	public void onSelectChooserEvent(TimestampProvider item) {
	  if (item != null) {
	    item.getTimestamp();
	  }
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	  super.onViewCreated(view, savedInstanceState);
	}

  @Override
  public void setupEventBusAndToolbar() {
    super.setupEventBusAndToolbar();
    try {
      // Same reload-then-rebuild as the configuration event, done after the base class has
      // finished its setup.
      navigationItem = CoreApplication.getDaoSession().getNavigationItemDao().loadDeep(navigationItemId);
      populateGrid();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
