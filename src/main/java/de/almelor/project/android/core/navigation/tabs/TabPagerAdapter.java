/*
 * Pager adapter that gives each TabItem a page holding a configured web view, a progress bar that
 * hides when loading finishes, and a position tag. Pages removed by the pager are cached in
 * pageViews with their web view paused, then reused and resumed when that position returns, so
 * they are not reloaded. goBackInWebView and focusCurrentPage find the current page by its tag
 * inside the pager and act on its web view.
 */
package de.almelor.project.android.core.navigation.tabs;

import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.almelor.project.android.baseui.viewpager.SO_ViewPager;
import de.almelor.project.android.baseui.webview.SO_WebView;
import de.almelor.project.android.core.webview.SO_CoreWebView;
import de.almelor.project.android.core.webview.ConfiguredWebView;

import app.webview.Action;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {

    public static final String pageTagPrefix = "c";

    private List<TabItem> tabItems;

    private LayoutInflater inflater;

    /**
     * Pages cached by position. The map is created on the first instantiateItem and filled in
     * destroyItem; this class only adds entries, never removes them.
     */
    private SparseArray<ViewGroup> pageViews;

    public TabPagerAdapter(List<TabItem> tabItems, LayoutInflater inflater) {
        this.tabItems = tabItems;
        this.inflater = inflater;
    }

    /**
     * Tag used to find a page again, e.g. position 2 gives c_2.
     */
    private String pageTag(int position) {
        return String.format("%s_%s", pageTagPrefix, position);
    }

    private void pauseWebView(ViewGroup viewGroup){
        if(viewGroup != null) {
            // onPause lets the web view of a detached, cached page stop its processing until it is
            // resumed.
            WebView webView = (SO_CoreWebView) viewGroup.findViewById(ViewIds.layout_tab_control_webview);

            if(webView != null) {
                webView.onPause();
            }
        }
    }

    private void resumeWebView(ViewGroup viewGroup){
        if(viewGroup != null) {
            SO_WebView webView = (SO_CoreWebView) viewGroup.findViewById(ViewIds.layout_tab_control_webview);

            if(webView != null) {
                webView.onResume();
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is cached before removal, so a later instantiateItem at the same position
        // reattaches it with its loaded content.
        pageViews.put(position, (ViewGroup) object);
        pauseWebView((ViewGroup) object);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        if (tabItems != null) {
            return tabItems.size();
        }

        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Positions past the end of the list get an empty title.
        if (position < tabItems.size())
            return tabItems.get(position).getTitle();

        return "";
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        // The cache is created here rather than in the constructor. destroyItem relies on
        // instantiateItem having run first.
        if(pageViews == null) {
            pageViews = new SparseArray<>();
        }

        if (position < tabItems.size()) {

            final ViewGroup page;
            // A cached page keeps its content and history; only its web view is resumed.
            if(pageViews.get(position) != null){
                page = pageViews.get(position);
                resumeWebView(page);
            }else{
                // Inflated unattached, because both the cached and the new page are added to the
                // pager below.
                final ViewGroup container1 = (RelativeLayout) inflater.inflate(LayoutIds.layout_tab_control_webview_container, container, false);

                container1.setTag(pageTag(position));

                RelativeLayout webViewContainer = (RelativeLayout) container1.findViewById(ViewIds.layout_tab_control_webview_container);

                if (webViewContainer != null) {

                    TabItem item = tabItems.get(position);

                    // The web view is built in code and given the fixed id, so the tag-based
                    // lookups can find it later.
                    ConfiguredWebView webView = new ConfiguredWebView(null, inflater.getContext(), item.getDataUrl(), null);
                    webView.setId(ViewIds.layout_tab_control_webview);
                    webView.setUrl(item.getUrl());

                    ProgressBar loading = (ProgressBar) container1.findViewById(ViewIds.layout_tab_control_progress);

                    if (loading != null) {
                        loading.setVisibility(View.VISIBLE);
                    }

                    // The progress bar stays visible until the web view reports that loading has
                    // finished.
                    webView.setWebViewLoadingFinishedCallback(new Action() {
                        @Override
                        public void execute() {
                            ProgressBar loading = (ProgressBar) container1.findViewById(ViewIds.layout_tab_control_progress);

                            if (loading != null) {
                                loading.setVisibility(View.GONE);
                            }

                        }
                    });

                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    webViewContainer.addView(webView, layoutParams);
                }

                page = container1;
            }

            //display the inflated view in the container
            //return the inflated view
            container.addView(page);

            return page;
        }

        // Positions outside the list are left to the base class.
        return super.instantiateItem(container, position);
    }

    /**
     * Go back in WebView
     *
     * @param viewPager
     * @return true when goBack was requested
     */
    public boolean goBackInWebView(ViewPager viewPager) {
        // Acts only on the visible page. Returns true only if its web view had history and goBack
        // was issued.
        if (viewPager != null && viewPager.getCurrentItem() < getCount()) {
            // webView im aktuell sichtbaren Tab referenzieren
            View tabView = viewPager.findViewWithTag(pageTag(viewPager.getCurrentItem()));

            if (tabView != null) {
                WebView webView = (WebView) tabView.findViewById(ViewIds.layout_tab_control_webview);

                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }

        }

        return false;
    }


    public void focusCurrentPage(SO_ViewPager viewPager) {
        if (viewPager != null && viewPager.getCurrentItem() < getCount()) {
            // webView im aktuell sichtbaren Tab referenzieren
            View tabView = viewPager.findViewWithTag(pageTag(viewPager.getCurrentItem()));

            if (tabView != null) {
                WebView webView = (WebView) tabView.findViewById(ViewIds.layout_tab_control_webview);

                if (webView != null) {
                    // evaluateJavascript exists from API 19. Older versions run the same call
                    // through a javascript: URL.
                    if (Build.VERSION.SDK_INT >= 19)
                        webView.evaluateJavascript("SMINGO.onFocus();", null);
                    else {
                        webView.loadUrl("javascript:SMINGO.onFocus();");
                    }
                }

            }

        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own key objects, since instantiateItem returns the view itself.
        return view == object;
    }
}
