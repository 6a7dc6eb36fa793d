/*
 * Shows an about page in a web view placed inside the header fragment's content container.
 * onCreateView inflates the layout, shows the progress bar, looks up the scroll view and web view,
 * then calls loadContentUrl. loadContentUrl either queues a network task for the navigation item's
 * URL or goes straight to the local fallback text. The reply comes back through the EventBus
 * subscriber onJSONResponseEvent, which decodes the bytes and passes them to showHtmlContent, the
 * only place that fills the web view and hides the progress bar.
 */
package de.almelor.project.android.core.about3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.core.webview.SO_CoreWebView;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import org.greenrobot.eventbus.Subscribe;

public class AboutFragment extends BaseHeaderFragment
{
    /**
     * Assigned in onCreateView, so getScrollableView returns null until the view has been created.
     */
    protected SO_NestedScrollView nestedScrollView;
    protected SO_CoreWebView webView;
    
    @Override
    protected ViewGroup getScrollableView() {
        return this.nestedScrollView;
    }
    
    @Override
    protected int getMenuResId() {
        // Android never assigns 0 as a resource id, so 0 names no menu resource.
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
     * A null or empty URL skips the network and shows the local fallback text at once. Any other
     * URL is wrapped in an operation of type 11 and queued as a connection task; its reply arrives
     * later in onJSONResponseEvent.
     */
    protected void loadContentUrl() {
        if (this.navigationItem.getUrl() != null && !this.navigationItem.getUrl().isEmpty()) {
            final DefaultHttpResponse defaultHttpResponse = new DefaultHttpResponse();
            defaultHttpResponse.setJSONOperation(ServiceRequest.getOp11(this.navigationItem.getUrl()));
            de.almelor.project.android.core.BaseApplication.getNetworkService().add(new SO_ConnectionTask(defaultHttpResponse));
        }
        else {
            this.showHtmlContent(null);
        }
    }
    
    /**
     * Every DefaultHttpResponse posted on the bus reaches this method. Only error-free replies
     * whose operation type is 11 are handled, so replies to other requests, such as the type 10
     * imprint request, are ignored here.
     */
    @Subscribe
    public void onJSONResponseEvent(final DefaultHttpResponse defaultHttpResponse) {
        if (!defaultHttpResponse.isError() && defaultHttpResponse.getJSONOperation().getJSONOperationType() == 11) {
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
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // The base class builds rootView and contentContainer. If contentContainer is null,
        // nothing is inflated, webView stays null and no request is sent.
        this.rootView = (ViewGroup)super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.contentContainer != null) {
            // Attaching to contentContainer makes the inflated views its children, so the
            // findViewById calls below can find them. The lookups must come before loadContentUrl,
            // because the fallback path writes to webView straight away.
            layoutInflater.inflate(LayoutIds.fragment_about, this.contentContainer, true);
            this.showProgressBar();
            this.nestedScrollView = (SO_NestedScrollView)this.contentContainer.findViewById(ViewIds.about_nestedscrollview);
            this.webView = (SO_CoreWebView)this.contentContainer.findViewById(ViewIds.about_webview);
            this.loadContentUrl();
        }
        return this.rootView;
    }
    
    @Override
    protected void onRefresh() {
    }
    
    /**
     * Non-empty HTML is loaded with a null base URL. Null or empty HTML, from an empty URL or an
     * empty reply, is replaced by the resolved string resource. Both paths end by hiding the
     * progress bar that onCreateView showed.
     */
    protected void showHtmlContent(String html) {
        if (html != null && !html.isEmpty()) {
            this.webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
        }
        else {
            html = StringResolver.resolve("STR_MadyBy", this.getActivity());
            this.webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
        }
        this.hideProgressBar();
    }
}
