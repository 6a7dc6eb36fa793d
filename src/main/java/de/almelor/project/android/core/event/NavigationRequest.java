/*
 * Carries a NavigationItemEntry target plus a reset flag. The one-argument constructor delegates
 * with reset false, so reset is true only when a caller passes it explicitly.
 */
package de.almelor.project.android.core.event;

import de.almelor.project.android.core.navigation.NavigationItemEntry;

public class NavigationRequest {

    private NavigationItemEntry navigationTarget;
    private boolean reset;

    public NavigationRequest(NavigationItemEntry navigationTarget) {
        this(navigationTarget, false);
    }

    public NavigationItemEntry getNavigationTarget() {
        return navigationTarget;
    }

    public boolean getReset() {
        return reset;
    }

    public NavigationRequest(NavigationItemEntry navigationTarget, boolean reset) {
        this.navigationTarget = navigationTarget;
        this.reset = reset;
    }
}
