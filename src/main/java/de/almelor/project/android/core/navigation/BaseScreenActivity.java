package de.almelor.project.android.core.navigation;

import android.os.Bundle;

import app.menu.model.NavigationNode;
import app.ui.base.BaseActivity;

/**
 * Base of the plain navigation host: it shows the layout its screen host names (the main menu's
 * depth, set by StartupHelper); without a host the default activity layout.
 */
public abstract class BaseScreenActivity extends BaseActivity {

    /**
     * The main menu this screen shows, or null when none is stored.
     */
    protected abstract NavigationNode getScreenHost();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity is set up first, and only then is a layout set.
        super.onCreate(savedInstanceState);
        // getScreenHost is called twice and must return the same node both times. -1 stands for no
        // host.
        setContentView(getScreenHost() != null ? getScreenHost().getDepth() : -1);
    }
}
