/*
 * Maps HTTP status codes to a type flag and a string resource id for a user-facing message. Each
 * constant carries its numeric code, then a type (0 for every 1xx, 2xx and 3xx entry, 1 for every
 * 4xx and 5xx entry), then the resource id. getSuccessCodes collects the type 0 codes once and
 * caches them, and ResponseHandler treats any status outside that list as an error.
 * getErrorMessageResourceId(int) turns a status into the message resource to show.
 */
package net.jalvovia.response;

import app.resources.strings.StringResourceIds;

import java.util.ArrayList;

public enum HttpErrorCode
{
  // 1xx Informational
  
  kSO_ErrorCodes_100Continue(100, 0, StringResourceIds.STR_ErrorCodes_100Continue),
  /**
   * The second argument is the type; 0 marks a code that getSuccessCodes accepts, so informational
   * codes count as success too.
   */
  kSO_ErrorCodes_101SwitchingProtocol(101, 0, StringResourceIds.STR_ErrorCodes_101SwitchingProtocol),
  kSO_ErrorCodes_102Processing(102, 0, StringResourceIds.STR_ErrorCodes_102Processing),
  
  // 2xx Success
  
  kSO_ErrorCodes_200Ok(200, 0, StringResourceIds.STR_ErrorCodes_200Ok),
  /**
   * Every 2xx entry carries type 0 and so appears in getSuccessCodes.
   */
  kSO_ErrorCodes_201Created(201, 0, StringResourceIds.STR_ErrorCodes_201Created),
  kSO_ErrorCodes_202Accepted(202, 0, StringResourceIds.STR_ErrorCodes_202Accepted),
  kSO_ErrorCodes_203NonAuthoritativeInformation(203, 0, StringResourceIds.STR_ErrorCodes_203NonAuthoritativeInformation),
  kSO_ErrorCodes_204NoContent(204, 0, StringResourceIds.STR_ErrorCodes_204NoContent),
  kSO_ErrorCodes_205ResetContent(205, 0, StringResourceIds.STR_ErrorCodes_205ResetContent),
  kSO_ErrorCodes_206PartialContent(206, 0, StringResourceIds.STR_ErrorCodes_206PartialContent),
  kSO_ErrorCodes_207MultiStatus(207, 0, StringResourceIds.STR_ErrorCodes_207MultiStatus),
  kSO_ErrorCodes_208AlreadyReported(208, 0, StringResourceIds.STR_ErrorCodes_208AlreadyReported),
  kSO_ErrorCodes_226IMUsed(226, 0, StringResourceIds.STR_ErrorCodes_226IMUsed),
  
  // 3xx Redirection
  
  kSO_ErrorCodes_300MultipleChoices(300, 0, StringResourceIds.STR_ErrorCodes_300MultipleChoices),
  /**
   * Redirect codes also carry type 0 and therefore pass ResponseHandler as success.
   */
  kSO_ErrorCodes_301MovedPermanently(301, 0, StringResourceIds.STR_ErrorCodes_301MovedPermanently),
  kSO_ErrorCodes_302Found(302, 0, StringResourceIds.STR_ErrorCodes_302Found),
  kSO_ErrorCodes_303SeeOther(303, 0, StringResourceIds.STR_ErrorCodes_303SeeOther),
  kSO_ErrorCodes_304NotModified(304, 0, StringResourceIds.STR_ErrorCodes_304NotModified),
  kSO_ErrorCodes_305UseProxy(305, 0, StringResourceIds.STR_ErrorCodes_305UseProxy),
  kSO_ErrorCodes_306SwitchProxy(306, 0, StringResourceIds.STR_ErrorCodes_306SwitchProxy),
  kSO_ErrorCodes_307TemporaryRedirect(307, 0, StringResourceIds.STR_ErrorCodes_307TemporaryRedirect),
  kSO_ErrorCodes_308PermanentRedirect(308, 0, StringResourceIds.STR_ErrorCodes_308PermanentRedirect),
  
  // 4xx Client Error
  
  kSO_ErrorCodes_400BadRequest(400, 1, StringResourceIds.STR_ErrorCodes_400BadRequest),
  /**
   * From here on every entry has type 1, so any listed 4xx or 5xx status is treated as an error.
   */
  kSO_ErrorCodes_401Unauthorized(401, 1, StringResourceIds.STR_ErrorCodes_401Unauthorized),
  kSO_ErrorCodes_402PaymentRequired(402, 1, StringResourceIds.STR_ErrorCodes_402PaymentRequired),
  kSO_ErrorCodes_403Forbidden(403, 1, StringResourceIds.STR_ErrorCodes_403Forbidden),
  kSO_ErrorCodes_404NotFound(404, 1, StringResourceIds.STR_ErrorCodes_404NotFound),
  kSO_ErrorCodes_405MethodNotAllowed(405, 1, StringResourceIds.STR_ErrorCodes_405MethodNotAllowed),
  kSO_ErrorCodes_406NotAcceptable(406, 1, StringResourceIds.STR_ErrorCodes_406NotAcceptable),
  kSO_ErrorCodes_407ProxyAuthenticationRequired(407, 1, StringResourceIds.STR_ErrorCodes_407ProxyAuthenticationRequired),
  /**
   * ResponseHandler sends 408 to a ResultHolder event instead of the generic error path.
   */
  kSO_ErrorCodes_408Timeout(408, 1, StringResourceIds.STR_ErrorCodes_408Timeout),
  kSO_ErrorCodes_409Conflict(409, 1, StringResourceIds.STR_ErrorCodes_409Conflict),
  kSO_ErrorCodes_410Gone(410, 1, StringResourceIds.STR_ErrorCodes_410Gone),
  kSO_ErrorCodes_411LengthRequired(411, 1, StringResourceIds.STR_ErrorCodes_411LengthRequired),
  kSO_ErrorCodes_412PreconditionFailed(412, 1, StringResourceIds.STR_ErrorCodes_412PreconditionFailed),
  kSO_ErrorCodes_413PayloadTooLarge(413, 1, StringResourceIds.STR_ErrorCodes_413PayloadTooLarge),
  kSO_ErrorCodes_414URITooLong(414, 1, StringResourceIds.STR_ErrorCodes_414URITooLong),
  kSO_ErrorCodes_415UnsupportedMediaType(415, 1, StringResourceIds.STR_ErrorCodes_415UnsupportedMediaType),
  kSO_ErrorCodes_416RangeNotSatisfiable(416, 1, StringResourceIds.STR_ErrorCodes_416RangeNotSatisfiable),
  kSO_ErrorCodes_417ExpectationFailed(417, 1, StringResourceIds.STR_ErrorCodes_417ExpectationFailed),
  kSO_ErrorCodes_418ImATeapot(418, 1, StringResourceIds.STR_ErrorCodes_418ImATeapot),
  kSO_ErrorCodes_420PolicyNotFulfilled(420, 1, StringResourceIds.STR_ErrorCodes_420PolicyNotFulfilled),
  kSO_ErrorCodes_421MisdirectedRequest(421, 1, StringResourceIds.STR_ErrorCodes_421MisdirectedRequest),
  kSO_ErrorCodes_422UnprocessableEntity(422, 1, StringResourceIds.STR_ErrorCodes_422UnprocessableEntity),
  /**
   * ResponseHandler routes 423 to an ErrorHolder event.
   */
  kSO_ErrorCodes_423Locked(423, 1, StringResourceIds.STR_ErrorCodes_423Locked),
  kSO_ErrorCodes_424FailedDependency(424, 1, StringResourceIds.STR_ErrorCodes_424FailedDependency),
  kSO_ErrorCodes_425UnorderedCollection(425, 1, StringResourceIds.STR_ErrorCodes_425UnorderedCollection),
  kSO_ErrorCodes_426UpgradeRequired(426, 1, StringResourceIds.STR_ErrorCodes_426UpgradeRequired),
  kSO_ErrorCodes_428PreconditionRequired(428, 1, StringResourceIds.STR_ErrorCodes_428PreconditionRequired),
  kSO_ErrorCodes_429TooManyRequests(429, 1, StringResourceIds.STR_ErrorCodes_429TooManyRequests),
  kSO_ErrorCodes_431RequestHeaderFieldsTooLarge(431, 1, StringResourceIds.STR_ErrorCodes_431RequestHeaderFieldsTooLarge),
  kSO_ErrorCodes_451UnavailableForLegalReasons(451, 1, StringResourceIds.STR_ErrorCodes_451UnavailableForLegalReasons),
  /**
   * ResponseHandler routes 498 to a ReplyHolder event.
   */
  kSO_ErrorCodes_498TokenExpired(498, 1, StringResourceIds.STR_ErrorCodes_498TokenExpired),
  
  // 5xx Server Error
  
  kSO_ErrorCodes_500InternalServerError(500, 1, StringResourceIds.STR_ErrorCodes_500InternalServerError),
  kSO_ErrorCodes_501NotImplemented(501, 1, StringResourceIds.STR_ErrorCodes_501NotImplemented),
  kSO_ErrorCodes_502BadGateway(502, 1, StringResourceIds.STR_ErrorCodes_502BadGateway),
  kSO_ErrorCodes_503ServiceUnavailable(503, 1, StringResourceIds.STR_ErrorCodes_503ServiceUnavailable),
  kSO_ErrorCodes_504GatewayTimeout(504, 1, StringResourceIds.STR_ErrorCodes_504GatewayTimeout),
  kSO_ErrorCodes_505HTTPVersionNotSupported(505, 1, StringResourceIds.STR_ErrorCodes_505HTTPVersionNotSupported),
  kSO_ErrorCodes_506VariantAlsoNegotiates(506, 1, StringResourceIds.STR_ErrorCodes_506VariantAlsoNegotiates),
  kSO_ErrorCodes_507InsufficientStorage(507, 1, StringResourceIds.STR_ErrorCodes_507InsufficientStorage),
  kSO_ErrorCodes_508LoopDetected(508, 1, StringResourceIds.STR_ErrorCodes_508LoopDetected),
  kSO_ErrorCodes_509BandWithLimitExceeded(509, 1, StringResourceIds.STR_ErrorCodes_509BandwithLimitExceeded),
  kSO_ErrorCodes_510NotExtended(510, 1, StringResourceIds.STR_ErrorCodes_510NotExtended),
  kSO_ErrorCodes_511NetworkAuthenticationRequired(511, 1, StringResourceIds.STR_ErrorCodes_511NetworkAuthenticationRequired);
  
  private int responseCode;
  private int errorMessageResourceId;
  /**
   * 0 or 1 as set in the constant list; only the value 0 is checked, in getSuccessCodes.
   */
  private int type;
  
  /**
   * Built on the first getSuccessCodes call and reused afterwards.
   */
  private static ArrayList<Integer> successCodes;
  
  /**
   * Arguments arrive as code, type, resource id, which is a different order from the field
   * declarations above.
   */
  HttpErrorCode(int responseCode, int type, int errorMessageResourceId)
  {
    this.errorMessageResourceId = errorMessageResourceId;
    this.responseCode = responseCode;
    this.type = type;
  }
  
  /**
   * Builds the list on first use by scanning values() for type 0, then returns the same list
   * instance on every later call, so a caller that changes it changes it for all callers.
   */
  public static ArrayList<Integer> getSuccessCodes()
  {
    if (successCodes == null) {
      successCodes = new ArrayList<>();
      for (HttpErrorCode statusCode : HttpErrorCode.values()) {
        if (statusCode.getType() == 0)
          successCodes.add(statusCode.getResponseCode());
      }
    }
    return successCodes;
  }
  
  public int getErrorMessageResourceId()
  {
    return this.errorMessageResourceId;
  }
  
  public int getResponseCode()
  {
    return this.responseCode;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  /**
   * Linear search over values() by numeric code, returning the first match. Example: 404 yields
   * STR_ErrorCodes_404NotFound, while 499, which has no constant, yields STR_UnknownError.
   */
  public static int getErrorMessageResourceId(int responseCode)
  {
    for (HttpErrorCode statusMessage : HttpErrorCode.values()) {
      if (statusMessage.getResponseCode() == responseCode)
        return statusMessage.getErrorMessageResourceId();
    }
    return StringResourceIds.STR_UnknownError;
  }
}
