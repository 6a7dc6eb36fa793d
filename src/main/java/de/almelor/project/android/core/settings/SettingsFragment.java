/*
 * Loads a settings description from the current navigation item's URL and renders it as sections
 * of switches. onCreateView inflates the layout, keeps the container views and starts
 * fetchSettings, which queues a connection task. The reply comes back on the event bus to
 * onJSONResponseEvent, which parses it into a SO_SettingsItem tree and passes it down through
 * renderSection, renderSections and addSectionItem to addSwitchItem. The container must already be
 * found before the reply arrives, since rendering appends into it. The one switch reads and writes
 * the boolean preference Settings_AllowPush.
 */
package de.almelor.project.android.core.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import de.almelor.project.android.core.CoreApplication;
import app.base.prefs.ServiceCallback.PreferencesEditor;
import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("FieldCanBeLocal")
public class SettingsFragment extends BaseHeaderFragment {
    private LinearLayout settingsContainer;
    private SO_NestedScrollView scrollView;

    /**
     * Does nothing for a null or empty URL, and without a network it shows the offline message
     * instead of requesting. Otherwise the response object is tagged with the operation built by
     * getOp16 and handed to the shared task queue. The result arrives later through
     * onJSONResponseEvent and is not returned here.
     */
    private void fetchSettings(String url) {
        if(url!=null && !url.isEmpty()) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {

                final DefaultHttpResponse result = new DefaultHttpResponse();
                result.setJSONOperation(ServiceRequest.getOp16(url));

                BaseApplication.getTaskQueue().add(new SO_ConnectionTask(result));
            } else {
                showOfflineMessage();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs for each DefaultHttpResponse posted on the bus, so it skips errors and any operation
     * type other than 16, the type of the request made in fetchSettings. The body is decoded as
     * UTF-8; a parse failure is only logged and leaves settingsItem null, so nothing is rendered.
     * Exceptions thrown while rendering are swallowed by the outer catch, which keeps whatever
     * views were added before the throw.
     */
    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse defaultHttpResponse) {
        if (!defaultHttpResponse.isError() && defaultHttpResponse.getJSONOperation().getJSONOperationType() == 16) {
            try {
                String response = new String(defaultHttpResponse.getByteArray(), "UTF-8");
                SO_SettingsItem settingsItem = null;
                try {
                    settingsItem = BaseApplication.getGson().fromJson(response, SO_SettingsItem.class);
                } catch (IllegalStateException e) {
                    Log.d("IllegalStateException", "gson.fromJson(response, SO_SettingsItem.class)");
                } catch (JsonSyntaxException e) {
                    Log.d("JsonSyntaxException", "gson.fromJson(response, SO_SettingsItem.class)");
                } catch (Exception e) {
                    Log.d("Exception", "gson.fromJson(response, SO_SettingsItem.class)");
                }

                if (settingsItem != null) {
                    renderSection(settingsItem);
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);

        // contentContainer comes from the base class; when it is null no layout is inflated, no
        // settings are fetched and scrollView stays null.
        if (contentContainer != null) {
            inflater.inflate(LayoutIds.fragment_settings, contentContainer, true);

            scrollView = (SO_NestedScrollView) contentContainer.findViewById(ViewIds.settings_nestedscrollview);

            settingsContainer = (LinearLayout)contentContainer.findViewById(ViewIds.settings_container);

            // Fetched only after settingsContainer is assigned, because the response handler
            // renders into it.
            fetchSettings(navigationItem.getUrl());
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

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

    @Override
    protected void onRefresh() {
    }

    @Override
    protected ViewGroup getScrollableView() {
        return scrollView;
    }

    private void addSwitchItem(SO_SettingsItem item, LayoutInflater inflater, ViewGroup container) {
        LinearLayout settingsSwitchContainer = (LinearLayout) inflater.inflate(LayoutIds.layout_settings_switch, container, false);
        Switch settingsSwitch = (Switch)settingsSwitchContainer.findViewById(ViewIds.settings_switch);

        if (settingsSwitch != null) {
            settingsSwitch.setText(item.getTitle());
            // The checked state comes from the stored preference, defaulting to true, not from the
            // item's value; each toggle writes the new state back under the same key.
            settingsSwitch.setChecked(CoreApplication.getPrefs().getBoolean("Settings_AllowPush", true));
            settingsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PreferencesEditor prefsEdit = CoreApplication.getPrefs().edit();
                    prefsEdit.putBoolean("Settings_AllowPush", b);
                    prefsEdit.commit();
                }
            });
        }

        container.addView(settingsSwitchContainer);
    }

    private void addSectionItem(SO_SettingsItem item, LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching, so the section can be filled first and then added at the end
        // of container.
        LinearLayout settingsSectionContainer = (LinearLayout) inflater.inflate(LayoutIds.layout_settings_section, container, false);

        TextView sectionTitle = (TextView)settingsSectionContainer.findViewById(ViewIds.settings_section_title);
        if (sectionTitle != null) {
            sectionTitle.setText(item.getTitle());
        }

        LinearLayout settingsListContainer = (LinearLayout)settingsSectionContainer.findViewById(ViewIds.settings_section_content);

        if (settingsListContainer!=null && item.getItems()!=null && item.getItems().size()>0) {
            for (SO_SettingsItem settingsItem : item.getItems()) {
                // Entries without a nested setting are skipped; a setting with a null type or key
                // throws here, which ends rendering in the outer catch.
                if (settingsItem.getSetting()!=null) {
                    SO_SettingsItem settingsDetail = settingsItem.getSetting();

                    // Only the push switch setting is rendered
                    if (settingsDetail.getType().toLowerCase(Locale.getDefault()).equalsIgnoreCase("switch") && settingsDetail.getKey().equalsIgnoreCase("PushActive")) {
                        addSwitchItem(settingsDetail, inflater, settingsListContainer);
                    }
                }
            }
        }

        container.addView(settingsSectionContainer);
    }

    /**
     * A missing or empty section list renders nothing. Sections are appended to settingsContainer,
     * which is not cleared first, so each handled response adds its sections again.
     */
    private void renderSection(SO_SettingsItem item) {
        if (item.getSection()!=null && item.getSection().size()>0) {
            renderSections(item.getSection(), settingsContainer, getActivity());
        }
    }

    private void renderSections(List<SO_SettingsItem> sections, ViewGroup viewGroup, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        if (sections.size()>0) {
            for (SO_SettingsItem section : sections) {
                addSectionItem(section, inflater, viewGroup);
            }
        }

        CoreApplication.setDebugMode(false);
    }
}
