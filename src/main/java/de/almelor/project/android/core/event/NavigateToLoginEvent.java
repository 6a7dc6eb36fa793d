package de.almelor.project.android.core.event;

/**
 * Asks the web fragment whose page id is the target to open the login, with the user name to fill
 * in.
 */
public class NavigateToLoginEvent {

    /**
     * A page id; only the fragment with that id is meant to act on the event.
     */
    private String target;
    private String username;

    public NavigateToLoginEvent(final String target, final String username) {
        this.target = target;
        this.username = username;
    }

    public String getTarget() {
        return target;
    }

    public String getUsername() {
        return username;
    }
}
