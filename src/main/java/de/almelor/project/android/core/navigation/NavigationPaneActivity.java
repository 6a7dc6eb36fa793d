package de.almelor.project.android.core.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.base.navigation.NavigationItem2;
import app.menu.model.NavigationNode;
import app.ui.base.BaseActivity;

/**
 * Base of the pane (dashboard) navigation host: it shows the layout its menu names (the main menu's
 * depth, set by StartupHelper; without a menu the default activity layout) and launches the menu's
 * entries.
 */
public abstract class NavigationPaneActivity extends BaseActivity {

    /**
     * This is null until onCreate runs, and it is bound to the looper of the thread that creates
     * the activity.
     */
    protected Handler handler;

    /**
     * The main menu of this pane, or null when none is stored.
     */
    public abstract NavigationNode getMenu();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // getMenu is called twice and must return the same node both times. -1 stands for no menu.
        setContentView(getMenu() != null ? getMenu().getDepth() : -1);
    }

    /**
     * Starts the entry's activity; this pane stays behind it when isBack is set or the entry keeps
     * the activity open, and finishes otherwise. An entry without an intent opens nothing.
     */
    protected void launchItem(NavigationItem2 entry, boolean isBack) {
        Intent intent = entry.createIntent(this);
        if (intent != null) {
            startActivity(intent);
            // The pane finishes only after the next activity has been started, and only when
            // neither isBack nor keepsActivityOpen holds.
            if (!isBack && !entry.keepsActivityOpen()) {
                finish();
            }
        }
    }
}
