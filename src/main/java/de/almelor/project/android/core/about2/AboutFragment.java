/*
 * Loads an HTML page and shows it in a web view inside a header fragment. onCreateView inflates
 * the about layout into the base class's content container, shows a progress bar and calls
 * loadUrlContent. With no URL on navigationItem, the resolved "STR_Privacy" string is shown at
 * once. Online, a network task is queued, and its response comes back through the @Subscribe
 * handler, which decodes the body and passes it to showContent. Offline, showOfflineMessage is
 * called instead.
 */
package de.almelor.project.android.core.about2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.core.webview.SO_CoreWebView;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.base.BaseApplication;
import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;

import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.Subscribe;

public class AboutFragment extends BaseHeaderFragment
{
    /**
     * Both views are looked up in onCreateView and stay null if the content container is missing;
     * getScrollableView returns this field.
     */
    protected SO_NestedScrollView scrollView;
    protected SO_CoreWebView webView;

    @Override
    public void onResume() { super.onResume(); }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) { super.onViewCreated(view, savedInstanceState); }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse response)
    {
        // Error responses change nothing on screen.
        if (!response.isError())
        {
            // Only responses with operation type 42 are rendered; all others are ignored.
            if (response.getJSONOperation().getJSONOperationType() == 42)
            {
                try
                {
                    // The raw body bytes are decoded as UTF-8 before being handed to the web view.
                    showContent(new String(response.getByteArray(), StandardCharsets.UTF_8));
                }
                catch (Exception e) { }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        // Without a content container nothing is inflated, neither view is set and no load is
        // started.
        if (contentContainer != null)
        {
            layoutInflater.inflate(LayoutIds.fragment_about, contentContainer, true);
            // The progress bar stays up until showContent hides it.
            showProgressBar();
            scrollView = (SO_NestedScrollView) contentContainer.findViewById(ViewIds.about_nestedscrollview);
            webView = (SO_CoreWebView) contentContainer.findViewById(ViewIds.about_webview);
            // This call must follow the webView lookup, because with an empty URL showContent runs
            // right away and uses webView.
            loadUrlContent();
        }
        return rootView;
    }

    @Override
    protected int getMenuResId() { return 0; }

    @Override
    protected void onRefresh() { }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    @Override
    protected boolean isSwipeRefreshEnabled() { return false; }

    @Override
    protected ViewGroup getScrollableView() { return scrollView; }

    protected void showContent(String htmlContent)
    {
        // Null or empty content falls back to the resolved "STR_Privacy" string; loadUrlContent
        // passes null when there is no URL.
        if (htmlContent == null || htmlContent.isEmpty())
            webView.setHtmlContent(StringResolver.resolve("STR_Privacy", getActivity()));
        else
            webView.setHtmlContent(htmlContent);
        hideProgressBar();
        // Debug mode is switched off each time content is shown.
        BaseApplication.setDebugMode(false);
    }

    protected void loadUrlContent()
    {
        if (navigationItem.getUrl() == null || navigationItem.getUrl().isEmpty())
        {
            showContent(null);
        }
        else
        {
            if (NetworkUtils.isOnline(getActivity()))
            {
                DefaultHttpResponse defaultHttpResponse = new DefaultHttpResponse();
                // The request op is built from the item's URL and carried in the response object,
                // which is what the network task fills and later delivers to onJSONResponseEvent.
                defaultHttpResponse.setJSONOperation(ServiceRequest.postOp42(navigationItem.getUrl()));
                de.almelor.project.android.core.BaseApplication.getNetworkService().add(new SO_ConnectionTask(defaultHttpResponse));
            }
            else
                showOfflineMessage();
        }
    }
}
