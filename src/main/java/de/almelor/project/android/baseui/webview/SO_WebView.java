/*
 * A WebView that shows either a remote page or a wrapped HTML string, and routes link clicks, file
 * uploads and page-load progress through app-level helpers. Setting a URL or HTML stores it, and
 * then reloadContent decides how to load it. PageClient posts loading events and decides, link by
 * link, whether to act on a URL, open it elsewhere or load it here. ChromeClient forwards upload
 * requests to openFileChooser, which keeps the WebView's callbacks until handleActivityResult, a
 * dialog cancel or onResume answers them. For HTML content, onMeasure can stretch the view to a
 * display height cached by computeHeights.
 */
package de.almelor.project.android.baseui.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.almelor.project.android.helper.ActionHelper;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.PermissionHelper;

import app.base.BaseApplication;
import app.base.event.CodeEvent;
import app.base.event.ToggleEvent;
import app.webview.Action;
import app.webview.WebViewListener;
import app.common.android.lib.res.AttrResources;
import app.res.colors.StringResources;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Map;

public class SO_WebView extends WebView {

    /**
     * Held weakly so the view does not keep a detached fragment alive; file and camera pickers are
     * launched only while the fragment still exists.
     */
    protected WeakReference<BaseFragment> callbackFragment;
    /**
     * Either url or htmlContent is in use at a time: setUrl clears htmlContent and setHtmlContent
     * clears url.
     */
    protected String url;
    protected String htmlContent;
    /**
     * Sent with loadUrl only when replaceHeaders is also true.
     */
    protected Map<String, String> additionalHeaders;
    protected boolean replaceHeaders = false;
    protected int position;
    protected Action loadingFinishedCallback;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Pending WebView upload callbacks; each is answered exactly once, with a value or null, and
     * then cleared.
     */
    protected ValueCallback<Uri> uploadMessage;
    protected ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Target of the last camera capture, read back when the camera result arrives.
     */
    private File cameraImageFile;
    private boolean adjustForStatusBar = true;
    private boolean avoidSslCheck = false;
    /**
     * Both heights stay 0 until the first qualifying onMeasure; a 0 in either one causes them to
     * be computed again.
     */
    private boolean enableResizeToMaxHeight = BaseApplication.isResizeToMaxHeightEnabled();
    private int additionalBottomPadding = 0;
    private int extraOffset = 0;
    private int targetHeight = 0;
    private int portraitHeight = 0;
    private int landscapeHeight = 0;

    protected WebViewListener urlLoadingInterceptor;
    protected boolean sendLoadingEvent = false;

    public SO_WebView(Context context) {
        super(context);
        initClients();
    }

    public SO_WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClients();
    }

    /**
     * Reads with the platform default charset, and appends "\n" after every line, so "\r\n"
     * endings become "\n" and a final line gains a newline.
     */
    public static String readStream(InputStream iStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(iStream));
        StringBuilder builder = new StringBuilder();

        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line).append("\n");
        }

        reader.close();
        return builder.toString();
    }

    public static String readFile(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        String string = readStream(fis);
        fis.close();
        return string;
    }

    private void startFileChooser(String[] acceptedTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptedTypes);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // With no live fragment nothing is launched, and the pending callback waits until onResume
        // answers it with null.
        if (callbackFragment != null && callbackFragment.get() != null) {
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).setCurrentActionFragment(callbackFragment.get());
            }
            // handleActivityResult matches this request code to deliver the picked file.
            callbackFragment.get().startActivityForResult(Intent.createChooser(intent, getContext().getString(StringResources.STR_ChooseFile)), 15485);
        }
    }

    private void startCameraCapture() {
        // The millisecond timestamp gives each capture its own name in the external cache dir.
        cameraImageFile = new File(getContext().getExternalCacheDir(), String.format(Locale.getDefault(), "IMG_%s.jpg", String.valueOf(System.currentTimeMillis())));

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes to this provider URI; the same URI is rebuilt from cameraImageFile
        // when the result arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", cameraImageFile));

        if (callbackFragment != null && callbackFragment.get() != null) {
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).setCurrentActionFragment(callbackFragment.get());
            }
            // This request code selects the camera branch of handleActivityResult.
            callbackFragment.get().startActivityForResult(intent, 21685);
        }
    }

    private void showChooserDialog(String[] acceptedTypes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The position of each item is its index: 0 starts the camera and 1 starts the file
        // picker, matching the switch below.
        builder.setItems(new CharSequence[]{getContext().getString(StringResources.STR_TakePicture), getContext().getString(StringResources.STR_ChooseFile)}, (dialog, which) -> {
            switch (which) {
                case 0:
                    startCameraCapture();
                    break;
                case 1:
                    startFileChooser(acceptedTypes);
                    break;
            }
            dialog.dismiss();
        });
        builder.setTitle(StringResources.STR_ChooseFile);
        // Backing out of the dialog would otherwise leave the WebView waiting, so both callbacks
        // receive null.
        builder.setOnCancelListener(dialog -> {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
        });
        builder.create().show();
    }

    protected String appendFooter(String html) {
        return html + getContext().getString(StringResources.STR_CustomFooter);
    }

    /**
     * Uses the header that includes the stylesheet file's text when that file exists and can be
     * read, and the plain header otherwise; the footer is always appended.
     */
    protected String wrapHtml(String html) {
        String htmlStart = null;
        if (getContext() != null) {
            File styles = new File(getContext().getFilesDir(), "smingo_style.css");
            if (styles.exists()) {
                try {
                    // The header resource is used as a format string, and the stylesheet's text
                    // fills its placeholder.
                    htmlStart = String.format(Locale.getDefault(), getContext().getString(StringResources.STR_CustomHeaderWithOutCSS), readFile(styles));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    htmlStart = getContext().getString(StringResources.STR_CustomHeader);
                }
            }
        }
        return appendFooter((htmlStart == null ? getContext().getString(StringResources.STR_CustomHeader) : htmlStart) + html);
    }

    /**
     * Example: a 1080x2340 display, a 63 px status bar, a 147 px action bar and no padding or
     * offset give portrait 2340-63-147=2130 and landscape 1080-63-147=870. On a square display
     * both start at 0 and end up zero or negative.
     */
    protected void computeHeights(DisplayMetrics metrics) {
        int maxHeight = 0;
        int minHeight = 0;
        // Portrait takes the longer side and landscape the shorter, so the result does not depend
        // on the orientation current at call time.
        if (metrics.heightPixels > metrics.widthPixels) {
            maxHeight = metrics.heightPixels;
            minHeight = metrics.widthPixels;
        } else if (metrics.heightPixels < metrics.widthPixels) {
            maxHeight = metrics.widthPixels;
            minHeight = metrics.heightPixels;
        }
        portraitHeight = maxHeight;
        landscapeHeight = minHeight;

        if (adjustForStatusBar) {
            // Exclude the status bar height manually
            if (getResources() != null) {
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId != 0) {
                    landscapeHeight -= getResources().getDimensionPixelSize(resourceId);
                    portraitHeight -= getResources().getDimensionPixelSize(resourceId);
                }
            }
        }

        if (getContext() != null) {
            // The theme's action bar size is taken off both heights.
            int actionbarHeight = LayoutHelper.getAttributeValueInPixels(getContext(), AttrResources.actionBarSize);
            landscapeHeight -= actionbarHeight;
            portraitHeight -= actionbarHeight;
        }

        if (additionalBottomPadding != 0) {
            landscapeHeight -= additionalBottomPadding;
            portraitHeight -= additionalBottomPadding;
        }

        landscapeHeight -= extraOffset;
        portraitHeight -= extraOffset;
    }

    public Map<String, String> getAdditionalHeaders() {
        return additionalHeaders;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the stored URL, not the page currently shown; shouldOverrideUrlLoading calls this
     * when it passes view.getUrl() to isInternalUrl.
     */
    @Override
    public String getUrl() {
        return url;
    }

    protected void initClients() {
        setWebViewClient(new PageClient());
        setWebChromeClient(new ChromeClient());
    }

    /**
     * Exactly one pending callback is answered per result; a cancel or a failed parse sends null,
     * so the page is never left waiting.
     */
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (requestCode == 15485) {
            if (resultCode == Activity.RESULT_OK) {
                // An OK result with a null intent answers neither callback here; onResume answers
                // them later.
                if (intent != null) {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(intent.getData());
                        uploadMessage = null;
                    } else if (uploadMessageArray != null) {
                        Uri[] values = null;
                        try {
                            // getDataString may be null, and Uri.parse then throws, so values
                            // stays null.
                            values = new Uri[]{Uri.parse(intent.getDataString())};
                        } catch (Exception ex) {
                            // Nothing to do
                        }
                        uploadMessageArray.onReceiveValue(values);
                        uploadMessageArray = null;
                    }
                }
            } else {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                } else if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }
            }
        } else if (requestCode == 21685) {
            if (resultCode == Activity.RESULT_OK) {
                if (uploadMessage != null) {
                    // The URI is rebuilt from cameraImageFile; getUriForFile throws on a null file
                    // or a path outside the provider's roots.
                    uploadMessage.onReceiveValue(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", cameraImageFile));
                    uploadMessage = null;
                } else if (uploadMessageArray != null) {
                    Uri[] values = null;
                    try {
                        values = new Uri[]{FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", cameraImageFile)};
                    } catch (Exception ex) {
                        // Nothing to do
                    }
                    uploadMessageArray.onReceiveValue(values);
                    uploadMessageArray = null;
                }
            } else {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                } else if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reloading HTML content after a rotation lets onMeasure apply the height for the new
        // orientation.
        if (htmlContent != null && enableResizeToMaxHeight) {
            reloadContent();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only for HTML content, and only once a real size has been measured; a view shorter than
        // the target is enlarged, and one already taller keeps its height.
        if (htmlContent != null && enableResizeToMaxHeight && getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
            // Adjust webview to maximum height
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            if (landscapeHeight == 0 || portraitHeight == 0) {
                computeHeights(metrics);
            }

            targetHeight = 0;
            // A square display leaves targetHeight at 0, so the view is never enlarged.
            if (metrics.heightPixels > metrics.widthPixels) {
                targetHeight = portraitHeight;
            } else if (metrics.heightPixels < metrics.widthPixels) {
                targetHeight = landscapeHeight;
            }

            if (getMeasuredHeight() < targetHeight) {
                setMeasuredDimension(getMeasuredWidth(), targetHeight);
            }
        }
    }

    /**
     * Any upload callback still pending at resume is cancelled, so handleActivityResult must
     * deliver its result before this runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (swipeRefreshLayout != null) {
            // Pull-to-refresh is enabled only at the top of the page, so scrolling up inside the
            // page does not start a refresh.
            if (getScrollY() == 0) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * Example: "data:application/pdf;base64,<payload>?name=doc.pdf" gives the file name "doc.pdf"
     * and the payload between "base64," and "?name=". The method returns true for any URL that has
     * both markers, even when the write or the viewer fails.
     */
    public boolean handleDataUrl(String url) {
        boolean isDataUrl = false;

        if (url.contains("?name=") && url.contains("base64")) {
            isDataUrl = true;

            // Create output file
            String fileName = url.substring(url.indexOf("?name=") + 6);
            File downloadDir = getContext().getFilesDir();
            File fileToDownload = new File(downloadDir, fileName);

            // Get the content begin and end
            String dataUrl = url.substring(url.indexOf("base64,") + 7, url.indexOf("?name="));
            try {
                byte[] data = Base64.decode(dataUrl, Base64.DEFAULT);
                // A name such as "../x" resolves outside the files dir and is rejected before
                // anything is written.
                if (!fileToDownload.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                FileOutputStream fos = new FileOutputStream(fileToDownload);
                fos.write(data);
                fos.flush();
                fos.close();

                // The type is chosen from the file name's extension, and the saved file is then
                // handed to a viewer app.
                IntentHelper.viewFile(getContext(), fileToDownload, FileHelper.getMimeTypeFromFileName(fileName), fileName);
            } catch (IOException | ActivityNotFoundException | IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }

        return isDataUrl;
    }

    /**
     * Subclasses return true for pages whose action URLs should reach the event bus; by default no
     * page is internal.
     */
    protected boolean isInternalUrl(String url) {
        return false;
    }

    protected void onPageFinishedCallback(WebView view, String url) {
        // Implement your onPageFinished logic by overriding this method
    }

    protected void onPageStartedCallback(WebView view, String url) {
        // Implement your onPageStarted logic by overriding this method
    }

    protected WebResourceResponse interceptRequest(WebView view, String url) {
        // Implement your interceptRequest logic by overriding this method
        return null;
    }

    /**
     * Without camera permission both callbacks are answered null straight away. Otherwise any
     * earlier pending callbacks are released first, so a new request never leaves an old one
     * waiting.
     */
    protected void openFileChooser(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> uploadFiles, String[] acceptedTypes, boolean isCameraEnabled) {
        if (PermissionHelper.checkCameraPermission((Activity) getContext())) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
            uploadMessage = uploadFile;

            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
            }
            uploadMessageArray = uploadFiles;

            // A capture request skips the dialog and goes straight to the camera.
            if (isCameraEnabled) {
                startCameraCapture();
            } else {
                showChooserDialog(acceptedTypes);
            }
        } else {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
            }
        }
    }

    @Override
    public void reload() {
        // HTML content can't be reloaded by the WebView itself, so it is loaded again from
        // htmlContent.
        if (htmlContent != null) {
            reloadContent();
        } else {
            super.reload();
        }
    }

    public void reloadContent() {
        if (url != null) {
            if (replaceHeaders && additionalHeaders != null) {
                loadUrl(url, additionalHeaders);
            } else {
                loadUrl(url);
            }
        } else if (htmlContent != null) {
            // The asset base URL lets relative links in the HTML resolve to bundled assets.
            loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html; charset=utf-8", "UTF-8", null);
        }
    }

    public void setAdditionalBottomPadding(int bottomPadding) {
        this.additionalBottomPadding = bottomPadding;
    }

    public void setAdditionalHeaders(Map<String, String> headers) {
        this.additionalHeaders = headers;
    }

    public void setAvoidSSLCheck(boolean avoid) {
        this.avoidSslCheck = avoid;
    }

    public void setCallbackFragment(BaseFragment fragment) {
        callbackFragment = new WeakReference<>(fragment);
    }

    public void setHtmlContent(String html) {
        // Clearing url makes reloadContent take the HTML branch.
        htmlContent = wrapHtml(html);
        url = null;
        reloadContent();
    }

    public void setIsEnableResizeToMaxHeight(boolean isEnable) {
        enableResizeToMaxHeight = isEnable;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReplaceHeaders(boolean replace) {
        this.replaceHeaders = replace;
    }

    public void setSendWebViewOnLoadingEvent(boolean onLoadingEvent) {
        // Intentionally left empty
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
        swipeRefreshLayout = refreshLayout;
    }

    public void setUrl(String url) {
        // Zoom and wide-viewport settings depend on the raw argument being non-null; the stored
        // value first gets an http scheme added.
        this.url = LinkOpener.addHttpScheme(url);
        if (url != null) {
            WebSettings webSettings = getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
        }
        htmlContent = null;
        reloadContent();
    }

    public void setUrlLoadingInterceptor(WebViewListener interceptor) {
        this.urlLoadingInterceptor = interceptor;
    }

    public void setWebViewLoadingFinishedCallback(Action callback) {
        this.loadingFinishedCallback = callback;
    }

    protected class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Posts load progress, which the WebView reports from 0 to 100.
            BaseApplication.getEventBus().post(new CodeEvent(progress));
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String[] acceptedTypes = null;

            // An empty accept list is treated as no filter, so the picker allows any type.
            if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                acceptedTypes = fileChooserParams.getAcceptTypes();
            }

            // Newer WebViews supply only the array callback, so the single-URI slot is null.
            SO_WebView.this.openFileChooser(null, filePathCallback, acceptedTypes, fileChooserParams.isCaptureEnabled());
            // Returning true tells the WebView that this view now owns filePathCallback and will
            // answer it.
            return true;
        }
    }

    public class PageClient extends WebViewClient {

        protected PageClient() {
            super();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            // The 300 ms delay runs the finish steps on the thread that created this Handler,
            // after the WebView reports the page finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Pairs with the ToggleEvent(true) sent from onPageStarted.
                    BaseApplication.getEventBus().post(new ToggleEvent(false));
                    BaseApplication.setDebugMode(false);

                    // Show webview after it has been initialized
                    view.setVisibility(View.VISIBLE);

                    if (loadingFinishedCallback != null) {
                        loadingFinishedCallback.execute();
                    }

                    onPageFinishedCallback(view, url);
                }
            }, 300);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            BaseApplication.getEventBus().post(new ToggleEvent(true));
            onPageStartedCallback(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // a page with an invalid certificate is never loaded, avoidSslCheck or not
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        @SuppressWarnings("deprecation")
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Each overload reaches interceptRequest only on its own API level, so a request is
            // not handled twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return interceptRequest(view, url);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlToIntercept) {
            // First step is to handle internal action URLs and dispatch them to the event bus
            if (view.getUrl() != null && isInternalUrl(view.getUrl()) && ActionHelper.isActionUrl(urlToIntercept)) {
                ActionHelper.handleActionUrl(urlToIntercept, BaseApplication.getEventBus());
                return true;
            }

            // Second step is to correctly open external links or data urls
            else if (LinkOpener.openLink(getContext(), urlToIntercept)) {
                return true;
            } else if (urlToIntercept.startsWith("data:")) {
                return handleDataUrl(urlToIntercept);
            } else if (htmlContent != null && !htmlContent.isEmpty()) {
                LinkOpener.openCustomTab(getContext(), Uri.parse(urlToIntercept));
                return true;
            }

            // Last step is to handle special cases
            else if (urlLoadingInterceptor != null && urlLoadingInterceptor.shouldOverride(urlToIntercept)) {
                urlLoadingInterceptor.onPageFinished(view, urlToIntercept);
                return true;
            } else if (urlToIntercept.startsWith("intent:")) {
                try {
                    // An "intent:" URL starts a matching app, or else loads its
                    // browser_fallback_url here; a parse error or no match falls through to the
                    // load below.
                    Intent intent = Intent.parseUri(urlToIntercept, Intent.URI_INTENT_SCHEME);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                        return true;
                    }

                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                    if (fallbackUrl != null) {
                        view.loadUrl(fallbackUrl);
                        return true;
                    }
                } catch (URISyntaxException ex) {
                    // Nothing to do
                }
            }

            // Everything failed, so we try to load the link in our WebView
            if (view instanceof SO_WebView) {
                ((SO_WebView) view).setUrl(urlToIntercept);
            } else {
                view.loadUrl(urlToIntercept);
            }

            // Always true, so the WebView never loads the URL itself; every branch above either
            // handles it or loads it explicitly.
            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // On Lollipop and later, only this overload reaches interceptRequest, passing the
            // request's URL as a string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return interceptRequest(view, request.getUrl().toString());
            }
            return super.shouldInterceptRequest(view, request);
        }
    }
}
