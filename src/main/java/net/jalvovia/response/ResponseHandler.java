/*
 * Classifies a finished HTTP response as success or error and publishes it on an EventBus. When
 * the handler uses error handling and its status is not in HttpErrorCode.getSuccessCodes(), it is
 * flagged as an error and sent out by status: 408, 498 and 423 each go out as a wrapper event, and
 * any other code goes out as the handler itself after an optional toast. Otherwise the handler is
 * flagged as success and posted unchanged.
 */
package net.jalvovia.response;

import android.content.Context;
import android.util.Log;

import de.almelor.project.android.helper.MessageHelper;

import app.model.ErrorHolder;
import app.model.ReplyHolder;
import app.model.ResultHolder;

import app.net.okhttp.HttpResponseHandler;

import org.greenrobot.eventbus.EventBus;

public class ResponseHandler
{
  public static void handleResponse(HttpResponseHandler responseHandler,
                                    EventBus eventBus, Context context)
  {
    // With isUseErrorHandler false the status is not checked, and every response takes the success
    // branch.
    if (responseHandler.isUseErrorHandler() && !HttpErrorCode
        .getSuccessCodes().contains(responseHandler.getStatusCode()))
    {
      Log.e("SO_HTTPResponseHandler", "ResponseCode: " + responseHandler
          .getStatusCode());
      responseHandler.setError(true);
      // The toast is also inside this null check, so without an EventBus no message is shown.
      if (eventBus != null)
        if (responseHandler.getStatusCode() == HttpErrorCode.kSO_ErrorCodes_408Timeout
            .getResponseCode())
        {
          eventBus.post(new ResultHolder(responseHandler));
        }
        else if (responseHandler.getStatusCode() == HttpErrorCode.kSO_ErrorCodes_498TokenExpired
            .getResponseCode())
        {
          eventBus.post(new ReplyHolder(responseHandler));
        }
        else if (responseHandler.getStatusCode() == HttpErrorCode.kSO_ErrorCodes_423Locked
            .getResponseCode())
        {
          eventBus.post(new ErrorHolder(responseHandler));
        }
        else
        {
          if (responseHandler.showErrorMessage()) {
            MessageHelper.showToast(context, HttpErrorCode
                .getErrorMessageResourceId(responseHandler.getStatusCode()));
          }
          eventBus.post(responseHandler);
        }
    }
    else
    {
      responseHandler.setError(false);
      if (eventBus != null) {
        eventBus.post(responseHandler);
      }
    }
  }
}
