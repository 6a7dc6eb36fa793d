/*
 * Fetches a JSON description of one or more external apps for the current navigation item, shows
 * its HTML text and one chooser entry per app, and then starts the chosen app or opens its store
 * page. onCreateView inflates the layout, reads the auto-start preference and queues the request
 * in loadAppStartDetails. The answer arrives later in onJSONResponseEvent, which parses it, checks
 * each app against the PackageManager and hands the result to showAppStartDetails. Clicks on
 * chooser entries and the optional single-app auto start both end in launchApp. executeSingleStart
 * is read once per view creation, while the checkbox listener only writes the preference.
 */
package de.almelor.project.android.core.appstartdetails;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.gson.JsonSyntaxException;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.chooser.ChooserViews;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.core.webview.SO_CoreWebView;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import de.almelor.project.android.core.CoreApplication;
import app.base.prefs.ServiceCallback;
import app.base.event.ToggleEvent;
import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;

import org.greenrobot.eventbus.Subscribe;

/**
 * rootView, contentContainer, navigationItem and the progress bar and offline helpers used here
 * come from BaseHeaderFragment.
 */
public class AppStartDetailsFragment extends BaseHeaderFragment {

    /** Protected scroll view instance */
    protected SO_NestedScrollView scrollView;

    /** Ui components */
    private SO_CoreWebView contentWebView;
    private LinearLayout chooserContainer;
    private AppCompatCheckBox autoStartCheckBox;

    /**
     * Copy of the saved auto-start preference, read in onCreateView. When true, a response with
     * exactly one app launches that app without a click.
     */
    private boolean executeSingleStart = false;

    /** Listener for changed auto start checkbox */
    private CompoundButton.OnCheckedChangeListener autoStartListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Save the preference
            ServiceCallback.PreferencesEditor editor = CoreApplication.getPrefs().edit();
            // The key must match the one read in onCreateView. The field executeSingleStart is not
            // updated here, so a change only takes effect the next time the view is created.
            editor.putBoolean("AppStartDetailsFragmentExecuteSingleStart", isChecked);
            editor.commit();
        }
    };

    /** Listener for click event of the chooser views */
    private View.OnClickListener appClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tags that are not an SO_AppStartDetailsItem, including null, are ignored.
            Object data = view.getTag();
            if(data instanceof SO_AppStartDetailsItem)
                launchApp((SO_AppStartDetailsItem) data);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
    }

    @Subscribe
    public void onWebViewLoadingEvent(ToggleEvent toggleEvent){
        // A disabled event hides the progress bar and reveals the chooser entries after a 300 ms
        // delay. An enabled event shows the progress bar at once.
        if(!toggleEvent.isEnabled()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgressBar();
                    // chooserContainer stays null when contentContainer was missing in
                    // onCreateView, hence the check.
                    if(chooserContainer != null)
                        chooserContainer.setVisibility(View.VISIBLE);
                }
            }, 300);
        } else
            showProgressBar();
    }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse networkResponse){
        // Only successful responses with operation type 14 are handled. loadAppStartDetails queues
        // its request with the operation from ServiceRequest.getOp14, and any other
        // DefaultHttpResponse events are left alone.
        if(!networkResponse.isError() && networkResponse.getJSONOperation().getJSONOperationType() == 14){
            try {
                // Decodes the raw body as UTF-8. The encoding exception this call declares is
                // caught by the outer catch.
                String response = new String(networkResponse.getByteArray(), "UTF-8");
                SO_AppStartDetailsItem appStartDetailsItem = null;
                // Parse failures are only logged and leave appStartDetailsItem null. Nothing is
                // shown then, and this method does not hide the progress bar.
                try{
                    appStartDetailsItem = BaseApplication.getGson().fromJson(response, SO_AppStartDetailsItem.class);
                } catch (IllegalStateException ex){
                    Log.d("IllegalStateException", "gson.fromJson(response, SO_AppStartDetailsItem.class)");
                } catch (JsonSyntaxException ex){
                    Log.d("JsonSyntaxException", "gson.fromJson(response, SO_AppStartDetailsItem.class)");
                } catch (Exception ex){
                    Log.d("Exception", "gson.fromJson(response, SO_AppStartDetailsItem.class)");
                }
                if(appStartDetailsItem != null){
                    // Check if every app is installed
                    if(appStartDetailsItem.getApps() != null) {
                        // appInstalled is overwritten here from the PackageManager, so any value
                        // sent in the JSON is replaced before the chooser titles and launchApp use
                        // it.
                        for(SO_AppStartDetailsItem appStartDetailsAppItem : appStartDetailsItem.getApps()){
                            appStartDetailsAppItem.setAppInstalled(isPackageInstalled(appStartDetailsAppItem.getStartidentifier()));
                        }
                    }

                    showAppStartDetails(appStartDetailsItem);
                    // Example: with the preference set and one entry in apps, that entry is
                    // launched right after its chooser view is added; with two entries nothing
                    // starts automatically. A single entry that is not installed also goes to
                    // launchApp, which then opens its store URL if one is set.
                    if(executeSingleStart && appStartDetailsItem.getApps() != null && appStartDetailsItem.getApps().size() == 1)
                        launchApp(appStartDetailsItem.getApps().get(0));
                }
            } catch (Exception ex){
                ex.printStackTrace();
                Log.e("SO_AppStarterDetails", "Error while parsing JSON");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When contentContainer is null nothing is inflated, every view field stays null and no
        // request is sent.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if(contentContainer != null){
            // Inflate view
            inflater.inflate(LayoutIds.fragment_appstartdetails, contentContainer, true);
            scrollView = (SO_NestedScrollView) contentContainer.findViewById(ViewIds.appstartdetails_nestedscrollview);

            // Read before loadAppStartDetails so the auto-start decision is known when the
            // response arrives. The progress bar is skipped in auto-start mode and when offline.
            executeSingleStart = CoreApplication.getPrefs().getBoolean("AppStartDetailsFragmentExecuteSingleStart", false);
            if(!executeSingleStart && NetworkUtils.isNetworkAvailable(getActivity()))
                showProgressBar();

            // Get ui elements
            contentWebView = (SO_CoreWebView) contentContainer.findViewById(ViewIds.appstartdetails_content);
            chooserContainer = (LinearLayout) contentContainer.findViewById(ViewIds.appstartdetails_choosercontainer);
            autoStartCheckBox = (AppCompatCheckBox) contentContainer.findViewById(ViewIds.appstartdetails_checkbox);

            // Load information about the apps and refresh ui after loading the data
            loadAppStartDetails();
        }

        return rootView;
    }

    /**
     * Load the required app start details informations
     */
    protected void loadAppStartDetails(){
        // Without a non-empty URL on navigationItem nothing is requested and no offline message
        // appears.
        if(navigationItem != null && navigationItem.getUrl() != null && !navigationItem.getUrl().isEmpty()) {
            // Check network availability
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // Create networktask
                DefaultHttpResponse response = new DefaultHttpResponse();
                response.setJSONOperation(ServiceRequest.getOp14(navigationItem.getUrl()));
                // The response object carrying the operation is queued on the network service. The
                // result is handled by onJSONResponseEvent, not returned here.
                BaseApplication.getNetworkService().add(new SO_ConnectionTask(response));
            } else{
                // Offline message / ui
                showOfflineMessage();
            }
        }
    }

    /** Show the app start details infos */
    protected void showAppStartDetails(SO_AppStartDetailsItem appStartDetailsItem){
        // Load the content to the web view and if needed to the text view
        if(appStartDetailsItem.getContent() != null && !appStartDetailsItem.getContent().isEmpty())
            contentWebView.setHtmlContent(appStartDetailsItem.getContent());

        // Add all chooser views
        if(appStartDetailsItem.getApps() != null && appStartDetailsItem.getApps().size() > 0){
            // Entries are appended to whatever chooserContainer already holds. Apps without a
            // strings object get no view. The title is starttitle for installed apps and
            // installtitle otherwise, and the app item is passed along with appClickListener.
            for(SO_AppStartDetailsItem app : appStartDetailsItem.getApps()){
                if(app.getStrings() != null){
                    // Create the chooser view
                    View chooserView = ChooserViews.createChooser(app.isAppInstalled() ? app.getStrings().getStarttitle() : app.getStrings().getInstalltitle(), null, app.getImage(), getActivity(), chooserContainer, app, true, appClickListener);
                    // Add the view to the chooser container
                    chooserContainer.addView(chooserView);
                }
            }
        }

        // Check if auto start checkbox can be set
        if(autoStartCheckBox != null){
            // The checkbox appears only for exactly one app that is installed. For example, a
            // single app that is not installed, or two installed apps, hide it.
            if(appStartDetailsItem.getApps() != null && appStartDetailsItem.getApps().size() == 1 && appStartDetailsItem.getApps().get(0).isAppInstalled()) {
                // The state is set before the listener is attached, so on the first call showing
                // the stored value does not trigger a preference write.
                autoStartCheckBox.setChecked(executeSingleStart);
                // The resolved string is used as a format pattern and filled with the single app's
                // name.
                autoStartCheckBox.setText(String.format(StringResolver.resolve("STR_AppStartDetailsStartAutomatically", getActivity()), appStartDetailsItem.getApps().get(0).getStrings().getAppname()));
                autoStartCheckBox.setOnCheckedChangeListener(autoStartListener);
                // Set auto start checkbox
                autoStartCheckBox.setVisibility(View.VISIBLE);
            } else
                autoStartCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Launch the external foreign app if available
     * @param appStartDetailsItem Target app to start
     */
    private void launchApp(SO_AppStartDetailsItem appStartDetailsItem){
        // There are three outcomes: installed apps are started, other apps open their store URL if
        // one is set, and items with neither do nothing.
        if(appStartDetailsItem.isAppInstalled()){
            try {
                // getLaunchIntentForPackage returns null when the package has no launch activity.
                // The next call then throws, and the catch below only logs it.
                Intent targetIntent = getActivity().getPackageManager().getLaunchIntentForPackage(appStartDetailsItem.getStartidentifier());
                targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Check if app parameter are set
                if(appStartDetailsItem.getAppparameter() != null && appStartDetailsItem.getAppparameter().size() > 0){
                    // Create bundle and add all params into the bundle
                    Bundle parameterBundle = new Bundle();
                    for(SO_AppStartDetailsParameterItem parameterItem : appStartDetailsItem.getAppparameter()){
                        // Every parameter becomes a String extra under its key, so a repeated key
                        // keeps the last value.
                        parameterBundle.putString(parameterItem.getKey(), parameterItem.getValue());
                    }
                    // Add bundle to the target intent
                    targetIntent.putExtras(parameterBundle);
                }
                // Start activity
                startActivity(targetIntent);
            } catch (Exception ex){
                Log.e("SO_AppStarterDetails", "Something went wrong by starting the app for identifier = " + appStartDetailsItem.getStartidentifier());
            }
        } else if(appStartDetailsItem.getStoreurl() != null && !appStartDetailsItem.getStoreurl().isEmpty()){
            // Check if parameters are set
            if(appStartDetailsItem.getAppparameter() != null && appStartDetailsItem.getAppparameter().size() > 0){
                // Insert every parameter into the clipboard
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Each parameter replaces the primary clip, so after the loop only the last one
                // remains, as "key:value". For example, parameters (a,1) then (b,2) leave "b:2".
                // Nothing is copied unless the app name is non-empty, because it serves as the
                // clip label.
                for(SO_AppStartDetailsParameterItem parameterItem : appStartDetailsItem.getAppparameter()){
                    if(appStartDetailsItem.getStrings() != null && appStartDetailsItem.getStrings().getAppname() != null && !appStartDetailsItem.getStrings().getAppname().isEmpty()) {
                        ClipData clip = ClipData.newPlainText(appStartDetailsItem.getStrings().getAppname(), String.format("%s:%s", parameterItem.getKey(), parameterItem.getValue()));
                        clipboard.setPrimaryClip(clip);
                    }
                }
            }
            // Open store url
            try {
                // An ActivityNotFoundException from opening the link becomes a long toast. Other
                // exceptions are not caught here.
                LinkOpener.openCustomTab(getActivity(), Uri.parse(appStartDetailsItem.getStoreurl()));
            } catch (ActivityNotFoundException e){
                // Show toast
                Toast toast = Toast.makeText(getActivity(), StringResolver.resolve("STR_MarketNotFound", getActivity()), Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Check if the target package is available
     * @param packageName Package name of the target app
     * @return True when available, otherwise false
     */
    private boolean isPackageInstalled(String packageName) {
        // getPackageInfo with flags 0 throws NameNotFoundException for unknown packages, and that
        // case maps to false.
        PackageManager pm = getActivity().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected ViewGroup getScrollableView() {
        // This is null when contentContainer was missing during onCreateView.
        return scrollView;
    }
}
