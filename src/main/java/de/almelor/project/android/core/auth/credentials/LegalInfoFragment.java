/*
 * Shows terms and conditions or a privacy policy in a web view inside a header fragment, and lets
 * the user accept it from the options menu. onCreateView inflates the layout, shows a progress
 * bar, reads the InfoDetailType argument and calls loadContent. With a network, type 10 requests
 * content for the inherited pageId, and the result comes back through onDMSStorageResponseEvent.
 * In every other case the bundled fallback text is shown at once. showHtmlContent is the one place
 * that fills the web view and hides the progress bar. Accepting goes back and posts an AcceptEvent
 * on the application event bus.
 */
package de.almelor.project.android.core.auth.credentials;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseApplication;
import app.config.BaseApp;
import app.res.ids3.LayoutIds;
import app.res.ids3.MenuResources;
import app.res.ids3.ViewIds;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.core.webview.SO_CoreWebView;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.smingo_dms.gson.SO_DMSInfoResponseItem;

import dms.model.ResultPayload;

import org.greenrobot.eventbus.Subscribe;

public class LegalInfoFragment extends BaseHeaderFragment
{
    /**
     * The chosen document: 10 is terms and conditions, 11 is the privacy policy, and -1 means the
     * fragment got no arguments.
     */
    protected int infoDetailType = -1;
    protected SO_NestedScrollView scrollContainer;
    protected SO_CoreWebView webView;

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == ViewIds.menu_ixdaren_info_accept)
        {
            // Back navigation is triggered before the event is posted. Any type other than 11,
            // including -1, is sent as terms acceptance.
            getActivity().onBackPressed();
            // 11 is the privacy policy, anything else the terms and conditions
            BaseApplication.getEventBus().post(new AcceptEvent((infoDetailType == 11 ?
                    AcceptEvent.AcceptType.AcceptPP :
                    AcceptEvent.AcceptType.AcceptTAC), true));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscribe
    public void onDMSStorageResponseEvent(final ResultPayload dmsStorageResponseItem)
    {
        // Only payloads whose title equals the inherited pageId and whose type is 12 or 13 are
        // handled. Every other ResultPayload on the bus is ignored.
        if (dmsStorageResponseItem.getTitle().equals(pageId) &&
                (dmsStorageResponseItem.getType() == 12 || dmsStorageResponseItem.getType() == 13))
        {
            // A flagged payload falls back to the bundled text for the current document type.
            if (!dmsStorageResponseItem.isFlagged())
            {
                showHtmlContent(dmsStorageResponseItem.getExtra(SO_DMSInfoResponseItem.class).getText());
            }
            else
            {
                showHtmlContent(null);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // rootView and contentContainer come from the base class. When contentContainer is null,
        // nothing is inflated and no content is loaded.
        this.rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (contentContainer != null) {
            inflater.inflate(LayoutIds.fragment_about, contentContainer, true);

            // The bar stays visible until showHtmlContent runs, either at once from loadContent or
            // later from the response handler.
            showProgressBar();
            scrollContainer = contentContainer.findViewById(ViewIds.about_nestedscrollview);
            final Bundle arguments = getArguments();
            if (arguments != null) {
                // getInt returns 0 when the key is absent, which matches neither 10 nor 11.
                infoDetailType = arguments.getInt("InfoDetailType");
            }
            webView = contentContainer.findViewById(ViewIds.about_webview);
            // This must come after webView is looked up, because loadContent may call
            // showHtmlContent synchronously.
            loadContent();
        }
        return rootView;
    }

    @Override
    protected ViewGroup getScrollableView() {
        return scrollContainer;
    }

    @Override
    protected int getMenuResId() {
        return MenuResources.menu_ixdaren_info;
    }

    @Override
    protected void onRefresh() {

    }

    protected void showHtmlContent(final String content)
    {
        // Null or empty content selects the bundled string for types 11 and 10. For any other type
        // the web view is left as it was, but the progress bar is still hidden.
        if (content != null && !content.isEmpty())
        {
            webView.setHtmlContent(content);
        }
        else
        {
            if (infoDetailType == 11)
            {
                webView.setHtmlContent(StringResolver.resolve("STR_Privacy", getActivity()));
            }
            else if (infoDetailType == 10)
            {
                webView.setHtmlContent(StringResolver.resolve("STR_TAC", getActivity()));
            }
        }
        hideProgressBar();
    }

    protected void loadContent()
    {
        // Offline, both documents use the bundled text. The privacy policy uses it online too. A
        // type other than 10 or 11 with a network calls neither requestInfo nor showHtmlContent.
        if (NetworkUtils.isNetworkAvailable(getActivity()))
        {
            if (infoDetailType == 10)
            {
                // Nothing is shown here. The web view is filled only when
                // onDMSStorageResponseEvent receives a matching payload.
                BaseApp.getSession().getUploader().requestInfo(pageId);
            }
            else if (infoDetailType == 11)
            {
                showHtmlContent(null);
            }
        }
        else
        {
            showHtmlContent(null);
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
}
