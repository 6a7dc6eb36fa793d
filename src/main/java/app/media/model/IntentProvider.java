package app.media.model;

import android.content.Intent;

/**
 * Event carrying an intent for the media screen to start.
 */
public class IntentProvider {

    private final Intent intent;

    public IntentProvider(Intent intent) {
        this.intent = intent;
    }

    public Intent createIntent() {
        return intent;
    }
}
