/*
 * Runs one fingerprint authentication session and mirrors its progress in an icon and a status
 * text view. A caller may check isFingerprintAvailable, builds the controller with both views and
 * a listener, calls start to begin listening and stop to cancel; the platform then calls the
 * overridden AuthenticationCallback methods. Errors, failures and help messages show a warning
 * icon and text, which a shared runnable resets to the hint after 1600 ms. Success shows a success
 * state and notifies the listener after 1300 ms. The canceled flag set by stop keeps errors from
 * reaching the listener after cancellation.
 */
package de.almelor.project.android.helper.fingerprint;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import app.resources.helper.ids.ColorIds;
import app.resources.helper.ids.DrawableIds;
import app.resources4.StringIds;

public class FingerprintController extends FingerprintManagerCompat.AuthenticationCallback {

    /**
     * Returns true only when each check passes, in this order: a manager exists, hardware is
     * detected, a fingerprint is enrolled, USE_FINGERPRINT is granted and the keyguard is secure;
     * the first failed check returns false.
     */
    public static boolean isFingerprintAvailable(Context context) {
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        if (fingerprintManager == null) {
            return false;
        } else if (!fingerprintManager.isHardwareDetected()) {
            return false;
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            return false;
        } else if (ContextCompat.checkSelfPermission(context, "android.permission.USE_FINGERPRINT") != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else if (!((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure()) {
            return false;
        }

        return true;
    }

    /**
     * Created by each start and nulled by stop; a non-null value marks a running session.
     */
    private CancellationSignal cancellationSignal;
    protected Context context = null;
    protected ImageView icon = null;
    protected TextView statusView = null;
    protected FingerprintListener listener = null;
    protected final FingerprintManagerCompat fingerprintManager;
    /**
     * Set by stop before cancelling and reset by start.
     */
    private boolean canceled = false;

    public FingerprintController(Context context, FingerprintManagerCompat fingerprintManager, ImageView icon, TextView statusView, FingerprintListener listener) {
        this.context = context;
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.statusView = statusView;
        this.listener = listener;
    }

    /**
     * Checks only hardware and enrollment, not permission or keyguard security.
     */
    private boolean isReady() {
        if (fingerprintManager == null) {
            return false;
        }

        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * With override false the message reverts to the hint after 1600 ms; with override true it
     * stays until something else changes the views.
     */
    private void showError(CharSequence error, boolean override) {
        icon.setImageResource(DrawableIds.icon_fingerprint_error);
        statusView.setText(error);
        statusView.setTextColor(statusView.getResources().getColor(ColorIds.warning_color));

        // Removing a pending reset first gives only the latest message the full delay: two
        // failures 1000 ms apart keep the second visible until 2600 ms.
        statusView.removeCallbacks(resetHintRunnable);
        if (!override) {
            statusView.postDelayed(resetHintRunnable, 1600);
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        // Skipped once stop has set canceled, so later errors reach neither the views nor the
        // listener.
        if (!canceled) {
            showError(errString, false);

            // Fire error with delay to display the message
            icon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onError(errString);
                }
            }, 1600);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger that does not match changes only the views; the listener is not called.
        showError(icon.getResources().getString(StringIds.STR_Fingerprint_Error_NotRecognized), false);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showError(helpString, false);
    }

    /**
     * Shared by every showError call and removed by identity, so it must stay a single instance
     * for removeCallbacks to cancel it.
     */
    private Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            statusView.setTextColor(statusView.getResources().getColor(ColorIds.hint_color));
            statusView.setText(statusView.getResources().getString(StringIds.STR_Fingerprint_Hint));
            icon.setImageResource(DrawableIds.dialog_icon_fingerprint);
        }
    };

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // Removing the pending reset keeps it from replacing the success state during the 1300 ms
        // before the listener fires.
        if (statusView != null) {
            statusView.removeCallbacks(resetHintRunnable);

            icon.setImageResource(DrawableIds.icon_fingerprint_success);
            statusView.setTextColor(statusView.getResources().getColor(ColorIds.success_color));
            statusView.setText(statusView.getResources().getString(StringIds.STR_Fingerprint_Success));

            // Fire success with delay to display success
            icon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            }, 1300);
        }
    }

    public void start() {
        if (!isReady()) {
            // With hardware but no enrollment, a lasting not-configured error is shown; without
            // hardware nothing changes, and in both cases no session starts and the listener is
            // not called.
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                showError(context.getResources().getString(StringIds.STR_Fingerprint_Error_NotConfigured), true);
            }
            return;
        }

        // A fresh signal per session, since stop nulls it; clearing canceled lets this session's
        // errors reach the listener again.
        cancellationSignal = new CancellationSignal();
        canceled = false;
        // No crypto object is passed, so success only confirms an enrolled finger matched.
        fingerprintManager.authenticate(null, 0, cancellationSignal, this, null);

        if (icon != null) {
            icon.setImageResource(DrawableIds.dialog_icon_fingerprint);
        }
    }

    /**
     * Does nothing when no session is running; otherwise marks it canceled, cancels it and drops
     * the signal so the next start creates a new one.
     */
    public void stop() {
        if (cancellationSignal != null) {
            canceled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Receives the final outcome; both methods are called from delayed posts on the icon view.
     */
    public interface FingerprintListener {
        void onSuccess();
        void onError(CharSequence reason);
    }
}
