/*
 * Shows an imprint page in a web view inside the header fragment's content container. It uses the
 * same layout and the same view lookups as the about page. onCreateView shows the progress bar,
 * inflates the layout and calls loadContentUrl. That method queues a type 10 request, shows the
 * offline message, or shows the local fallback text. Replies come back through the EventBus
 * subscriber and go to showHtmlContent. showHtmlContent also clears the shared CoreApplication
 * debug flag that MasterDetailAdapter sets while it opens items.
 */
package de.almelor.project.android.core.imprint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.almelor.project.android.core.CoreApplication;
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

public class ImprintFragment extends BaseHeaderFragment
{
    /**
     * Looked up from rootView, not from contentContainer, in onCreateView. It stays null until
     * then.
     */
    protected SO_NestedScrollView nestedScrollView;
    protected SO_CoreWebView webView;
    
    @Override
    protected ViewGroup getScrollableView() {
        return this.nestedScrollView;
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
    
    /**
     * There are three outcomes. An empty or null URL shows the fallback text. A URL with no
     * network available shows the offline message and leaves the web view untouched. Otherwise a
     * type 10 operation is queued and its reply arrives in onJSONResponseEvent.
     */
    protected void loadContentUrl() {
        if (this.navigationItem.getUrl() != null && !this.navigationItem.getUrl().isEmpty()) {
            if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
                final DefaultHttpResponse defaultHttpResponse = new DefaultHttpResponse();
                defaultHttpResponse.setJSONOperation(ServiceRequest.getOp10(this.navigationItem.getUrl()));
                de.almelor.project.android.core.BaseApplication.getNetworkService().add(new SO_ConnectionTask(defaultHttpResponse));
            }
            else {
                this.showOfflineMessage();
            }
        }
        else {
            this.showHtmlContent(null);
        }
    }
    
    /**
     * Only error-free replies whose operation type is 10 are handled. Replies to the about page's
     * type 11 request, or to any other request on the bus, are ignored.
     */
    @Subscribe
    public void onJSONResponseEvent(final DefaultHttpResponse defaultHttpResponse) {
        if (!defaultHttpResponse.isError() && defaultHttpResponse.getJSONOperation().getJSONOperationType() == 10) {
            try {
                // The String constructor that takes a charset name declares a checked encoding
                // exception, which is why this call sits in a try block.
                this.showHtmlContent(new String(defaultHttpResponse.getByteArray(), "UTF-8"));
            }
            catch (Exception ex) {}
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // When contentContainer is null, nothing is inflated, both view fields stay null and no
        // request is made.
        this.rootView = (ViewGroup)super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.contentContainer != null) {
            this.showProgressBar();
            // Attaching to contentContainer makes the layout's views reachable through
            // findViewById on the container and on rootView.
            layoutInflater.inflate(LayoutIds.fragment_about, this.contentContainer, true);
            this.nestedScrollView = (SO_NestedScrollView)this.rootView.findViewById(ViewIds.about_nestedscrollview);
            this.webView = (SO_CoreWebView)this.contentContainer.findViewById(ViewIds.about_webview);
            this.loadContentUrl();
        }
        return this.rootView;
    }
    
    @Override
    protected void onRefresh() {
    }
    
    /**
     * Content is handed to the web view's own setHtmlContent. Null or empty input is replaced by
     * the resolved "STR_Imprint" string.
     */
    protected void showHtmlContent(String html) {
        if (html != null && !html.isEmpty()) {
            this.webView.setHtmlContent(html);
        }
        else {
            html = StringResolver.resolve("STR_Imprint", this.getActivity());
            this.webView.setHtmlContent(html);
        }
        this.hideProgressBar();
        // Clearing this flag lets MasterDetailAdapter accept taps again. handleItemClick ignores
        // every tap while the flag is true.
        CoreApplication.setDebugMode(false);
    }
}
