package de.almelor.project.android.helper.fingerprint;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.helper.ids.ColorIds;
import app.resources.helper.ids.DrawableIds;
import app.resources4.StringIds;

/**
 * Drives one fingerprint scan and mirrors its progress in the given icon and status view,
 * reporting the final outcome to the listener.
 */
public class FingerprintController extends c.h.f.a.a.b {

    /**
     * Every check must pass: manager present, both manager checks true, the fingerprint permission
     * granted and a secure keyguard; any failure returns false.
     */
    public static boolean isFingerprintAvailable(Context context) {
        c.h.f.a.a fingerprintManager = c.h.f.a.a.b(context);
        if (fingerprintManager == null) {
            return false;
        } else if (!fingerprintManager.e()) {
            return false;
        } else if (!fingerprintManager.d()) {
            return false;
        } else if (androidx.core.content.a.a(context, "android.permission.USE_FINGERPRINT") != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else if (!((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure()) {
            return false;
        }

        return true;
    }

    private androidx.core.os.a cancellationSignal;
    protected Context context = null;
    protected ImageView icon = null;
    protected TextView statusView = null;
    protected FingerprintListener listener = null;
    protected final c.h.f.a.a fingerprintManager;
    private boolean canceled = false;

    public FingerprintController(Context context, c.h.f.a.a fingerprintManager, ImageView icon, TextView statusView, FingerprintListener listener) {
        this.context = context;
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.statusView = statusView;
        this.listener = listener;
    }

    /**
     * Same manager checks as isFingerprintAvailable, without the permission and keyguard checks.
     */
    private boolean isReady() {
        if (fingerprintManager == null) {
            return false;
        }

        return fingerprintManager.e() && fingerprintManager.d();
    }

    /**
     * With override false the hint is restored after 1600 ms; with override true the error stays
     * until something else changes the views. Pending resets are dropped first so only the newest
     * one runs.
     */
    private void showError(CharSequence error, boolean override) {
        icon.setImageResource(DrawableIds.icon_fingerprint_error);
        statusView.setText(error);
        statusView.setTextColor(statusView.getResources().getColor(ColorIds.warning_color));

        statusView.removeCallbacks(resetHintRunnable);
        if (!override) {
            statusView.postDelayed(resetHintRunnable, 1600);
        }
    }

    @Override
    public void a(int errMsgId, final CharSequence errString) {
        // Skipped after stop(), so an error raised by cancelling the scan is neither shown nor
        // reported.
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
    public void b() {
        // Keeps the scan running; only the message changes and the hint returns after 1600 ms.
        showError(icon.getResources().getString(StringIds.STR_Fingerprint_Error_NotRecognized), false);
    }

    @Override
    public void c(int helpMsgId, CharSequence helpString) {
        showError(helpString, false);
    }

    private Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            statusView.setTextColor(statusView.getResources().getColor(ColorIds.hint_color));
            statusView.setText(statusView.getResources().getString(StringIds.STR_Fingerprint_Hint));
            icon.setImageResource(DrawableIds.dialog_icon_fingerprint);
        }
    };

    /**
     * The hint reset is removed so it cannot overwrite the success state before the listener runs
     * 1300 ms later.
     */
    @Override
    public void d(c.h.f.a.a.c_2 result) {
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

    /**
     * When the first manager check passes but the second fails, a permanent not-configured error
     * is shown; otherwise nothing is shown and no scan starts.
     */
    public void start() {
        if (!isReady()) {
            if (fingerprintManager != null && fingerprintManager.e()) {
                showError(context.getResources().getString(StringIds.STR_Fingerprint_Error_NotConfigured), true);
            }
            return;
        }

        // A new signal per start, since stop() discards the old one; canceled is cleared so
        // callbacks from this scan are handled again.
        cancellationSignal = new androidx.core.os.a();
        canceled = false;
        fingerprintManager.a(null, 0, cancellationSignal, this, null);

        if (icon != null) {
            icon.setImageResource(DrawableIds.dialog_icon_fingerprint);
        }
    }

    /**
     * Safe to call repeatedly; only the first call after start() cancels.
     */
    public void stop() {
        if (cancellationSignal != null) {
            canceled = true;
            cancellationSignal.a();
            cancellationSignal = null;
        }
    }

    public interface FingerprintListener {
        void onSuccess();
        void onError(CharSequence reason);
    }
}
