/*
 * Shows company information as HTML in a web view inside the content area that the base header
 * fragment provides. onCreateView inflates the layout, shows the progress bar and calls
 * loadCompanyInfo. loadCompanyInfo does one of three things: it falls back at once to the resolved
 * STR_CompanyInfo text when the navigation item has no URL, queues a network task when a network
 * is available, or shows the offline message. The network answer arrives later on the event bus in
 * onJSONResponseEvent, which decodes it and passes it to showHtml.
 */
package de.almelor.project.android.core.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseApplication;
import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.core.webview.SO_CoreWebView;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import org.greenrobot.eventbus.Subscribe;

public class AboutFragment extends BaseHeaderFragment {

    // Defines all your UI elements
    protected SO_CoreWebView webView;
    protected SO_NestedScrollView nestedScrollView;

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse event)
    {
        // 13 = operation type of the company info request
        if(event.getJSONOperation().getJSONOperationType() == 13) {

            try {
                // The bytes are decoded as UTF-8. If decoding or displaying throws, the exception
                // is dropped and showHtml never reaches hideProgressBar, so the bar stays visible.
                showHtml(new String(event.getByteArray(), "UTF-8"));
            } catch (Exception e) {}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflate the base layout
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // ...then inflate and add contents
        if (contentContainer != null) {

            // The fragment layout is attached to contentContainer, so its views are looked up on
            // that container rather than on rootView.
            inflater.inflate(LayoutIds.fragment_about, contentContainer, true);

            nestedScrollView = (SO_NestedScrollView)contentContainer.findViewById(ViewIds.about_nestedscrollview);
            webView = (SO_CoreWebView)contentContainer.findViewById(ViewIds.about_webview);

            // The bar is shown before loading starts and is hidden only by showHtml, whether the
            // content came from the network or from the fallback.
            showProgressBar();

            // load data
            loadCompanyInfo();
        }

        return rootView;
    }

    @Override
    protected ViewGroup getScrollableView()
    {
        // The base class receives the nested scroll view as the scrollable container of this
        // screen.
        return nestedScrollView;
    }

    protected void showHtml(String value)
    {
        // A null or empty value is replaced by the resolved STR_CompanyInfo text. This covers the
        // no-URL path, which passes null, and an empty response body.
        if(value == null || value.isEmpty()) {

            value = StringResolver.resolve("STR_CompanyInfo", getActivity());
        }

        webView.setHtmlContent(value);

        hideProgressBar();

        // Every call, whether it shows network content or fallback text, sets the application's
        // debug mode to false.
        BaseApplication.setDebugMode(false);
    }

    protected void loadCompanyInfo()
    {
        if(navigationItem.getUrl() == null || navigationItem.getUrl().isEmpty()) {

            showHtml(null);

            return;
        }

        if(NetworkUtils.isNetworkAvailable(getActivity())) {

            DefaultHttpResponse response = new DefaultHttpResponse();

            // The request carries the navigation item's URL, and its answer comes back through
            // onJSONResponseEvent.
            response.setJSONOperation(ServiceRequest.getOp13(navigationItem.getUrl()));

            de.almelor.project.android.core.BaseApplication.getNetworkService().add(new SO_ConnectionTask(response));

        } else {

            showOfflineMessage();
        }
    }

    @Override
    protected void onRefresh() {}

    @Override
    protected int getMenuResId() {

        return 0;
    }

    @Override
    protected boolean isToolbarEnabled() {

        return true;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {

        return false;
    }
}
