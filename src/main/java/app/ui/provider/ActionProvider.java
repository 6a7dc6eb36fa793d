package app.ui.provider;

import app.core.base.NavigationItem2;

/**
 * Supplies the navigation item to run as an action.
 */
public interface ActionProvider {
    NavigationItem2 getAction();
}
