package de.almelor.project.android.helper;

import android.net.Uri;

import org.greenrobot.eventbus.EventBus;

import de.almelor.project.android.helper.model.StatusResult;

/**
 * App actions linked from the app's own pages: "action://CODE" or "action://CODE/MESSAGE". The
 * action is posted as a StatusResult, which the screens hand to their action handler.
 */
public class ActionHelper {

    private static final String ACTION_PREFIX = "action://";

    public static boolean isActionUrl(String url) {
        return url != null && url.toLowerCase().startsWith(ACTION_PREFIX)
                && url.substring(ACTION_PREFIX.length()).matches("\\d+(/.*)?");
    }

    /**
     * Expects a url that passed isActionUrl. A code too large for int still passes that check but
     * throws NumberFormatException here. "12/a%20b" posts code 12 with message "a b".
     */
    public static void handleActionUrl(String url, EventBus bus) {
        String action = url.substring(ACTION_PREFIX.length());
        int slash = action.indexOf('/');
        if (slash < 0) {
            bus.post(new StatusResult(Integer.parseInt(action)));
        } else {
            bus.post(new StatusResult(Integer.parseInt(action.substring(0, slash)), Uri.decode(action.substring(slash + 1))));
        }
    }
}
