/*
 * Downloads queued documents one at a time into the app-private offlinedocuments folder, always
 * working on the item at index 0. processQueue reports an existing local file at once, sends a
 * plain or password-protected request tagged with operationUuid, or posts a password dialog.
 * Replies arrive through the @Subscribe handlers, which ignore other uuids and call advanceQueue
 * to drop the head and loop back. The queue, password cache, failed ids, retry count and
 * awaitingPassword are shared across these callbacks, and queue and context must be set before
 * processQueue runs. An empty queue dismisses the progress dialog, whose dismiss listener calls
 * finishQueue.
 */
package app.offline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.Log;
import android.util.SparseArray;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.smingo_ixdaren.gson.FDC_BusResponse;

import app.dialog.DialogEvent;
import app.cloud.sdk.core.connect.CloudConnector;
import app.ixdaren.connect.StringResources;
import app.model.Progress;
import app.model.ResultHolder;
import app.offline.control.DownloadController;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class OfflineDownloader {
    /**
     * Log tag, used only by clearQueue.
     */
    public final static String TAG = "b";
    /**
     * Static, so it is shared by every instance; each bus post first checks it and its bus for
     * null and silently skips the post when either is missing.
     */
    protected static DownloadController controller;
    /**
     * Created lazily by getProgressDialog; the shown code assigns it only there, so once built the
     * same dialog is reused.
     */
    protected ProgressDialog progressDialog;

    /**
     * Set when a password dialog is posted for the head item; a later success then caches that
     * password, and a 401 or 404 reply may re-prompt instead of moving on.
     */
    protected boolean awaitingPassword;
    /**
     * Maps getId() to a password that led to a successful download; emptied by clearQueue, so it
     * lasts for one queue run.
     */
    protected HashMap<String, String> passwords;
    /**
     * Re-prompts made for the current head after a rejected password; reset to 0 on success, on
     * cancel and on giving up.
     */
    protected int retryCount;
    /**
     * Needs to be an Activity for the progress dialog and UI-thread work; any Context still serves
     * files and string resources.
     */
    protected Context context;
    /**
     * Index 0 is the item in progress; items leave only through advanceQueue or finishQueue.
     */
    protected List<DownloadItem> queue;
    /**
     * Ids given up on; an encrypted item with no known password whose id is listed here is skipped
     * without a prompt.
     */
    protected List<String> failedIds;
    protected CloudConnector requestSender;

    /**
     * Sent with every request under key 157; both response handlers drop events whose operation
     * uuid differs.
     */
    protected String operationUuid;

    /**
     * Creates the folder under the app's internal files dir on first use; the File is returned
     * whether or not mkdir succeeded.
     */
    public static File getOfflineDirectory(Context context) {
        File offlineDirectory = new File(context.getFilesDir(), "offlinedocuments");

        if (!offlineDirectory.exists()) {
            offlineDirectory.mkdir();
        }

        return offlineDirectory;
    }

    public void setEnabled(boolean enabled) {

    }

    /**
     * Runs from both listeners of the progress dialog. The head's payload is read before the queue
     * is cleared, so with items left the PayloadEvent carries the first one's payload, and after
     * clearQueue emptied the queue it carries null.
     */
    protected void finishQueue() {
        CloudConnector.clearSessionCache();
        awaitingPassword = false;
        if (controller != null && controller.getEventBus() != null) {
            controller.getEventBus().post(new PayloadEvent(queue.size() > 0 ? queue.get(0).getPayload() : null));
        }
        if (queue.size() > 0) {
            queue.clear();
        }
    }

    /**
     * OK stores the typed text on the item and reruns processQueue, which now finds a non-null
     * password (an empty string counts) and sends the secure request. Cancel marks the id as
     * failed, posts the payload unchanged and moves on.
     */
    protected AlertDialog buildPasswordDialog(final DownloadItem item) {
        LinearLayout alertLayout = new LinearLayout(context);
        alertLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DisplayUtils.dpToPx(5, context), DisplayUtils.dpToPx(5, context), DisplayUtils.dpToPx(5, context), DisplayUtils.dpToPx(5, context));

        final EditText input = new EditText(context);
        input.setHint(StringResources.STR_Password);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setTypeface(Typeface.DEFAULT);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        alertLayout.addView(input, params);
        AlertDialog dialog =
                new AlertDialog.Builder(context)
                        .setTitle(String.format(context.getResources().getString(StringResources.STR_EncryptedFileEnterPassword), item.getId()))
                        .setMessage(null)
                        .setView(alertLayout)

                        .setPositiveButton(context.getResources().getString(StringResources.STR_OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String newPassword = input.getText().toString();
                                item.setPassword(newPassword);
                                processQueue();
                            }

                        })
                        .setNegativeButton(context.getResources().getString(StringResources.STR_Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                retryCount = 0;

                                if (failedIds == null) {
                                    failedIds = new ArrayList<String>();
                                }
                                if (item.getId() != null) {
                                    failedIds.add(item.getId());
                                }
                                if (controller != null && controller.getEventBus() != null) {
                                    controller.getEventBus().post(item.getPayload());
                                }
                                advanceQueue();
                            }
                        })
                        .create();

        // Opens the soft keyboard together with the dialog so the password can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    /**
     * Handles only the head and returns; the loop continues through advanceQueue or a dialog
     * callback. With no local file and no network nothing is sent and the head stays queued until
     * something calls this again.
     */
    protected void processQueue() {
        DownloadItem item = null;
        if (queue.size() > 0) {
            item = queue.get(0);
        } else {
            // An empty queue ends the run: caches are cleared and the progress dialog dismissed.
            clearQueue();
        }
        if (item != null) {
            String fileName = item.getFileName();

            // Any existing file with that name counts as already downloaded; its version is not
            // compared.
            if (new File(getOfflineDirectory(context), fileName).exists()) {
                if (controller != null && controller.getEventBus() != null) {
                    controller.getEventBus().post(item.getPayload());
                }
                advanceQueue();
            } else if (NetworkUtils.isNetworkAvailable(context)) {
                showProgressDialog(context);
                // Only changes the dialog if it is already showing, and showProgressDialog posts
                // it asynchronously, so the first message may not be applied.
                updateProgressMessage(true, item.isOfflineDocument());

                if (item.isEncrypted()) {
                    if (item.getPassword() != null || lookupPassword(item.getId()) != null) {
                        // request parameters: operation uuid, document id, password
                        SparseArray<Object> parameterMap = new SparseArray<Object>();
                        parameterMap.put(157, operationUuid);
                        parameterMap.put(135, item.getItemId());
                        parameterMap.put(136, item.getPassword() != null ? item.getPassword() : lookupPassword(item.getId()));
                        requestSender.sendDownloadSecureDocument(parameterMap, true);
                    } else {
                        // A known failure is passed over: the payload is posted without a file and
                        // the queue advances.
                        if (isFailed(item.getId())) {
                            if (controller != null && controller.getEventBus() != null) {
                                controller.getEventBus().post(item.getPayload());
                            }
                            awaitingPassword = false;
                            advanceQueue();
                        } else {
                            // Set before posting the dialog so the reply to the resulting request
                            // knows it followed a prompt; the queue now waits for the user.
                            awaitingPassword = true;
                            if (controller != null && controller.getEventBus() != null) {
                                controller.getEventBus().post(new DialogEvent(buildPasswordDialog(item)));
                            }

                        }

                    }
                } else {
                    // request parameters: operation uuid, document id, version
                    SparseArray<Object> parameterMap = new SparseArray<Object>();
                    parameterMap.put(157, operationUuid);
                    parameterMap.put(131, item.getItemId());
                    parameterMap.put(132, item.getVersion());
                    requestSender.sendDownloadDocument(parameterMap, true);
                }
            }
        }
    }

    /**
     * Drops the head and recurses into processQueue, so a run of items already on disk is consumed
     * in one call chain whose depth grows with the run; on an empty queue it still calls
     * processQueue, which ends the run.
     */
    protected void advanceQueue() {
        if (queue.size() > 0) {
            queue.remove(0);
        }

        processQueue();
    }

    /**
     * Builds the dialog only when none exists, the context is a non-finishing Activity and
     * controller is set; otherwise it returns the existing dialog or null, so callers must check
     * for null. The Cancel button dismisses, which reaches finishQueue through the dismiss
     * listener.
     */
    protected ProgressDialog getProgressDialog(final Context context) {
        if (progressDialog == null && context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            if (controller != null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getResources().getString(StringResources.STR_DocumentDownloadingOffline));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCanceledOnTouchOutside(false);

                progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getResources().getString(StringResources.STR_Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                // Cancel runs finishQueue on the UI thread, and the dismiss
                                // listener runs it again, so the payload event can be posted
                                // twice.
                                finishQueue();

                            }
                        };

                        // Run directly on the current thread, not posted, so finishQueue completes
                        // before cancel() is issued.
                        r.run();
                        dialog.cancel();


                    }
                });
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishQueue();
                    }
                });
            }
        }
        return progressDialog;
    }

    /**
     * Exact-key scan with the same result as passwords.get(id) for a non-null id; null for a null
     * id, or a missing or empty map.
     */
    protected String lookupPassword(String id) {
        String password = null;
        if (passwords != null && passwords.size() > 0 && id != null) {
            for (String key : passwords.keySet()) {
                if (key != null && key.equals(id)) {
                    password = passwords.get(key);
                    break;
                }
            }
        }
        return password;
    }

    /**
     * Dismissing a showing dialog fires its dismiss listener, which calls finishQueue. Calling
     * getProgressDialog here can also create a dialog that was never shown; that one is not
     * showing, so nothing is dismissed.
     */
    protected void clearQueue() {
        if (passwords != null) {
            passwords.clear();
        }
        if (failedIds != null) {
            failedIds.clear();
        }
        if (getProgressDialog(context) != null && getProgressDialog(context).isShowing()) {
            getProgressDialog(context).dismiss();
        }
        Log.d(TAG, "End queue");
    }

    /**
     * Same result as failedIds.contains(id) for a non-null id; false when the list is null or
     * empty.
     */
    protected boolean isFailed(String id) {
        boolean failed = false;
        if (failedIds != null && failedIds.size() > 0 && id != null) {
            for (String val : failedIds) {
                if (val != null && val.equals(id)) {
                    failed = true;
                    break;
                }
            }
        }
        return failed;
    }

    /**
     * Never shows the dialog itself; it posts a DialogEvent from the UI thread for the bus
     * subscriber, and does nothing for a non-Activity context.
     */
    protected void showProgressDialog(final Context context) {
        if (context != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getProgressDialog(context) != null && !getProgressDialog(context).isShowing()) {
                        if (controller != null && controller.getEventBus() != null) {
                            controller.getEventBus().post(new DialogEvent(getProgressDialog(context)));
                        }
                    }
                }
            });


        }
    }

    protected void updateProgressMessage(boolean resetProgress, boolean offlineDocument) {
        if (getProgressDialog(context) != null && getProgressDialog(context).isShowing()) {
            // The queue still holds the head, so a size of 3 formats the plural string with 3,
            // counting the current item.
            String message = queue.size() > 1 ?
                    String.format(context.getResources().getString(offlineDocument ? StringResources.STR_DocumentsDownloadingOffline : StringResources.STR_DocumentsDownloading), queue.size()) :
                    context.getResources().getString(offlineDocument ? StringResources.STR_DocumentDownloadingOffline : StringResources.STR_DocumentDownloading);
            getProgressDialog(context).setMessage(message);
            if (resetProgress) {
                getProgressDialog(context).setProgress(0);
            }
        }
    }

    /**
     * A timed-out request drops the head without posting its payload.
     */
    @Subscribe
    public void onConnectionTimeOutEvent(ResultHolder resultHolder) {
        if (resultHolder.getResult() != null && resultHolder.getResult().getJSONOperation() != null && resultHolder.getResult().getJSONOperation().getUuid().equals(operationUuid)) {
            advanceQueue();
        }
    }

    @Subscribe
    public void onFDCBusResponseEvent(final FDC_BusResponse event) {
        if (event.getOperation().getUuid().equals(operationUuid)) {
            if (event.isImage()) {

                if (!event.isError() && (event.getImageByteArray() != null)) {
                    retryCount = 0;

                    // Only a password typed into the dialog is cached, keyed by getId() although
                    // the request used getItemId(); later items with the same id then skip the
                    // prompt.
                    if (awaitingPassword && queue.size() > 0) {
                        if (passwords == null) {
                            passwords = new HashMap<String, String>();
                        }
                        if (queue.get(0).getId() != null && queue.get(0).getPassword() != null) {
                            passwords.put(queue.get(0).getId(), queue.get(0).getPassword());
                        }
                    }
                    awaitingPassword = false;


                    if (queue.size() > 0) {
                        DownloadItem item = queue.get(0);
                        File file = new File(getOfflineDirectory(context), item.getFileName());

                        try {
                            // A write failure is logged and the partial file removed; the payload
                            // is still posted.
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                            bos.write(event.getImageByteArray());
                            bos.flush();
                            bos.close();

                        } catch (IOException e) {

                            e.printStackTrace();
                            file.delete();
                        }
                        // Posted even when the write failed and the file was deleted.
                        if (controller != null && controller.getEventBus() != null) {
                            controller.getEventBus().post(item.getPayload());
                        }
                    }
                } else {
                    // Other errors, or a 401 or 404 with no prompt shown, skip this block and just
                    // advance without posting a payload.
                    if (awaitingPassword && (event.getStatusCode() == 404 || event.getStatusCode() == 401) && queue.size() > 0) {

                        // Trace: first rejection 0→1 re-prompts, second 1→2 re-prompts, third
                        // finds 2 and gives up, so the user gets three attempts in all.
                        if (retryCount < 2) {
                            retryCount++;
                            if (controller != null && controller.getEventBus() != null) {
                                controller.getEventBus().post(new DialogEvent(buildPasswordDialog(queue.get(0))));
                            }
                            // The head stays queued; the dialog's OK rerun resends with the new
                            // password.
                            return;
                        } else {
                            retryCount = 0;
                            if (failedIds == null) {
                                failedIds = new ArrayList<String>();
                            }
                            if (queue.get(0).getId() != null) {
                                failedIds.add(queue.get(0).getId());
                            }
                            if (controller != null && controller.getEventBus() != null) {
                                controller.getEventBus().post(queue.get(0).getPayload());
                            }
                        }

                    }
                }

            }


            advanceQueue();
        }
    }

    @Subscribe
    public void onProgressUpdateEvent(final Progress progress) {
        if (context != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getProgressDialog(context) != null) {
                        getProgressDialog(context).setProgress(progress.getPercent());
                    }
                }
            });
        }
    }
}
