package app.media.model;

import android.content.Intent;

/**
 * Exposes no usable intent: createIntent always throws, so callers must not invoke it.
 */
public class IntentProvider {

    public Intent createIntent() {
        throw null;
    }
}
