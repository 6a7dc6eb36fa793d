/*
 * Hosts a ConfiguredWebView for a start URL read from the fragment arguments and implements the
 * callbacks its bridges use. EventBus handlers react only when the event's target equals startUrl;
 * they start the document scanner, supply an OTP code, open login or external links, and leave the
 * page. Results go back to the page by calling its resolvePromise function with the stored
 * promiseId, a single slot that each new request overwrites. A scan runs in this order:
 * startDocScanner launches the scanner activity, onActivityResultHandled keeps the result,
 * onResume handles it, and ExportFileTask Base64-encodes the files on a pool thread before
 * resolving the promise. Back presses depend on navigationState, which the page sets, and on the
 * app-start flag.
 */
package de.almelor.project.android.core.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.almelor.project.android.baseui.webview.SO_WebView;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.event.AppStartBackPressedEvent;
import de.almelor.project.android.core.event.AppStartRequirementFinishedEvent;
import de.almelor.project.android.core.event.NavigateToLoginEvent;
import de.almelor.project.android.core.event.OpenBlobEvent;
import de.almelor.project.android.core.event.OpenUrlExternalEvent;
import de.almelor.project.android.core.event.OtpCodeEvent;
import de.almelor.project.android.core.event.StartDocScannerEvent;
import de.almelor.project.android.core.event.TextValue;
import de.almelor.project.android.core.event.TokenRequestedEvent;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.MessageHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.gson.SO_ExportFileEvent;

import de.almelor.project.android.core.CoreApplication;
import app.base.event.FragmentConfig;
import app.base.prefs.ServiceCallback.PreferencesEditor;
import dms.result.ActivityResultHolder;
import app.res.ids3.DrawableIds;
import app.res.ids3.LayoutIds;
import app.res.ids3.ResourceIds;
import app.res.ids3.ViewIds;
import app.ui.base.BaseActivity;
import app.ui.model.data.Counter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ValvoNoFragment extends CoreWebViewFragment implements WebViewCallbacks {
    /**
     * When set, back presses are consumed and reported as AppStartBackPressedEvent, and onResume
     * posts Counter(1).
     */
    private boolean appStartRequirement;
    private String startUrl, dataUrl, username, appConfiguration;
    /**
     * Starts at 0, which makes handleBackPressed return false. Values 1, 3 and 4 route back to the
     * page, and -1 is set by onBackPressedRequested to skip page navigation.
     */
    private int navigationState = 0;
    private boolean disableClose = false;
    /**
     * Stays null until the first offline overlay is inflated; later overlays reuse the same
     * button.
     */
    private Button reloadButton;

    @Override
    public boolean handleBackPressed() {
        // During the app start requirement, every back press is consumed; the event is posted only
        // when closing is allowed.
        if (appStartRequirement) {
            if (disableClose) return true;
            CoreApplication.getEventBus().post(new AppStartBackPressedEvent());
            return true;
        } else if (navigationState != -1) {
            // States other than 1, 3 and 4 report the press as unhandled. With no web view, states
            // 1, 3 and 4 fall through to the base handler.
            if (navigationState != 1 && navigationState != 3 && navigationState != 4) return false;
            if (webView != null) {
                navigateBack();
                return true;
            }
        }
        return super.handleBackPressed();
    }

    private void updateNavigationIcon(int state) {
        if (getActivity() == null || getToolbar() == null) return;
        // The icon is hidden when closing is disabled during app start, or when the page reports
        // state 4. Otherwise it shows a close icon while a dialog is showing and a back arrow the
        // rest of the time.
        if (disableClose && isAppStartRequirement()) getToolbar().setNavigationIcon(null);
        else if (showNavigationIcon) {
            if (state == 4) getToolbar().setNavigationIcon(null);
            else
                getToolbar().setNavigationIcon(getActivity().getResources().getDrawable(dialogShowing ? DrawableIds.icon_close
                        : DrawableIds.icon_arrow_back));
        }
    }

    private void navigateBack() {
        evaluateJavascript("SMINGO.navigateBack();");
    }

    /**
     * Only acts when the network is back; otherwise a snackbar is shown and the overlay stays. The
     * button's tag, set by showMessage, selects how the page is restored.
     */
    private void onNoInternetReloadClicked(LinearLayout nestedScrollView, View view) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showProgressBar();
            String tag = (String) view.getTag();
            // With the "about:blank" tag from onViewCreated, the stored URL is loaded again and
            // the content is shown at once. Any other non-null tag reloads the page and restores
            // the content when loading finishes. A null tag only shows the progress bar.
            if (tag != null) if (tag.equals("about:blank")) {
                webView.setUrl(webView.getUrl());
                nestedScrollView.setVisibility(View.VISIBLE);
                overlayContainer.setVisibility(View.GONE);
            } else {
                // The callback removes itself, so later page loads do not toggle the views again.
                webView.setWebViewLoadingFinishedCallback(() -> {
                    nestedScrollView.setVisibility(View.VISIBLE);
                    overlayContainer.setVisibility(View.GONE);
                    webView.setWebViewLoadingFinishedCallback(null);
                });
                webView.reload();
            }
        } else MessageHelper.showSnackbar(coordinatorLayout, ResourceIds.STR_NoInternet);
    }

    @Override
    public void onPause() {
        // Counter(0) is posted on every pause, while onResume posts Counter(1) only during the app
        // start requirement.
        CoreApplication.getEventBus().post(new Counter(0));
        super.onPause();
    }

    protected void resolvePromise(String promiseData) {
        // promiseData is inserted as raw JavaScript, so it must already be JSON. Null rejects the
        // promise with a fixed error message.
        if (promiseData != null)
            evaluateJavascript("resolvePromise(" + toJsStringLiteral(promiseId) + ", " + promiseData + ", null);");
        else evaluateJavascript("resolvePromise(" + toJsStringLiteral(promiseId) + ", null, 'Fehler aufgetreten');");
    }

    private static String toJsStringLiteral(String value) {
        // Gson writes the value as a quoted, escaped JSON string, which JavaScript also accepts as
        // a string literal: the id 7 becomes "7". A null id becomes the string "null".
        return new Gson().toJson(String.valueOf(value));
    }

    /**
     * Set by startDocScanner and getOtpCode and read when the answer is sent, so a second request
     * before the first answer replaces the id.
     */
    protected String promiseId;
    /**
     * Filled by onActivityResultHandled and consumed once by onResume.
     */
    protected ActivityResultHolder activityResult;

    public String encodeFileToBase64(File file) {
        String encoded = "";
        try {
            InputStream inputStream = new FileInputStream(file.getAbsolutePath());
            // The buffer is at least one byte, because reading into a zero-length buffer returns 0
            // instead of -1 and the loop would never end for an empty file.
            byte[] buffer = new byte[Math.max(1, (int) file.length())];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            Base64OutputStream base64Stream = new Base64OutputStream(output, Base64.DEFAULT);
            int read = 0;
            while ((read = inputStream.read(buffer)) != -1) base64Stream.write(buffer, 0, read);
            // Closing the Base64 stream flushes the final group and padding; the output is read
            // only after that. Base64.DEFAULT also breaks lines every 76 characters.
            base64Stream.close();
            encoded = output.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty string is returned when the file cannot be read.
        return encoded;
    }

    private class ExportFileTask extends AsyncTask<Void, Void, String> {
        private SO_ExportFileEvent event;

        public ExportFileTask(SO_ExportFileEvent event) {
            this.event = event;
        }

        @Override
        protected String doInBackground(Void... params) {
            // A single document path takes priority over the image list. Without either, or
            // without an event, the result is null and onPostExecute rejects the promise.
            if (event != null) {
                if (event.getDocumentPath() != null) {
                    File file = new File(event.getDocumentPath());
                    String fileExtension = null;
                    // The extension is the text after the last dot in the whole path; a path with
                    // no dot produces a file name ending in ".null".
                    if (event.getDocumentPath().contains(".")) fileExtension = event.getDocumentPath()
                            .substring(event.getDocumentPath().lastIndexOf('.') + 1);
                    String encodedFile = encodeFileToBase64(file);
                    try {
                        // URL-encoding escapes Base64's "+", "/", "=" and line breaks: "ab+/="
                        // becomes "ab%2B%2F%3D".
                        encodedFile = URLEncoder.encode(encodedFile, "UTF-8");
                        JsonObject document = new JsonObject();
                        document.addProperty("file", encodedFile);
                        document.addProperty("type", event.getMimeType());
                        // A random UUID replaces the original file name; only the extension is
                        // kept.
                        document.addProperty("filename", UUID.randomUUID().toString() + "."
                                + fileExtension);
                        return document.toString();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (event.getImagePathList() != null) {
                    JsonArray documents = new JsonArray();
                    // Each image becomes one JSON object in the array, in list order, with the
                    // event's single MIME type.
                    for (String path : event.getImagePathList()) {
                        File file = new File(path);
                        String fileExtension = null;
                        if (path.contains(".")) fileExtension = path
                                .substring(path.lastIndexOf('.') + 1);
                        String encodedFile = encodeFileToBase64(file);
                        try {
                            encodedFile = URLEncoder.encode(encodedFile, "UTF-8");
                            JsonObject document = new JsonObject();
                            document.addProperty("file", encodedFile);
                            document.addProperty("type", event.getMimeType());
                            document.addProperty("filename", UUID.randomUUID().toString() + "."
                                    + fileExtension);
                            documents.add(document);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    return documents.toString();
                }
            }
            return null;
        }

        public void executeInPool(Void... input) {
            // Runs on the shared thread pool instead of AsyncTask's default serial executor, so an
            // export does not wait behind other tasks.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
        }

        @Override
        protected void onPostExecute(String files) {
            // onPostExecute runs on the UI thread, which is where the web view must be called.
            resolvePromise(files);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appStartRequirement) CoreApplication.getEventBus().post(new Counter(1));
        // The stored result is handled here and then cleared, so an extra onResume, for example
        // from onResumeData, does not export the files twice.
        if (activityResult != null) {
            handleValvoNoResult(activityResult.getRequestCode(), activityResult.getResultCode(),
                    activityResult.getData());
            activityResult = null;
        }
    }

    protected void handleValvoNoResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1234, the one used by launchDocScanner, is handled. A cancelled or
        // failed scan rejects the promise, and other request codes are ignored.
        if (requestCode == 1234) if (resultCode == Activity.RESULT_OK) {
            // The extra holds JSON for an SO_ExportFileEvent. Gson returns null for a missing
            // extra, and then no task runs and the promise stays open.
            String event = data.getStringExtra("DestinationFilePath");
            SO_ExportFileEvent exportedFileEvent = new Gson().fromJson(event,
                    SO_ExportFileEvent.class);
            if (exportedFileEvent != null) new ExportFileTask(exportedFileEvent).executeInPool();
        } else resolvePromise(null);
    }

    public boolean isAppStartRequirement() {
        return appStartRequirement;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // During app start there is no navigation icon from the moment the view exists.
        if (appStartRequirement && getToolbar() != null) getToolbar().setNavigationIcon(null);
        // When the fragment opens offline, a blank page is loaded and the overlay is tagged
        // "about:blank", so the reload button later loads the real URL with setUrl.
        if (webView != null && !NetworkUtils.isNetworkAvailable(getActivity())) {
            webView.loadUrl("about:blank");
            showMessage("about:blank");
        }
    }

    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        super.onActivityResultHandled(requestCode, resultCode, data);
        // The result is only stored here. Android delivers activity results before onResume, which
        // then processes them.
        activityResult = new ActivityResultHolder(requestCode, resultCode, data);
    }

    protected void launchDocScanner(String configuration) {
        Intent intent = new Intent(getActivity(), SO_DetectionActivity.class);
        intent.putExtra("ShowHomeAsUpFirstFragment", true);
        intent.putExtra("SubToolbarButtonColor", -1);
        intent.putExtra("UseOldAlgorithm", true);
        intent.putExtra("AutoPhotoTaking", false);
        intent.putExtra("EnableLiveDetection", false);
        intent.putExtra("JSONDocScannerConfiguration", configuration);
        // The scanner starts only in a BaseActivity, which records this fragment as the one
        // waiting for the result. In any other host nothing starts and the promise stays open.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setCurrentActionFragment(this);
            getActivity().startActivityForResult(intent, 1234);
        }
    }

    public void setAppStartRequirement(boolean appStartRequirement) {
        this.appStartRequirement = appStartRequirement;
    }

    @Override
    public void onResumeData() {
        super.onResumeData();
        // Calls onResume directly, so the counter event is posted again and any held activity
        // result is handled.
        onResume();
        updateTitle();
    }

    @Override
    public void openFragment(Fragment fragment) {
        CoreApplication.getEventBus().post(new FragmentConfig(fragment, true, true));
    }

    @Override
    public void setBackNavigationType(int id) {
        navigationState = id;
        // The state is stored at once, but the toolbar icon is updated on the UI thread because
        // views may only be touched there.
        if (getActivity() != null) getActivity().runOnUiThread(() -> updateNavigationIcon(id));
    }

    @Override
    public void evaluateJavascript(String url) {
        if (webView != null) {
            // Scripts run without a result callback; before KitKat they go through a javascript:
            // URL instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) webView.evaluateJavascript(url, null);
            else webView.loadUrl(String.format("javascript:%s", url));
        }
    }

    @Subscribe
    public void getOtpCode(OtpCodeEvent event) {
        String currentUrl = event.getTarget();
        // Each handler compares the event target with startUrl, so only the fragment whose page
        // sent the request answers it.
        if (getActivity() != null && currentUrl != null && currentUrl.equals(startUrl)) {
            promiseId = event.getPromiseId();
            String response;
            Map<String, String> jwtResponse = new HashMap<>();
            // The timestamp is in whole seconds, for example 12345 ms gives "12". The OTP code
            // comes from BaseApplication.
            jwtResponse.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            jwtResponse.put("otpcode", BaseApplication.generateOtpCode());
            response = !jwtResponse.isEmpty() ? "resolvePromise(" + toJsStringLiteral(promiseId) + ", "
                    + BaseApplication.getGson().toJson(jwtResponse) + ", null);"
                    : "resolvePromise(" + toJsStringLiteral(promiseId) + ", null, 'Fehler aufgetreten');";
            // The subscriber runs on the posting thread, so the script is posted to the UI thread.
            getActivity().runOnUiThread(() -> evaluateJavascript(response));
        }
    }

    @Override
    public void showLoadingIndicator(boolean loading) {
        if (getActivity() != null) getActivity().runOnUiThread(() -> {
            if (loading) showProgressBar();
            else hideProgressBar();
        });
    }

    @Override
    public void showMessage(String url) {
        if (webView != null) {
            LinearLayout nestedScrollView = rootView.findViewById(
                    ViewIds.sowebview_nestedscrollview_container);
            if (nestedScrollView != null) {
                nestedScrollView.setVisibility(View.GONE);
                hideProgressBar();
                // The overlay layout is inflated once into overlayContainer. Later calls only
                // update the tag and show the container again.
                if (reloadButton == null) {
                    LayoutInflater.from(getActivity()).inflate(
                            LayoutIds.layout_webview_no_internet,
                            overlayContainer, true);
                    reloadButton = overlayContainer.findViewById(
                            ViewIds.layout_webview_no_internet_reload);
                    // The failing URL is stored as the button tag, and onNoInternetReloadClicked
                    // reads it back.
                    reloadButton.setTag(url);
                    reloadButton.setOnClickListener(view -> onNoInternetReloadClicked(
                            nestedScrollView, view));
                } else {
                    reloadButton.setTag(url);
                    overlayContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe
    public void navigateToLogin(NavigateToLoginEvent event) {
        String currentUrl = event.getTarget();
        if (getActivity() != null && currentUrl != null && currentUrl.equals(startUrl)) {
            if (event.getUsername() != null) {
                PreferencesEditor prefEditor = CoreApplication.getPrefs().edit();
                // The trimmed username is saved to the preferences, while the login extra below
                // carries it untrimmed.
                prefEditor.putString("predefinedUsernaem", event.getUsername().trim());
                prefEditor.apply();
            }
            Intent showLoginIntent = new Intent(getActivity(), SO_AuthenticationActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("AuthenticationActivitySelectedAction",
                    SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
            extras.putBoolean("ForceHomeAsUpIndicator", true);
            extras.putString("AuthActivitySelectedUsername", event.getUsername());
            showLoginIntent.putExtras(extras);
            IntentHelper.startActivitySafely(getActivity(), showLoginIntent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackPressedRequested(TextValue event) {
        String currentUrl = event.getValue();
        if (getActivity() != null && currentUrl != null && currentUrl.equals(startUrl)) {
            // The state is set before handleBackPress so that handleBackPressed skips page
            // navigation. The app-start flag is read, then cleared, so the press is not consumed
            // as an app-start back press; the finished event is posted only if the flag was set.
            navigationState = -1;
            boolean appStartRequirement = isAppStartRequirement();
            setAppStartRequirement(false);
            handleBackPress();
            if (appStartRequirement) CoreApplication.getEventBus().post(new AppStartRequirementFinishedEvent());
        }
    }

    @Subscribe
    public void onDidRequestSmingoTokenEventEvent(TokenRequestedEvent event) {
        // Reloads on every token event, without comparing a target URL.
        if (webView != null) webView.reload();
    }

    @Subscribe
    public void onOpenUrlExternalEvent(OpenUrlExternalEvent event) {
        String currentUrl = event.getTarget();
        if (getActivity() != null && currentUrl != null && currentUrl.equals(startUrl))
            LinkOpener.openCustomTab(getActivity(), Uri.parse(event.getUrl()));
    }

    @Subscribe
    public void openBlob(OpenBlobEvent input) {
        String currentUrl = input.getTarget();
        // Unlike the other handlers, this one checks for a web view instead of an attached
        // activity, because it hands the data URL straight to the web view.
        if (webView != null && currentUrl != null && currentUrl.equals(startUrl))
            webView.handleDataUrl(input.getDataUrl());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataUrl = getArguments().getString(
                    "SO_AngularWebViewFragment_DataUrl", null);
            appStartRequirement = getArguments().getBoolean(
                    "SO_AngularWebViewFragment_AppStartRequirement");
            appConfiguration = getArguments().getString(
                    "SO_AngularWebViewFragment_AppConfiguration", null);
            username = getArguments().getString("SO_AngularWebViewFragment_CurrentUsername", null);
            disableClose = getArguments().getBoolean("disableClose");
            // startUrl is both the page loaded by createWebView and the key that every event
            // handler compares with.
            startUrl = getArguments().getString("SO_WebViewFragmentWebViewUrl", null);
        }
        retainCache = true;
        // Set in onCreate so they are in place before the view and web view are created;
        // createWebView reads enableResizeToMaxHeight for the web view's height.
        enableResizeToMaxHeight = true;
        avoidCallInterception = true;
    }

    @Subscribe
    public void startDocScanner(StartDocScannerEvent event) {
        String currentUrl = event.getTarget();
        if (getActivity() != null && currentUrl != null && currentUrl.equals(startUrl)) {
            promiseId = event.getPromiseId();
            String configuration = event.getConfig();
            launchDocScanner(configuration);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            progressBar = view.findViewById(ViewIds.progressbar);
            showProgressBar();
        }
        return view;
    }

    @Override
    protected SO_WebView createWebView() {
        ConfiguredWebView configuredWebView = new ConfiguredWebView(startUrl, getActivity(), dataUrl,
                username, this);
        // The configuration is passed after construction because the constructor does not take it;
        // this call registers the bridges again with it.
        configuredWebView.setAppConfigurationString(appConfiguration);
        LinearLayout nestedScrollView = rootView.findViewById(
                ViewIds.sowebview_nestedscrollview_container);
        if (nestedScrollView != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, enableResizeToMaxHeight
                    ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            nestedScrollView.addView(configuredWebView, layoutParams);
            return configuredWebView;
        }
        // Without the container layout, no web view is created and null is returned.
        return null;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }
}
