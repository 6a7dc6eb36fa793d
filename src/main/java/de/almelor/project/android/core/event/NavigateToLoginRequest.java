package de.almelor.project.android.core.event;

/**
 * The JavaScript bridge's request to open the login: a NavigateToLoginEvent for the page id of the
 * requesting fragment.
 */
public class NavigateToLoginRequest extends NavigateToLoginEvent {

    /**
     * Same fields as the parent; only the type marks it as the bridge's request.
     */
    public NavigateToLoginRequest(final String target, final String username) {
        super(target, username);
    }
}
