/*
 * Builds requests for a document cloud server and routes the server's answers back to the app. The
 * send methods read values from a SparseArray keyed by integers and put them on an HttpOperation.
 * They wrap it in an FDC_JSONResponseObject stamped with creatorUuid and hand it to
 * queueOperation, which sends it through ConnectionTaskQueue or OkHttpHelper. Their answers arrive
 * on the session's EventBus in onFDCJSONResponseEvent, which runs re-login and conditions
 * acceptance through the shared pending fields and reposts everything else as FDC_BusResponse. The
 * Rx methods post directly and check replies with parseResponse. setSession must come before any
 * request, since headers and the bus are read from the session.
 */
package app.cloud.sdk.core.connect;

import android.accounts.NetworkErrorException;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.smingo_ixdaren.enums.FDC_APIEnum;
import de.almelor.project.android.smingo_ixdaren.enums.FDC_AcceptConditionsEnum;
import de.almelor.project.android.smingo_ixdaren.exceptions.AccountNotCompletedException;
import de.almelor.project.android.smingo_ixdaren.exceptions.WrongLoginException;
import de.almelor.project.android.smingo_ixdaren.gson.FDC_AcceptConditionsEvent;
import de.almelor.project.android.smingo_ixdaren.gson.FDC_BusResponse;
import de.almelor.project.android.smingo_ixdaren.gson.FDC_JSONResponseObject;
import de.almelor.project.android.smingo_ixdaren.gson.FDJSONResponseObject;
import de.almelor.project.android.smingo_ixdaren.gson.ShowConditionResponse;
import de.almelor.project.android.smingo_ixdaren.model.FDFolderItem;
import de.almelor.project.android.smingo_ixdaren.model.FDProvider;
import de.almelor.project.android.smingo_ixdaren.network.FDJSONOperation;

import app.base.BaseApplication;
import app.base.cache.CacheCleaner;
import app.offline.control.DocumentInfo;
import app.offline.control.DownloadController;
import app.offline.OfflineDownloader;
import app.ixdaren.connect.ColorRes;
import app.ixdaren.connect.FolderItemListType;
import app.ixdaren.connect.ProviderListType;
import app.ixdaren.connect.StringResources;
import app.net.okhttp.HttpOperation;
import app.net.okhttp.NameValuePair;
import app.net.okhttp.OkHttpHelper;
import net.jalvovia.response.HttpErrorCode;

import com.androidnetworking.common.ANRequest;
import com.rx2androidnetworking.Rx2ANRequest;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance answers only to responses carrying its own creatorUuid, so several connectors can
 * share one bus without handling each other's replies.
 */
public class CloudConnector {

    /**
     * RFC 1123 date format, e.g. Sun, 06 Nov 1994 08:49:37 GMT
     */
    public static final SimpleDateFormat rfc1123DateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

    /**
     * getServerUrl falls back to this environment's server URL when no system property overrides
     * it.
     */
    private static FDC_APIEnum apiEnvironment = FDC_APIEnum.LIVE;
    /**
     * Supplies the EventBus, the header values and the login callbacks; queueOperation,
     * buildHeaders and the response handler use it without a null check, so it must be set through
     * setSession first.
     */
    private DownloadController session;
    /**
     * setPollingEnabled forwards its flag to this downloader only when the field is not null.
     */
    private static OfflineDownloader offlineDownloader;

    /**
     * Optional prefixes put in front of condition texts; the dialog uses getPath for TAC and
     * getName for PP, and with a null value no prefix is added.
     */
    private DocumentInfo conditionsTexts;
    /**
     * Text fetched by a show-conditions request while a dialog is pending;
     * requireConditionsAcceptance shows it once and then clears it.
     */
    private String pendingConditionsText;
    /**
     * Taken from the same show-conditions answer and decides between a WebView and a plain
     * TextView in the dialog.
     */
    private boolean conditionsTextIsHtml;
    /**
     * Remembers which conditions were asked for while their text is still being fetched, so the
     * second call of requireConditionsAcceptance knows what to show.
     */
    private FDC_AcceptConditionsEnum pendingConditions;
    /**
     * Holds at most one request that failed and must be resent, either after a new login or after
     * conditions are accepted; every resend or reported failure sets it back to null.
     */
    private FDC_JSONResponseObject pendingResponse;

    /**
     * When true, a 424 conditions error opens the built-in dialog; when false the handler posts an
     * FDC_AcceptConditionsEvent and leaves the dialog to the app.
     */
    private boolean conditionsDialogEnabled = true;

    /**
     * Stores the last value given to setPollingEnabled.
     */
    private boolean pollingEnabled = true;

    private Context context;
    /**
     * Shared parser for response beans and lists; createFolder uses its own local instance
     * instead.
     */
    private Gson gson = new Gson();
    /**
     * The appid from the constructor; it is stamped on each outgoing response object and compared
     * first in onFDCJSONResponseEvent.
     */
    private String creatorUuid;

    /**
     * True from the moment a 401 on an ordinary request triggers a login until that login ends, so
     * only one re-login runs at a time.
     */
    private boolean authRetryInProgress = false;
    /**
     * Counts consecutive login answers with an auth error code; the fourth one reports the
     * failure, and only a successful login sets it back to 0.
     */
    private int authRetryCount = 0;

    /**
     * The session is not set here; setSession must follow before any request is sent.
     */
    public CloudConnector(Context context, String appid) {
        this.context = context;
        this.creatorUuid = appid;
    }

    /**
     * Parses the JSON response of the server. Login errors are thrown as exceptions.
     *
     * @param response the server response
     * @param dataJsonType key of the value to return, or null for the whole response
     * @return the requested value, or null if the status is neither 200 nor 201
     * @throws Exception if the response is missing or the login failed
     */
    private String parseResponse(JSONObject response, String dataJsonType) throws Exception {

        // A null body cannot be told apart from a failure, so it becomes a plain Exception rather
        // than null.
        if (response == null)
            throw new Exception("Missing network response");

        // org.json getInt throws a JSONException when either key is missing or not a number, so
        // such replies also end as errors for the Rx callers.
        int status = response.getInt("Status");
        int error = response.getInt("Error");

        // Example: Status 401 with Error 202101 throws WrongLoginException; Status 401 with an
        // error code outside the auth list and not 202104 falls through and returns null.
        if (status == HttpErrorCode.kSO_ErrorCodes_401Unauthorized.getResponseCode() && isAuthErrorCode(error)) {
            throw new WrongLoginException(response.getString("StatusMsg"));
        } else if (status == HttpErrorCode.kSO_ErrorCodes_401Unauthorized.getResponseCode() && error == 202104) {
            // account wasn't fully registered
            throw new AccountNotCompletedException(response.getString("StatusMsg"));
        } else if (status == HttpErrorCode.kSO_ErrorCodes_200Ok.getResponseCode() || status == HttpErrorCode.kSO_ErrorCodes_201Created.getResponseCode()) {

            // With a key such as "Items" present, getString returns the value as text, so an array
            // comes back as its JSON string, ready for Gson; without the key the whole response
            // text is returned.
            if (dataJsonType != null && response.has(dataJsonType)) {
                return response.getString(dataJsonType);
            }

            return response.toString();
        }

        // Any other status, for example 404, gives null, which each Rx caller turns into a "Wrong
        // response" error.
        return null;
    }

    /**
     * Only operation types 11 and 84 count as uploads, and only their answers get the content hash
     * check in the response handler.
     */
    private boolean isUploadOperation(HttpOperation jsonOperation) {
        return jsonOperation.getJSONOperationType() == 11 ||
                jsonOperation.getJSONOperationType() == 84;
    }

    /**
     * Operation types 1 and 2 are sent without X-TOKEN and every other type with it; the operation
     * is changed in place and the same instance is returned so the prepare methods can hand it
     * back.
     */
    private HttpOperation applyHeaders(HttpOperation operation) {
        boolean needsToken = operation.getJSONOperationType() != 2 &&
                operation.getJSONOperationType() != 1;

        // Headers are rebuilt from the session on each call, so a resent operation carries the
        // session's current values rather than the ones from its first send.
        List<NameValuePair> headerList = buildHeaders(needsToken);

        if (operation instanceof FDJSONOperation) {
            String secureHeader = ((FDJSONOperation) operation).getSecureHeader();

            // The secure header stays on the operation, so a resent request carries X-KEYPASS
            // as well.
            if(secureHeader != null) {
                headerList.add(new NameValuePair("X-KEYPASS", secureHeader));
            }
        }

        // Replaces whatever header list the operation had before, so calling this twice does not
        // duplicate headers.
        operation.setHeader(headerList);

        return operation;
    }

    /**
     * Cancels the call OkHttpHelper currently has running; no field of this class changes.
     */
    public static void clearSessionCache() {
        OkHttpHelper.cancelCurrentCall();
    }

    /**
     * Compares the server's x-content-hash header with the MD5 stored on the operation by
     * sendFileUpload; a missing header map or header counts as valid and returns false.
     */
    private boolean isContentHashInvalid(FDC_JSONResponseObject response) {
        if(response.getResponseHeaders() != null && response.getResponseHeaders().get("x-content-hash") != null ) {
            return !response.getJSONOperation().isMD5Valid(response.getResponseHeaders().get("x-content-hash"));
        }

        return false;
    }

    /**
     * The showDialog argument is passed on as the queued flag: true puts the request on
     * ConnectionTaskQueue, false sends it at once through OkHttpHelper; it is never a priority
     * request and never cached.
     */
    private void sendResponse(FDC_JSONResponseObject response, boolean showDialog) {
        sendOperation(response, showDialog, false);
    }

    /**
     * Works in two passes: without fetched text it records the wanted conditions and requests
     * their text; the show-conditions answer then stores the text and calls this again with
     * pendingConditions, which builds and shows the dialog and clears both fields.
     */
    private void requireConditionsAcceptance(Context context, FDC_AcceptConditionsEnum acceptConditionsEnum) {
        if(pendingConditionsText == null) {
            // retrieve the conditions first
            pendingConditions = acceptConditionsEnum;
            if(acceptConditionsEnum == FDC_AcceptConditionsEnum.PP) {
                showPrivacyPolicy();
            } else if(acceptConditionsEnum == FDC_AcceptConditionsEnum.TAC) {
                showTermsAndConditions();
            }
        } else {
            // The context parameter shadows the field of the same name; the handler passes the
            // field in.
            AlertDialog alertDialog = buildConditionsDialog(context, acceptConditionsEnum, pendingConditionsText, conditionsTextIsHtml);

            alertDialog.show();

            pendingConditionsText = null;
            pendingConditions = null;
        }
    }

    /**
     * Never caches the response; download methods that need caching call queueOperation directly.
     */
    private void sendOperation(FDC_JSONResponseObject operation, boolean queued, boolean priority) {
        queueOperation(operation, queued, priority, false);
    }

    /**
     * Returns silently when the wrapper or its operation is null, so nothing is sent and no bus
     * event follows.
     */
    private void queueOperation(FDC_JSONResponseObject operation, boolean queued, boolean priority, boolean cacheResponse) {
        if (operation == null)
            return;

        HttpOperation jsonOperation = operation.getJSONOperation();
        if (jsonOperation == null)
            return;

        // bus is needed to register events
        EventBus bus = session.getEventBus();
        // Registering before the send guarantees that onFDCJSONResponseEvent is subscribed when
        // the answer is posted; the isRegistered check is needed because EventBus throws when the
        // same subscriber registers twice.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        // Headers are applied at send time, which is why resends built in the handler pick up a
        // new token after a re-login.
        applyHeaders(jsonOperation);

        if (queued) {
            ConnectionTaskQueue connectionTaskQueue = BaseApplication.getExtra(ConnectionTaskQueue.class);
            // Priority requests are marked on the wrapper and run through executeDirectly instead
            // of waiting behind earlier queued tasks, as sendAuthentication does for logins.
            if (priority) {
                operation.setIsPrio(true);
                connectionTaskQueue.executeDirectly(new SO_ConnectionTask(operation, false, cacheResponse));
            } else {
                connectionTaskQueue.add(new SO_ConnectionTask(operation, false, cacheResponse));
            }
        } else {

            // Unqueued requests go straight to OkHttpHelper with the bus, and their answers still
            // come back through onFDCJSONResponseEvent.
            OkHttpHelper.performRequest(bus, 0, operation);
        }
    }

    /**
     * Builds a dialog with a bold title, the condition text and one Agree button; there is no way
     * to decline, and Agree sends the matching accept operation, whose answer the handler's branch
     * for types 81 and 55 may use to resend pendingResponse.
     */
    private AlertDialog buildConditionsDialog(Context context, final FDC_AcceptConditionsEnum acceptConditionsEnum, String text, boolean isHtml) {
        TextView titleTextView = new TextView(context);
        titleTextView.setText(acceptConditionsEnum.getTitleStringResource());
        titleTextView.setTextColor(context.getResources().getColor(ColorRes.text_dark));
        titleTextView.setTextSize(18);
        // Uses the value DisplayUtils returns for 4 as padding on all four sides of the title.
        int padding = DisplayUtils.toPixels(4, context);
        titleTextView.setPadding(padding, padding, padding, padding);

        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);

        // The prefix stays empty unless conditionsTexts is set; it is put directly in front of the
        // text, with no separator, in both the HTML and plain forms.
        String textPrefix = "";
        if(conditionsTexts != null) {
            if(acceptConditionsEnum == FDC_AcceptConditionsEnum.TAC) {
                textPrefix = conditionsTexts.getPath();
            } else {
                textPrefix = conditionsTexts.getName();
            }
        }

        View contentView;
        if(isHtml) {
            WebView webView = new WebView(context);
            webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            // Wraps prefix and text in an XHTML page whose stylesheet forces 14px black text and
            // black, non-underlined links; with a null base URL, relative links in the text have
            // nothing to resolve against.
            webView.loadDataWithBaseURL(null, "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><style type=\"text/css\">*{ font-size:14px; color:#000000; }a:link {color: #000000;}a:visited {color: #000000;}a:active {color: #000000;}a:hover {color: #000000;}a {text-decoration: none; font-weight:normal;}</style></head><body>" + textPrefix + text + "</body></html>", "text/html", "UTF-8", null);

            contentView = webView;
        } else {
            TextView contentTextView = new TextView(context);
            // Plain text is shown as is, so any markup in a non-HTML text appears literally.
            contentTextView.setText(textPrefix + text);

            contentView = contentTextView;
        }

        // setCancelable(false) keeps the back button and outside taps from dismissing the dialog,
        // so the only exit is Agree.
        return new AlertDialog.Builder(context)
                .setCustomTitle(titleTextView)
                .setView(contentView)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(StringResources.STR_Agree), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(acceptConditionsEnum == FDC_AcceptConditionsEnum.PP) {
                            acceptPrivacyPolicy();
                        } else if(acceptConditionsEnum == FDC_AcceptConditionsEnum.TAC) {
                            acceptTermsAndConditions();
                        }
                    }
                }).create();
    }

    /**
     * The system property docstore.server.url, when set, points the app at another document cloud
     * (e.g. the stand-in on this machine).
     */
    public static String getServerUrl() {
        // System.getProperty returns the second argument when the key is unset, so a normal run
        // uses the apiEnvironment URL.
        return System.getProperty("docstore.server.url", apiEnvironment.getServerUrl());
    }

    /**
     * Passing null data sends the operation without a uuid or additional information.
     */
    public void acceptPrivacyPolicy() {
        sendAcceptPrivacyPolicy(null);
    }

    /**
     * Keys 156 and 157, used the same way by nearly every send method, carry optional additional
     * information and a uuid that are copied onto the operation; missing keys leave the
     * operation's own values untouched.
     */
    public void sendAcceptPrivacyPolicy(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getAcceptPPOperation();
        if(operation == null)
            return;

        if(data != null) {
            Object additionalInformation = data.get(156, null);
            String uuid = (String)data.get(157, null);

            if(additionalInformation != null) {
                operation.setAdditionalInformation(additionalInformation);
            }
            if(uuid != null) {
                operation.setUuid(uuid);
            }
        }

        // The wrapper carries creatorUuid so the answer is routed back here, and response type 0
        // makes the handler parse the body as JSON.
        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Like acceptPrivacyPolicy, sends the acceptance with no extra data.
     */
    public void acceptTermsAndConditions() {
        sendAcceptTermsAndConditions(null);
    }

    /**
     * Same flow as sendAcceptPrivacyPolicy with the terms acceptance operation; data may be null.
     */
    public void sendAcceptTermsAndConditions(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getAcceoptTACOperation();
        if(operation == null)
            return;

        if(data != null) {

            Object additionalInformation = data.get(156, null);
            String uuid = (String)data.get(157, null);

            if(additionalInformation != null) {
                operation.setAdditionalInformation(additionalInformation);
            }
            if(uuid != null) {
                operation.setUuid(uuid);
            }
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Requests the privacy policy text with no extra data; requireConditionsAcceptance relies on
     * this to fetch a missing text.
     */
    public void showPrivacyPolicy() {
        sendShowPrivacyPolicy(null);
    }

    /**
     * The answer reaches the handler's show-conditions branch, which either feeds a pending dialog
     * or posts the text to the app.
     */
    public void sendShowPrivacyPolicy(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getShowPPOperation();
        if(operation == null)
            return;

        if(data != null) {

            Object additionalInformation = data.get(156, null);
            String uuid = (String)data.get(157, null);

            if(additionalInformation != null) {
                operation.setAdditionalInformation(additionalInformation);
            }
            if(uuid != null) {
                operation.setUuid(uuid);
            }
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Requests the terms text with no extra data, used by requireConditionsAcceptance for TAC.
     */
    public void showTermsAndConditions() {
        sendShowTermsAndConditions(null);
    }

    /**
     * Same flow as sendShowPrivacyPolicy with the terms operation; data may be null.
     */
    public void sendShowTermsAndConditions(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getShowTACOperation();
        if(operation == null)
            return;

        if(data != null) {
            Object additionalInformation = data.get(156, null);
            String uuid = (String)data.get(157, null);

            if(additionalInformation != null) {
                operation.setAdditionalInformation(additionalInformation);
            }
            if(uuid != null) {
                operation.setUuid(uuid);
            }
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Unlike the show methods, data is read without a null check, so callers must pass it; key 165
     * holds the search keyword.
     */
    public void sendFindProvider(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getFindProviderOperation();
        if(operation == null)
            return;

        String keyword = (String)data.get(165);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("keywords", keyword));

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Rx version of sendFindProvider: the operation and body are built when this is called, while
     * the request itself runs on each subscription, on the io scheduler.
     */
    public Single<List<FDProvider>> searchProviders(String keyword) {

        FDJSONOperation operation = FDJSONOperation.getFindProviderOperation();

        Map<String, String> postData = new HashMap<>();
        postData.put("keywords", keyword);

        return Single.create(emitter -> {

            try {

                ANRequest.PostRequestBuilder request = Rx2AndroidNetworking.post(operation.getURLString());

                request.addHeaders(getHeaders(true));

                ((Rx2ANRequest.PostRequestBuilder)request).addBodyParameter(postData);

                // The subscription's Disposable is handed to CacheCleaner.track; if parseResponse
                // throws in the success lambda, RxJava routes the exception to the error lambda,
                // so a WrongLoginException reaches the Single's subscriber.
                CacheCleaner.track(((Rx2ANRequest.PostRequestBuilder)request).build()
                        .getJSONObjectObservable()
                        .subscribeOn(Schedulers.io())
                        .subscribe(response -> {

                    // Status 200 or 201 with an "Items" key gives the JSON array text, which
                    // ProviderListType lets Gson read as a List of FDProvider.
                    String responseDataArrayString = parseResponse(response, "Items");

                    if(responseDataArrayString != null) {

                        Type listType = new ProviderListType().getType();
                        List<FDProvider> providers = gson.fromJson(responseDataArrayString, listType);

                        emitter.onSuccess(providers);
                    } else {
                        emitter.onError(new Exception("Wrong response"));
                    }

                }, error -> {
                    emitter.onError(error);
                }));

            } catch (Exception ex) {
                emitter.onError(ex);
            }

        });
    }

    /**
     * Keys 146 to 150 hold provider short name, service key, a ready formular, SV number and name;
     * data must not be null.
     */
    public void sendRequestServiceSubscription(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getRequestServiceSubscriptionOperation();
        if(operation == null)
            return;

        String providerShortName = (String) data.get(146);
        String serviceKey = (String) data.get(147);

        String formular = (String) data.get(148);

        String svNumber = (String) data.get(149);
        String name = (String) data.get(150);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("providerShortName", providerShortName));
        postData.add(new NameValuePair("serviceKey", serviceKey));

        // Without a ready formular one is built from the SV number and name, for example SV number
        // " 123 " and name "A" give {"SV-Nummer":"123","Name":"A"}; key 149 must then be present
        // because it is trimmed.
        if(formular == null) {
            // set the hardcoded keys
            JSONObject formularJson = new JSONObject();

            try {
                formularJson.put("SV-Nummer", svNumber.trim());
                formularJson.put("Name", name);

                postData.add(new NameValuePair("formular", formularJson.toString()));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        } else {
            postData.add(new NameValuePair("formular", formular));
        }

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Keys 151 to 155 hold provider short name, service key, the provider's user id, the document
     * id and an optional formular; data must not be null.
     */
    public void sendProviderSendDocument(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getProviderSendDocumentOperation();
        if(operation == null)
            return;

        String providerShortName = (String) data.get(151);
        String serviceKey = (String) data.get(152);

        String providerSpecificUserId = (String) data.get(153);
        String documentId = (String) data.get(154);

        String formular = (String) data.get(155, null);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("providerShortName", providerShortName));
        postData.add(new NameValuePair("serviceKey", serviceKey));

        postData.add(new NameValuePair("providerSpecificUserId", providerSpecificUserId));
        postData.add(new NameValuePair("documentId", documentId));

        // A missing formular is sent as an empty JSON object, as in sendDocumentToProvider.
        if(formular == null) {
            formular = "{}";
        }

        postData.add(new NameValuePair("formular", formular));

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Keys 1 and 2 hold the username and password; the answer is handled by the login branch of
     * the response handler.
     */
    public void sendAuthentication(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getAuthenticationOperation();
        if(operation == null)
            return;

        String username = (String) data.get(1);
        String password = (String) data.get(2);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("Username", username));
        postData.add(new NameValuePair("Password", password));

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        // Sent queued and with priority, so the login runs through executeDirectly ahead of
        // waiting requests.
        sendOperation(response, true, true);
    }

    /**
     * Rx version of sendProviderSendDocument that takes its provider fields from an FDProvider; on
     * success it can also record when the document was sent.
     */
    public Completable sendDocumentToProvider(FDProvider provider, final String documentId, String formular) {

        FDJSONOperation operation = FDJSONOperation.getProviderSendDocumentOperation();

        Map<String, String> postData = new HashMap<>();
        postData.put("providerShortName", provider.getProviderShortName());
        postData.put("serviceKey", provider.getServiceKey());
        postData.put("providerSpecificUserId", provider.getProviderSpecificUserId());
        postData.put("documentId", documentId);

        if(formular == null) {
            formular = "{}";
        }
        postData.put("formular", formular);

        return Completable.create(emitter -> {

            try {

                ANRequest.PostRequestBuilder request = Rx2AndroidNetworking.post(operation.getURLString());

                request.addHeaders(getHeaders(true));

                ((Rx2ANRequest.PostRequestBuilder)request).addBodyParameter(postData);

                CacheCleaner.track(((Rx2ANRequest.PostRequestBuilder)request).build()
                        .getJSONObjectObservable()
                        .subscribeOn(Schedulers.io())
                        .subscribe(response -> {

                    // Only the null check matters here; any 200 or 201 answer completes, and the
                    // raw status is read again below.
                    Object dataJSON = parseResponse(response, null);

                    if(dataJSON != null) {
                        int status = response.getInt("Status");

                        // Example: currentTimeMillis 1234567 gives timestamp 1234, stored as
                        // {"sentToProviderDate":1234}; only status 200 with a document id does
                        // this, so a 201 completes without it.
                        if(documentId != null && status == 200) {
                            // store the sent to provider date for that document
                            long timestamp = (System.currentTimeMillis() / 1000);

                            String description = null;

                            try {
                                JSONObject json = new JSONObject();
                                json.put("sentToProviderDate", timestamp);
                                description = json.toString();
                            } catch (Exception ex) {

                            }

                            if(description != null) {
                                SparseArray<Object> data = new SparseArray<>();
                                data.append(47, documentId);
                                data.append(48, description);

                                // The description update is queued as its own request, and its
                                // answer goes to the bus; onComplete below does not wait for it.
                                sendUpdateDocumentDescription(data);
                            }
                        }

                        emitter.onComplete();
                    } else {
                        emitter.onError(new Exception("Wrong response"));
                    }

                }, error -> {
                    emitter.onError(error);
                }));

            } catch (Exception ex) {
                emitter.onError(ex);
            }

        });
    }

    /**
     * With null data the request goes out without post parameters; otherwise key 158 supplies the
     * provider service key.
     */
    public void sendProviderServiceDetails(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getProviderServiceDetailsOperation();
        if(operation == null)
            return;

        if(data != null) {
            String serviceKey = (String) data.get(158);

            List<NameValuePair> postData = new ArrayList<>();

            postData.add(new NameValuePair("providerServiceKey", serviceKey));

            operation.setPostParameter(postData);

            Object additionalInformation = data.get(156, null);
            String uuid = (String)data.get(157, null);

            if(additionalInformation != null) {
                operation.setAdditionalInformation(additionalInformation);
            }
            if(uuid != null) {
                operation.setUuid(uuid);
            }
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Loads the provider list; data is optional and only carries keys 156 and 157.
     */
    public void sendShowProviders(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getProviderListOperation();
        if(operation == null)
            return;

        if(data != null) {
            Object additionalInformation = data.get(156, null);
            String uuid = (String)data.get(157, null);

            if(additionalInformation != null) {
                operation.setAdditionalInformation(additionalInformation);
            }
            if(uuid != null) {
                operation.setUuid(uuid);
            }
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Key 20 holds the sid to remove; the same key number means a document id in
     * sendDocumentInformations, so keys are read per method.
     */
    public void sendRemoveProvider(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getContactSIDRemoveOperation();
        if(operation == null)
            return;

        String sid = (String) data.get(20);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("sid", sid));

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Reads key 171, which sendChangeEmail reads as an email address; the value is posted as
     * salutation through the profile name operation.
     */
    public void sendChangeSalutation(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getProfileChangeNameOperation();
        if(operation == null)
            return;

        String salutation = (String) data.get(171);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("salutation", salutation));

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Decides how the next 424 conditions error is handled, as described for the field.
     */
    public void setConditionsDialogEnabled(boolean enabled) {
        conditionsDialogEnabled = enabled;
    }

    /**
     * Rx folder creation: the whole response text, not a sub-key, is parsed as an FDFolderItem, so
     * the created folder's fields must sit at the top level of the JSON.
     */
    public Single<FDFolderItem> createFolder(String parentFolderId, String name) {

        FDJSONOperation operation = FDJSONOperation.getFolderCreateOperation();

        Map<String, String> postData = new HashMap<>();
        postData.put("parentFolderId", parentFolderId);
        postData.put("name", name);

        return Single.create(emitter -> {

            try {

                ANRequest.PostRequestBuilder request = Rx2AndroidNetworking.post(operation.getURLString());

                request.addHeaders(getHeaders(true));

                ((Rx2ANRequest.PostRequestBuilder)request).addBodyParameter(postData);

                CacheCleaner.track(((Rx2ANRequest.PostRequestBuilder)request).build()
                        .getJSONObjectObservable()
                        .subscribeOn(Schedulers.io())
                        .subscribe(response -> {

                            String folderJson = parseResponse(response, null);

                            if(folderJson != null) {
                                Gson gson = new Gson();
                                FDFolderItem folderItem = gson.fromJson(folderJson, FDFolderItem.class);

                                emitter.onSuccess(folderItem);
                            } else {
                                emitter.onError(new Exception("Wrong response"));
                            }
                        }, error -> {
                            emitter.onError(error);
                        }));

            } catch (Exception ex) {
                emitter.onError(ex);
            }

        });

    }

    /**
     * The flag is also pushed to the shared offline downloader when one exists.
     */
    public void setPollingEnabled(boolean enabled) {
        pollingEnabled = enabled;

        if(offlineDownloader != null) {
            offlineDownloader.setEnabled(enabled);
        }
    }

    // METHODS FOR RX
    public Completable deleteDocument(final String documentId) {

        FDJSONOperation operation = FDJSONOperation.getDocumentDeleteOperation();

        Map<String, String> postData = new HashMap<>();
        postData.put("documentId", documentId);

        return Completable.create(emitter -> {

            try {

                ANRequest.PostRequestBuilder request = Rx2AndroidNetworking.post(operation.getURLString());

                request.addHeaders(getHeaders(true));

                ((Rx2ANRequest.PostRequestBuilder)request).addBodyParameter(postData);

                CacheCleaner.track(((Rx2ANRequest.PostRequestBuilder)request).build()
                        .getJSONObjectObservable()
                        .subscribeOn(Schedulers.io())
                        .subscribe(response -> {

                    Object dataJSON = parseResponse(response, null);

                    if(dataJSON != null) {
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Exception("Wrong response"));
                    }

                }, error -> {
                    emitter.onError(error);
                }));

            } catch (Exception ex) {
                emitter.onError(ex);
            }

        });
    }

    /**
     * Must be called before any request, header build or incoming response, since those paths use
     * the session without a null check.
     */
    public void setSession(DownloadController downloadController) {
        this.session = downloadController;

    }

    /**
     * Returns the session's getServerUrl value, or null while no session is set; it is the same
     * value buildHeaders sends as X-TOKEN.
     */
    private String getAuthToken() {
        return session != null ? session.getServerUrl() : null;
    }

    /**
     * Keys 55 and 56 hold the telephone and cellphone numbers; both are posted even when null.
     */
    public void sendChangeContact(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getProfileChangeContactOperation();
        if(operation == null)
            return;

        String telephone = (String) data.get(55);
        String cellphone = (String) data.get(56);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("telephone", telephone));
        postData.add(new NameValuePair("cellphone", cellphone));

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Key 171 holds the new email address.
     */
    public void sendChangeEmail(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getChangeEmailOperation();
        if(operation == null)
            return;

        String emailAddress = (String) data.get(171);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("emailAddress", emailAddress));

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Key 20 holds the document id whose information is requested.
     */
    public void sendDocumentInformations(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getDocumentInformationsOperation();
        if(operation == null)
            return;

        String documentId = (String) data.get(20);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("documentId", documentId));

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Keys 80 and 81 hold the old and new password.
     */
    public void sendChangePassword(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getChangePasswordOperation();
        if(operation == null)
            return;

        String oldPassword = (String) data.get(80);
        String newPassword = (String) data.get(81);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("oldPassword", oldPassword));
        postData.add(new NameValuePair("newPassword", newPassword));

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Key 131 holds the document id and key 132 an optional version, where -1 means none; response
     * type 1 makes the handler treat the answer as raw bytes.
     */
    public void sendDownloadDocument(SparseArray<Object> data, boolean cacheResponse) {

        HttpOperation operation = FDJSONOperation.getDownloadDocumentOperation();
        if(operation == null)
            return;

        String docId = (String) data.get(131);
        int version = (int)data.get(132, -1);

        // Example: base URL "u", id "abc", version 3 gives "u?id=abc&Version=3"; Locale.US in the
        // second format keeps the digits of %d in ASCII whatever the device locale.
        String url = String.format(Locale.getDefault(), "%s?%s=%s", operation.getURLString(), "id", docId);

        if(version != -1) {
            url = String.format(Locale.US, "%s&%s=%d", url, "Version", version);
        }

        operation.setURLString(url);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(1);

        // Goes straight to queueOperation so the caller's cacheResponse flag reaches the queued
        // task.
        queueOperation(response, true, false, cacheResponse);
    }

    /**
     * Key 86 holds the new username.
     */
    public void sendChangeUsername(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getChangeUsernameOperation();
        if(operation == null)
            return;

        String username = (String) data.get(86);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("username", username));

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Builds the same URL as sendDownloadDocument but only adds headers and returns the operation;
     * nothing is queued and the bus is not registered here, and null comes back when no operation
     * is available.
     */
    public HttpOperation prepareDownloadDocument(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getDownloadDocumentOperation();
        if(operation == null)
            return null;

        String docId = (String) data.get(131);
        int version = (int)data.get(132, -1);

        String url = String.format(Locale.getDefault(), "%s?%s=%s", operation.getURLString(), "id", docId);

        if(version != -1) {
            url = String.format(Locale.US, "%s&%s=%d", url, "Version", version);
        }

        operation.setURLString(url);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        return applyHeaders(operation);
    }

    /**
     * Loads the profile details; data is optional.
     */
    public void sendProfileDetails(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getProfileDetailsOperation();
        if(operation == null)
            return;

        if(data != null) {
            Object additionalInformation = data.get(156, null);
            String uuid = (String)data.get(157, null);

            if(additionalInformation != null) {
                operation.setAdditionalInformation(additionalInformation);
            }
            if(uuid != null) {
                operation.setUuid(uuid);
            }
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Key 135 holds the document id and key 136 the secure header that applyHeaders sends as
     * X-KEYPASS; unlike sendDownloadDocument the URL gets no version.
     */
    public void sendDownloadSecureDocument(SparseArray<Object> data, boolean cacheResponse) {

        FDJSONOperation operation = FDJSONOperation.getDownloadSecureDocumentOperation();
        if(operation == null)
            return;

        String docId = (String) data.get(135);
        String header = (String) data.get(136);
        operation.setSecureHeader(header);
        operation.setURLString(String.format("%s?%s=%s", operation.getURLString(), "id", docId));

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(1);

        queueOperation(response, true, false, cacheResponse);
    }

    /**
     * Key 10 holds the email address the reset is requested for.
     */
    public void sendResetPassword(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getResetPasswordOperation();
        if(operation == null)
            return;

        String emailAddress = (String) data.get(10);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("emailAddress", emailAddress));

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Returns null when no operation is available or key 13 has no document id; otherwise a
     * header-ready operation the caller performs itself.
     */
    public HttpOperation prepareDocumentThumb(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getDocumentThumbOperation();
        if(operation == null)
            return null;

        String documentId = (String) data.get(13);

        if(documentId == null)
            return null;

        int version = (int)data.get(15, 0);

        // Hyphens are removed from the id, and a missing version (key 15) becomes 0; for example
        // id "a1-b2" gives "base?Id=a1b2&Version=0".
        operation.setURLString(String.format(Locale.US, "%s?%s=%s&%s=%d", operation.getURLString(), "Id", documentId.replace("-", ""), "Version", version));

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        return applyHeaders(operation);
    }

    /**
     * Key 129 holds the id of the document to mark as deleted.
     */
    public void sendMarkAsDeleted(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getMarkAsDeletedOperation();
        if(operation == null)
            return;

        String docId = (String) data.get(129);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("documentId", docId));

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Keys 47 and 48 hold the document id and the description text; sendDocumentToProvider uses
     * this to store its timestamp JSON.
     */
    public void sendUpdateDocumentDescription(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getUpdateDocumentDescriptionOperation();
        if(operation == null)
            return;

        String documentId = (String) data.get(47);
        String description = (String) data.get(48);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("documentId", documentId));
        postData.add(new NameValuePair("description", description));

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Central handler for every answer to this connector's requests. JSON answers (type 0) run
     * through a fixed order of checks: login answers, 401 re-login, type 4, 424 conditions,
     * show-conditions answers, conditions acceptance, HTTP errors, upload hash, success. Byte
     * answers (type 1) are reported as payload or failure. In the FDC_BusResponse posts, the third
     * constructor flag is true in each failure branch and false on success.
     */
    @Subscribe
    public void onFDCJSONResponseEvent(FDC_JSONResponseObject response) {

        // creatorUuid must not be null, as equals is called on it; answers created by other
        // connectors on the same bus stop here.
        if(creatorUuid.equals(response.getCreatorUuid()) == false)
            return;

        FDJSONResponseObject responseBean = null;
        ShowConditionResponse showConditionsBean = null;
        String dataString = null;

        if(response.getResponseType() == 0) {

            try {
                // Decoding or Gson failures leave responseBean null, and such answers skip to the
                // generic failure post at the end of this block.
                dataString = new String(response.getByteArray(), "UTF-8");
                responseBean = gson.fromJson(dataString, FDJSONResponseObject.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (responseBean != null) {
                // Login answers are handled here and never posted to the bus as FDC_BusResponse.
                if(response.getJSONOperation().getJSONOperationType() == 1) {
                    // login response: retry on auth errors, give up after four attempts; a login
                    // that a screen asked for (its uuid) is refused to that screen at once
                    if (responseBean.getStatus() == 401 && isAuthErrorCode(responseBean.getError())) {
                        authRetryCount++;
                        // Example: three failed logins raise the count to 3 and keep retrying; the
                        // fourth gives up and reports through shareDocument. A login started with
                        // a non-empty uuid gives up at its first failure.
                        if(authRetryCount >= 4 || !response.getJSONOperation().getUuid().isEmpty()) {
                            authRetryInProgress = false;

                            session.shareDocument(response.getJSONOperation(), responseBean.getStatusMsg());
                            pendingResponse = null;

                            return;
                        }

                        // Below the limit the login operation and status message go to
                        // session.saveDocument with true, and pendingResponse is kept for a later
                        // success.
                        session.saveDocument(response.getJSONOperation(), responseBean.getStatusMsg(), true);
                    } else {
                        // The account-not-completed code ends the attempt at once, like
                        // AccountNotCompletedException in parseResponse.
                        if (responseBean.getStatus() == 401 && responseBean.getError() == 202104) {
                            authRetryInProgress = false;
                            session.shareDocument(response.getJSONOperation(), responseBean.getStatusMsg());
                            pendingResponse = null;
                            return;
                        }

                        // Any answer that is not one of the 401 cases above counts as a completed
                        // login here and resets both retry fields before the raw JSON goes to
                        // session.openDocument.
                        authRetryInProgress = false;
                        authRetryCount = 0;
                        session.openDocument(response.getJSONOperation(), dataString);

                        // resend the request that failed before the login
                        if (pendingResponse != null) {
                            // The resend is a fresh wrapper built with the current getAuthToken,
                            // reusing the stored operation and response type; queueOperation then
                            // reapplies headers with the new values.
                            FDC_JSONResponseObject retryResponse = new FDC_JSONResponseObject(response.getCreatorUuid(), getAuthToken());
                            retryResponse.setJSONOperation(pendingResponse.getJSONOperation());
                            retryResponse.setResponseType(pendingResponse.getResponseType());

                            sendResponse(retryResponse, true);

                            pendingResponse = null;
                        }
                    }

                    return;
                }

                // Operation type 58 is left out of this re-login path and continues to the checks
                // below.
                if (responseBean.getStatus() == 401 && isAuthErrorCode(responseBean.getError()) && response.getJSONOperation().getJSONOperationType() != 58) {

                    // store the request and log in again, only one retry at a time
                    if(pendingResponse == null && !authRetryInProgress) {
                        authRetryInProgress = true;
                        pendingResponse = response;

                        session.saveDocument(response.getJSONOperation(), responseBean.getStatusMsg(), false);
                    }

                    return;
                } else if(response.getJSONOperation().getJSONOperationType() == 4) {
                    session.refreshSession();

                    return;
                } else if(responseBean.getStatus() == 424 &&
                                                                (
                                                                        responseBean.getError() == FDC_AcceptConditionsEnum.TAC.getCode() ||
                                                                        responseBean.getError() == FDC_AcceptConditionsEnum.PP.getCode()
                                                                )
                        ) {
                    // Overwrites any earlier pending request, so only the latest request waiting
                    // on conditions is resent after acceptance.
                    pendingResponse = response;

                    if (conditionsDialogEnabled) {
                        if (responseBean.getError() == FDC_AcceptConditionsEnum.TAC.getCode()) {
                            requireConditionsAcceptance(context, FDC_AcceptConditionsEnum.TAC);
                        } else if (responseBean.getError() == FDC_AcceptConditionsEnum.PP.getCode()) {
                            requireConditionsAcceptance(context, FDC_AcceptConditionsEnum.PP);
                        }
                    } else {
                        // let the app handle this error
                        EventBus bus = session.getEventBus();
                        // Without the built-in dialog, the app gets the conditions type: TAC when
                        // the error code matches TAC, otherwise PP.
                        bus.post(new FDC_AcceptConditionsEvent(responseBean.getError() == FDC_AcceptConditionsEnum.TAC.getCode() ? FDC_AcceptConditionsEnum.TAC : FDC_AcceptConditionsEnum.PP));
                    }

                    return;
                } else if(response.getJSONOperation().getJSONOperationType() == 53 || response.getJSONOperation().getJSONOperationType() == 79) {
                    if(conditionsDialogEnabled && pendingResponse != null) {
                            if (responseBean.getStatus() == 200) {
                                try {
                                    String conditionsString = new String(response.getByteArray(), "UTF-8");
                                    showConditionsBean = gson.fromJson(conditionsString, ShowConditionResponse.class);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                if (showConditionsBean != null) {
                                    // found text, now show a dialog so the user can accept
                                    pendingConditionsText = showConditionsBean.getText();
                                    conditionsTextIsHtml = showConditionsBean.isTextIsHtml();

                                    // pendingConditions was set by the first pass of
                                    // requireConditionsAcceptance, so this second call shows the
                                    // dialog for the same conditions.
                                    requireConditionsAcceptance(context, pendingConditions);
                                }
                            } else {
                                // handle error
                                FDC_BusResponse busResponse = new FDC_BusResponse(responseBean.getStatus(), false, true, null, dataString, pendingResponse.getJSONOperation(), response.getCreatorUuid(), response.getResponseHeaders());

                                pendingResponse = null;

                                EventBus bus = session.getEventBus();
                                bus.post(busResponse);
                            }
                        } else {
                            // add the conditions to the dataString
                            if (conditionsTexts != null) {
                                try {
                                    dataString = new String(response.getByteArray(), "UTF-8");
                                    ShowConditionResponse parsedBean = gson.fromJson(dataString, ShowConditionResponse.class);

                                    // Type 79 gets the getName prefix and type 53 the getPath
                                    // prefix before the bean is serialized again for the app.
                                    if (response.getJSONOperation().getJSONOperationType() == 79) {
                                        parsedBean.setText(conditionsTexts.getName() + parsedBean.getText());
                                    } else {
                                        parsedBean.setText(conditionsTexts.getPath() + parsedBean.getText());
                                    }

                                    showConditionsBean = parsedBean;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            EventBus bus = session.getEventBus();
                            // Posted with the success flag whatever the status; if re-parsing
                            // failed, the unmodified dataString is sent instead of the bean.
                            FDC_BusResponse busResponse = new FDC_BusResponse(responseBean.getStatus(), false, false, null, showConditionsBean != null ? gson.toJson(showConditionsBean) : dataString, response.getJSONOperation(), response.getCreatorUuid(), response.getResponseHeaders());
                            bus.post(busResponse);
                        }
                        return;
                } else if((response.getJSONOperation().getJSONOperationType() == 81 || response.getJSONOperation().getJSONOperationType() == 55) && pendingResponse != null) {
                        if (responseBean.getStatus() == 200) {
                            FDC_JSONResponseObject retryResponse = new FDC_JSONResponseObject(response.getCreatorUuid(), getAuthToken());
                            retryResponse.setJSONOperation(pendingResponse.getJSONOperation());
                            retryResponse.setResponseType(pendingResponse.getResponseType());

                            // The resend is rebuilt with the current token, the same as after a
                            // re-login.
                            sendResponse(retryResponse, true);

                            pendingResponse = null;
                        } else {
                            FDC_BusResponse busResponse = new FDC_BusResponse(responseBean.getStatus(), false, true, null, dataString, pendingResponse.getJSONOperation(), response.getCreatorUuid(), response.getResponseHeaders());
                            pendingResponse = null;

                            EventBus bus = session.getEventBus();
                            bus.post(busResponse);
                        }

                        return;
                } else if(responseBean.getStatus() != 200 && responseBean.getStatus() != 201) {
                        EventBus bus = session.getEventBus();
                        FDC_BusResponse busResponse = new FDC_BusResponse(responseBean.getStatus(), false, true, null, dataString, response.getJSONOperation(), response.getCreatorUuid(), response.getResponseHeaders());
                        bus.post(busResponse);

                        return;
                } else if(isUploadOperation(response.getJSONOperation()) && isContentHashInvalid(response)) {
                        // the uploaded content does not match the local md5 hash
                        EventBus bus = session.getEventBus();
                        FDC_BusResponse busResponse = new FDC_BusResponse(708, false, true, null, context.getResources().getString(StringResources.STR_ErrorUploading), response.getJSONOperation(), response.getCreatorUuid(), response.getResponseHeaders());
                        bus.post(busResponse);

                        return;
                } else {
                        // Plain success: the raw JSON text is posted for the app to parse.
                        EventBus bus = session.getEventBus();
                        FDC_BusResponse busResponse = new FDC_BusResponse(responseBean.getStatus(), false, false, null, dataString, response.getJSONOperation(), response.getCreatorUuid(), response.getResponseHeaders());
                        bus.post(busResponse);

                        return;
                    }
                }

            // the response could not be parsed
            EventBus bus = session.getEventBus();
            // Reached only when the body could not be parsed; it uses the transport status code,
            // and dataString is null when UTF-8 decoding failed.
            FDC_BusResponse busResponse = new FDC_BusResponse(response.getStatusCode(), false, true, null, dataString, response.getJSONOperation(), response.getCreatorUuid(), response.getResponseHeaders());
            bus.post(busResponse);
        } else if(response.getResponseType() == 1) {

            byte[] byteArray = null;

            try {
                byteArray = response.getByteArray();
            } catch(Exception ex) {
                ex.printStackTrace();
            }

            // A 401 on a byte request stores it and asks for a login without the
            // authRetryInProgress guard, so a later 401 replaces the stored request.
            if(response.getStatusCode() == 401) {
                pendingResponse = response;
                session.saveDocument(response.getJSONOperation(), null, false);
            } else if(byteArray != null && response.getStatusCode() == 200) {
                EventBus bus = session.getEventBus();
                FDC_BusResponse busResponse = new FDC_BusResponse(200, true, false, byteArray, null, response.getJSONOperation(), response.getCreatorUuid(), response.getResponseHeaders());
                bus.post(busResponse);
            } else {
                EventBus bus = session.getEventBus();
                FDC_BusResponse busResponse = new FDC_BusResponse(response.getStatusCode(), true, true, null, null, response.getJSONOperation(), response.getCreatorUuid(), response.getResponseHeaders());
                bus.post(busResponse);
            }

        } else if(response.getResponseType() == 3) {
            // XML answers (type 3) are only logged and produce no bus event.
            Log.i("CloudConnect", "XML Response");
        }
    }

    /**
     * Keys 21, 22 and 27 are optional form parts for folder, doctype and key id; keys 23 to 26
     * give file, name, extension and mime type, and the progress view is handed to the file part.
     */
    public void sendFileUpload(SparseArray<Object> data, ProgressBar progressView) {

        HttpOperation operation = FDJSONOperation.getFileUploadOperation();
        if(operation == null)
            return;

        String folderId = (String) data.get(21, null);
        String doctypeId = (String) data.get(22, null);

        File file = (File) data.get(23);
        String fileName = (String) data.get(24);

        String fileExtension = (String) data.get(25);
        String mime = (String) data.get(26);

        String keyId = (String) data.get(27, null);

        MultipartBody.Builder multipartBuilder = OkHttpHelper.newMultipartBuilder();

        if(folderId != null) {
            OkHttpHelper.addFormPart(multipartBuilder, "folderId", folderId);
        }
        if(doctypeId != null) {
            OkHttpHelper.addFormPart(multipartBuilder, "doctypeId", doctypeId);
        }
        if(keyId != null) {
            OkHttpHelper.addFormPart(multipartBuilder, "keyId", keyId);
        }

        OkHttpHelper.addFilePart(multipartBuilder, progressView, file, fileName, fileExtension, mime);

        operation.setRequestBody(multipartBuilder.build());

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        // The MD5 of the local file is stored so isContentHashInvalid can compare it with the
        // server's x-content-hash on the answer.
        operation.setMD5Hash(FileHelper.fileMd5(file));

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        // Sent unqueued, straight through OkHttpHelper, while the answer still arrives on the bus.
        sendResponse(response, false);
    }

    /**
     * Uploads a single file and emits the id of the new document.
     * @param file
     *              The file to upload
     * @param folderId
     *                 The folder ID
     * @param doctypeId
     *                  The doctype Id
     * @param fileName
     *                  The file name without extension
     * @param fileExtension
     *                      The file extension, used to look up the mime type
     * @param progressView
     *                     Not used
     * @return
     *          The document id, or an error; a NetworkErrorException if the request was not successful
     */
    public Single<String> uploadFile(final File file, final String folderId,
                                                          final String doctypeId, final String fileName, final String fileExtension, final ProgressBar progressView) {

        // All work runs inside the subscribe lambda and performRequest returns the Response
        // itself, so the call blocks; subscribers must use a background scheduler, since Android
        // rejects network calls on the main thread. Single.create routes exceptions thrown in the
        // lambda to onError.
        return Single.create(emitter -> {

            HttpOperation operation = FDJSONOperation.getFileUploadOperation();

            MultipartBody.Builder multipartBuilder = OkHttpHelper.newMultipartBuilder();

            if(folderId != null) {
                OkHttpHelper.addFormPart(multipartBuilder, "folderId", folderId);
            }
            if(doctypeId != null) {
                OkHttpHelper.addFormPart(multipartBuilder, "doctypeId", doctypeId);
            }

            // set the request body
            OkHttpHelper.addFilePart(multipartBuilder, null, file, fileName, fileExtension, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension));

            operation.setRequestBody(multipartBuilder.build());

            applyHeaders(operation);

            FDJSONOperation jsonOperation = (FDJSONOperation)operation;

            FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
            response.setJSONOperation(jsonOperation);
            response.setResponseType(0);

            // No bus is passed here, so the answer does not go through onFDCJSONResponseEvent and
            // none of its re-login or hash checks apply.
            Response postResponse = OkHttpHelper.performRequest(null, 1, response);
            if (postResponse.isSuccessful()) {

                ResponseBody body = postResponse.body();

                if (body != null) {

                    String requestString = new String(body.bytes());

                    // create the JSON object from the string
                    String documentId = parseResponse(new JSONObject(requestString), "DocumentId");

                    if(documentId != null) {
                        emitter.onSuccess(documentId);
                    } else {
                        emitter.onError(new Exception());
                    }

                } else {
                    emitter.onError(new Exception());
                }
            } else {
                // A non-2xx HTTP status fails with NetworkErrorException before the body is read.
                emitter.onError(new NetworkErrorException());
            }
        });
    }

    /**
     * Keys 71 and 72 hold parent folder id and name; key 73 adds defaultDocTypeId only when
     * present, and key 74 is always sent as "true" or "false", defaulting to false.
     */
    public void sendCreateFolder(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getFolderCreateOperation();
        if(operation == null)
            return;

        String folderId = (String) data.get(71);
        String name = (String) data.get(72);

        String defaultDoctypeId = (String) data.get(73, null);
        boolean favorite = (boolean) data.get(74, false);

        List<NameValuePair> postData = new ArrayList<>();

        postData.add(new NameValuePair("parentFolderId", folderId));
        postData.add(new NameValuePair("name", name));

        if(defaultDoctypeId != null) {
            postData.add(new NameValuePair("defaultDocTypeId", defaultDoctypeId));
        }

        postData.add(new NameValuePair("isFav", Boolean.toString(favorite)));

        operation.setPostParameter(postData);

        Object additionalInformation = data.get(156, null);
        String uuid = (String)data.get(157, null);

        if(additionalInformation != null) {
            operation.setAdditionalInformation(additionalInformation);
        }
        if(uuid != null) {
            operation.setUuid(uuid);
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Key 12 holds the folder id; without it no post parameters are set, and with null data the
     * request carries only defaults.
     */
    public void sendFolderDocuments(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getFolderDocumentsOperation();
        if(operation == null)
            return;

        if(data != null) {
            String folderId = (String) data.get(12, null);

            List<NameValuePair> postData = new ArrayList<>();

            if(folderId != null) {
                postData.add(new NameValuePair("folderId", folderId));

                operation.setPostParameter(postData);
            }

            Object additionalInformation = data.get(156, null);
            String uuid = (String)data.get(157, null);

            if(additionalInformation != null) {
                operation.setAdditionalInformation(additionalInformation);
            }

            if(uuid != null) {
                operation.setUuid(uuid);
            }
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Key 11 holds the folder id whose subfolders are listed; it is optional, as in
     * sendFolderDocuments.
     */
    public void sendFolderList(SparseArray<Object> data) {

        HttpOperation operation = FDJSONOperation.getFolderListOperation();
        if(operation == null)
            return;

        if(data != null) {
            String folderId = (String) data.get(11, null);

            List<NameValuePair> postData = new ArrayList<>();

            if(folderId != null) {
                postData.add(new NameValuePair("folderId", folderId));

                operation.setPostParameter(postData);
            }

            Object additionalInformation = data.get(156, null);
            String uuid = (String)data.get(157, null);

            if(additionalInformation != null) {
                operation.setAdditionalInformation(additionalInformation);
            }

            if(uuid != null) {
                operation.setUuid(uuid);
            }
        }

        FDC_JSONResponseObject response = new FDC_JSONResponseObject(creatorUuid, getAuthToken());
        response.setJSONOperation(operation);
        response.setResponseType(0);

        sendResponse(response, true);
    }

    /**
     * Rx folder listing: a null folderId sends an empty body, and the "Items" array is read
     * through FolderItemListType.
     */
    public Single<List<FDFolderItem>> getFolderList(String folderId) {

        FDJSONOperation operation = FDJSONOperation.getFolderListOperation();

        Map<String, String> postData = new HashMap<>();
        if(folderId != null) {
            postData.put("folderId", folderId);
        }

        return Single.create(emitter -> {

            try {

                ANRequest.PostRequestBuilder request = Rx2AndroidNetworking.post(operation.getURLString());

                request.addHeaders(getHeaders(true));

                ((Rx2ANRequest.PostRequestBuilder)request).addBodyParameter(postData);

                CacheCleaner.track(((Rx2ANRequest.PostRequestBuilder)request).build()
                        .getJSONObjectObservable()
                        .subscribeOn(Schedulers.io())
                        .subscribe(response -> {

                    String responseDataArrayString = parseResponse(response, "Items");

                    if(responseDataArrayString != null) {

                        Type listType = new FolderItemListType().getType();
                        List<FDFolderItem> folderItems = gson.fromJson(responseDataArrayString, listType);

                        emitter.onSuccess(folderItems);
                    } else {
                        emitter.onError(new Exception("Wrong response"));
                    }

                }, error -> {
                    emitter.onError(error);
                }));

            } catch (Exception ex) {
                emitter.onError(ex);
            }

        });
    }

    /**
     * Converts the header list to the Map form used by the Android Networking requests;
     * buildHeaders adds each name at most once, so no value is overwritten.
     */
    public Map<String, String> getHeaders(boolean includeToken) {
        Map<String, String> headerMap = new HashMap<>();

        List<NameValuePair> headerList = buildHeaders(includeToken);

        for(NameValuePair nameValuePair: headerList) {
            headerMap.put(nameValuePair.getName(), nameValuePair.getValue());
        }

        return headerMap;
    }

    // build headers for OKHttp
    public List<NameValuePair> buildHeaders(boolean includeToken) {
        List<NameValuePair> headerList = new ArrayList<>();
        headerList.add(new NameValuePair("X-LANG", Locale.getDefault().getLanguage()));

        if(session.getEmail() != null) {
            headerList.add(new NameValuePair("X-DEVID", session.getEmail()));
        }

        if(session.getUserName() != null) {
            headerList.add(new NameValuePair("X-APPID", session.getUserName()));
        }

        if(session.getAuthToken() != null) {
            headerList.add(new NameValuePair("X-DEVICEID", session.getAuthToken()));
        }

        // X-TOKEN is added whenever asked for, even if the session's value is null.
        if(includeToken) {
            headerList.add(new NameValuePair("X-TOKEN", session.getServerUrl()));
        }

        return headerList;
    }

    /**
     * These five codes mark a rejected login; 202104 is left out on purpose by both callers, which
     * treat it as an account that is not fully registered.
     */
    public static boolean isAuthErrorCode(int errorCode) {
        switch(errorCode) {
            case 202101:
            case 202102:
            case 202103:
            case 202105:
            case 202107:
                return true;
            default:
                return false;
        }
    }
}
