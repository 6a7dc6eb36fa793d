/*
 * Extends SelectListFragment with a PIM mode switched on by a fragment argument. In that mode it
 * shows its own menu, opens a watchlist fragment from the watchlists item, and reloads its values
 * whenever an IdSelection arrives on the event bus; outside it, menu handling defers to the
 * superclass and IdSelection events are ignored.
 */
package de.almelor.project.android.core.form;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import de.almelor.project.android.core.pimdetail.PIMWatchlistFragment;

import de.almelor.project.android.core.CoreApplication;
import app.base.event.FragmentConfig;
import app.forms.adapter.SelectListFragment;
import app.res.ids3.MenuResources;
import app.res.ids3.ResourceIds;
import app.res.ids3.ViewIds;

import org.greenrobot.eventbus.Subscribe;

public class PimSelectListFragment extends SelectListFragment {

    protected boolean pimSelectList = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle b = getArguments();
        if (b != null) {
            // Missing arguments or a missing key leave the mode off.
            pimSelectList = b.getBoolean("SO_CoreFormSelectListFragment_IsPimSelectListFragment", false);
        }
    }

    @Override
    protected int getMenuResId() {
        if (pimSelectList) {
            return MenuResources.menu_core_selectlist;
        }
        return super.getMenuResId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (pimSelectList && item.getItemId() == ViewIds.selectlist_watchlists) {
            Fragment fragment = new PIMWatchlistFragment();
            Bundle b = new Bundle();
            // The new PIMWatchlistFragment gets a title string and a boolean argument; it is shown
            // by posting a FragmentConfig to the application event bus, and returning true
            // consumes the menu item.
            b.putString("SO_BaseFragment_SelectedNavigationItemTitle", getActivity().getString(ResourceIds.STR_PimWatchlist));
            b.putBoolean("ASO_PIMWatchListFragment_ChooseWatchListAndFinishFragment", true);
            fragment.setArguments(b);
            CoreApplication.getEventBus().post(new FragmentConfig(fragment, true, true, true));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Subscribe
    public void onFormPimSelectListDataChangedEvent(IdSelection ids) {
        // Because getIdsAsStrings returns null for an empty list, an empty selection is ignored
        // and the previous selectedKeys stay; otherwise the keys are replaced and createListSimple
        // picks the simple or sectioned loader.
        if (pimSelectList && ids.getIdsAsStrings() != null) {

            selectedKeys = ids.getIdsAsStrings();
            if (createListSimple) {
                (new SimpleValuesLoader(formLayoutItem)).startLoading();
            } else {
                (new SectionedValuesLoader(formLayoutItem)).startLoading();
            }
        }
    }


}
