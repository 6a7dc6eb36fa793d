/*
 * Lets an object expose a NavigationItem2 through getAction.
 */
package app.ui.provider;

import app.base.navigation.NavigationItem2;

public interface ActionProvider {
    NavigationItem2 getAction();
}
