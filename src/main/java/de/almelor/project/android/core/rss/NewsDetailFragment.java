/*
 * Shows one FeedItem in a web view inside the base fragment's toolbar and content frame.
 * onCreateView inflates the detail layout and picks the content: the encoded content, else the
 * body, else the item's link loaded as a URL. The loadingFromUrl flag set there decides whether
 * progress and toggle events from the event bus drive the progress bar. After the views exist,
 * setupHeader chooses the header image or falls back to a plain toolbar title. setNewsItem and
 * setParallaxEnabled must be called before the views are created, because both lifecycle methods
 * read the fields they set.
 */
package de.almelor.project.android.core.rss;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseApplication;
import app.base.event.CodeEvent;
import app.base.event.ToggleEvent;
import app.ui.base.BaseFragment;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.baseui.webview.SO_WebView;

import org.greenrobot.eventbus.Subscribe;

public class NewsDetailFragment extends BaseFragment {
    /**
     * Read in onCreateView and setupHeader; when null, no content is loaded and the header never
     * uses an item image.
     */
    private FeedItem newsItem;
    /**
     * When true, the default header image is skipped and setupHeader takes its plain-toolbar
     * branch.
     */
    private boolean parallaxEnabled=false;
    private SO_NestedScrollView scrollView;

    public static BaseFragment newInstance() {
        return new NewsDetailFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupHeader();
    }

    @Subscribe
    public void onWebChromeLoadingEvent(CodeEvent event){
        // The event code becomes the progress value, but only for URL loads; with inline HTML the
        // bar stays hidden.
        if(loadingFromUrl) progressBar.setProgress(event.getCode());
    }

    @Subscribe
    public void onWebViewLoadingEvent(ToggleEvent event){
        // Shows or hides the bar as the page load starts and ends, again only when the page comes
        // from a URL.
        if(event.isEnabled()){
            if(loadingFromUrl)showProgressBar();
        }else{
            if(loadingFromUrl)hideProgressBar();
        }
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    /**
     * Header choice in order: the item's own image URL, then the default header when the
     * application is ready and parallax is off, otherwise hide the toolbar content and show the
     * navigation title. Example: an item with an empty image URL and parallaxEnabled true reaches
     * the last branch.
     */
    protected void setupHeader() {
        if(isToolbarEnabled()){
            if(newsItem!=null && newsItem.getImageUrl()!=null && !newsItem.getImageUrl().isEmpty()) loadHeaderImage(newsItem.getImageUrl());
            else {
                if(BaseApplication.isReady() && !parallaxEnabled) loadHeaderImage("default_parallax_header");
                else {
                    if(toolbarContent!=null){
                        toolbarContent.setVisibility(View.GONE);
                        if(collapsingToolbar!=null)collapsingToolbar.setTitleEnabled(false);
                        if(getToolbar()!=null)getToolbar().setTitle(selectedNavigationItemTitle);
                    }
                    // Runs whether or not toolbarContent exists, so the toolbar background is
                    // applied even when the header views are missing.
                    applyToolbarBackground();
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the base class provides no content container, nothing is inflated and scrollView
        // stays null.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if(contentContainer!=null) {
            inflater.inflate(LayoutIds.fragment_sonews_detail, contentContainer, true);
            // The scroll view is looked up in the content container, while the web view and
            // progress bar are looked up from the whole root view.
            scrollView=contentContainer.findViewById(ViewIds.news_detail_nestedscrollview);

            SO_WebView contentView=rootView.findViewById(ViewIds.news_detail_content);
            progressBar=rootView.findViewById(ViewIds.news_detail_loadingprogress);

            if(newsItem!=null){
                String content=newsItem.getEncodedContent();
                // Fallback order: encoded content first, then body; only when both are empty is
                // the link loaded.
                if(TextUtils.isEmpty(content)) content=newsItem.getBody();
                if (TextUtils.isEmpty(content)){
                    // Set before loadUrl so loading events triggered by this load already see the
                    // flag as true.
                    loadingFromUrl=true;
                    contentView.loadUrl(newsItem.getLink());
                }else{
                    loadingFromUrl=false;
                    contentView.setHtmlContent(content);
                }
                // Inline HTML needs no progress indicator; for URL loads the bar is left to the
                // loading events.
                if(!loadingFromUrl)hideProgressBar();
            }
        }
        return rootView;
    }

    public void setParallaxEnabled(boolean parallaxEnabled) {
        this.parallaxEnabled = parallaxEnabled;
    }

    @Override
    protected ViewGroup getScrollableView() {
        // Null when the content container was missing in onCreateView.
        return scrollView;
    }

    /**
     * Defaults to false, so the event handlers ignore loading events until onCreateView chooses to
     * load a URL.
     */
    protected boolean loadingFromUrl=false;
    public void setNewsItem(FeedItem newsItem) {
        this.newsItem = newsItem;
    }
}
