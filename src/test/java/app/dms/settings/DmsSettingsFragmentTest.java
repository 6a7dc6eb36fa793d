/*
 * Puts a DmsSettingsFragment subclass into a bare activity and gives it a root holding one section
 * with one text field. It then presses the form's floating button twice. The first press, with
 * nothing typed, must post no SettingsFilledEvent. After text is typed, the second press must post
 * one for page "dms" and write the text into the field's item. The test itself subscribes to the
 * application event bus to catch the event.
 */
package app.dms.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.base.event.SettingsFilledEvent;
import app.res.colors.ViewIds;
import app.settings.model.SettingItemImpl;
import app.settings.model.api.SettingItem;
import app.ui.base.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class DmsSettingsFragmentTest {

    public static class HostActivity extends BaseActivity {
        final Form form = new Form();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that views inflated afterwards find the
            // Material attributes they look up.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(DEFAULT_ACTIVITY_LAYOUT);
            addFragment(new FragmentConfig(form));
        }
    }

    /**
     * The empty hooks keep the toolbar, swipe refresh, menu and item clicks out of the way.
     * getScrollableView hands back the inherited scrollView field.
     */
    public static class Form extends DmsSettingsFragment {
        @Override protected ViewGroup getScrollableView() { return scrollView; }
        @Override protected void onItemClicked(SettingItem item) { }
        @Override protected boolean isToolbarEnabled() { return false; }
        @Override protected boolean isSwipeRefreshEnabled() { return false; }
        @Override protected int getMenuResId() { return 0; }
        @Override protected void onRefresh() { }
    }

    /**
     * Stays null until onSettingsFilled runs, which is how the test tells whether the form was
     * sent.
     */
    SettingsFilledEvent filled;

    @Subscribe
    public void onSettingsFilled(SettingsFilledEvent event) {
        filled = event;
    }

    @Test
    public void typedValueIsSavedOnlyWhenEveryFieldIsFilled() {
        SettingItemImpl field = new SettingItemImpl(1, SettingItem.SettingType.SO_SettingsTypeText, "Server", true, "https://");
        SettingItemImpl section = new SettingItemImpl(2, SettingItem.SettingType.SO_SettingsTypeSection, "Account", true, null);
        section.setChildren(Collections.singletonList(field));
        SettingItemImpl root = new SettingItemImpl(3, SettingItem.SettingType.SO_SettingsTypeRoot, null, true, null);
        root.setChildren(Collections.singletonList(section));

        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class);
        HostActivity activity = controller.get();
        // The section is set before setup() creates the activity, so it is already in place when
        // onCreate adds the form.
        activity.form.setSection("dms", root);
        controller.setup();
        // Registered only after setup. It is unregistered in the finally block, so a failed
        // assertion does not leave this test subscribed to the shared bus.
        BaseApplication.getEventBus().register(this);
        try {
            // an empty field keeps the form open
            activity.findViewById(ViewIds.fragment_fab).performClick();
            assertNull(filled);

            EditText entry = activity.findViewById(ViewIds.section_edit_text_entry);
            entry.setText("cloud.example");
            activity.findViewById(ViewIds.fragment_fab).performClick();
            // Runs pending main-thread tasks, so any delivery that the click scheduled has
            // happened before filled is read.
            ShadowLooper.idleMainLooper();
            assertEquals("dms", filled.getPageId());
            assertEquals("cloud.example", field.getValue());
        } finally {
            BaseApplication.getEventBus().unregister(this);
        }
    }
}
