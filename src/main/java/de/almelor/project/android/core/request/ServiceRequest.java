package de.almelor.project.android.core.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.p.RequestHeaders;
import de.almelor.project.android.core.prequisites.SO_PrequisiteItem;
import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.helper.CodeConstants;

import de.almelor.project.android.core.CoreApplication;
import app.base.prefs.ServiceCallback.PreferencesEditor;
import app.net.okhttp.NameValuePair;
import app.res.ids3.ResourceIds;
import app.config.BaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Creates prepared request objects.
 *
 */
public class ServiceRequest extends SessionOperation {
	
	/**
	 * Every factory below goes through this constructor, so the session check runs each time a
	 * request is created. The flag is passed to the header builder; the two device-parameter
	 * requests pass false and all others pass true.
	 */
	public ServiceRequest(boolean cacheOperation) {
		// With this auth type and no kept login, the stored session is cleared.
    	if (BaseApplication.getAuthType() == CodeConstants.CODE_TWO) {
    		// The preference defaults to true when it is missing, and the result is passed through
    		// the configuration check before a logout is triggered.
    		if (!BaseApp.isConfigured(CoreApplication.getPrefs().getBoolean("stayLoggedIn", true))) { ensureSession(); }
    	}
    	
		// The headers are built after any logout, so they reflect the state left by
		// ensureSession(). Factories that add an OTP header later append to this set.
		setHeader(RequestHeaders.buildHeaders(cacheOperation));
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp22(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(22);
		xRet.setHttpMode(0);
		return xRet;
	}
	
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp10(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(10);
		xRet.setHttpMode(0);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param listname the value set as uuid
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp15(String url, String listname) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(15);
		xRet.setHttpMode(0);
		xRet.setUuid(listname);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp4(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(4);
		xRet.setHttpMode(0);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp3(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(3);
		xRet.setHttpMode(0);
		return xRet;
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param itemId the item id, posted as id
	 * @return the prepared request object
	 */
	public static ServiceRequest postWithOtpId(String url, long itemId) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setHttpMode(1);
		// The header is added after the constructor has set the base headers. If no OTP code is
		// available, the request still goes out without it. This request sets no JSON operation
		// type.
		addOtpHeader(xRet);
		xRet.addPostParameter(new NameValuePair("id", String.valueOf(itemId)));
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp11(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(11);
		xRet.setHttpMode(0);
		return xRet;
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp9(String url) {
		return getOp9WithOptionalOtp(url, false);
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param otp if true and two-factor authentication is enabled, the OTP is added to the headers of the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp9WithOptionalOtp(String url, boolean otp) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(9);
		xRet.setHttpMode(0);
		// The OTP is added only when the caller asks for it and two-factor authentication is
		// enabled; both must be true.
		if (otp && BaseApplication.isTwoFactorEnabled()) {
			addOtpHeader(xRet);
		}
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param timestamp the timestamp to be appended to the url
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp39Timestamped(String url, long timestamp) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setHttpMode(0);
		xRet.setJSONOperationType(39);
		// The timestamp is added as one more query parameter. For example, "a?x=1" becomes
		// "a?x=1&timestamp=5", and "a" becomes "a?timestamp=5". Any check for "?" anywhere in the
		// string picks "&", and a fragment after "#" is not handled.
		if(url.contains("?")) {
			url += "&timestamp=" + timestamp;
		} else {
			url += "?timestamp=" + timestamp;
		}
		xRet.setURLString(url);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param timestamp the timestamp to be appended to the url
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp38Timestamped(String url, long timestamp) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setHttpMode(0);
		xRet.setJSONOperationType(38);
		if(url.contains("?")) {
			url += "&timestamp=" + timestamp;
		} else {
			url += "?timestamp=" + timestamp;
		}
		xRet.setURLString(url);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param vibrateId the value set as uuid
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp201WithUuid(String url, String vibrateId) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setJSONOperationType(201);
		xRet.setHttpMode(1);
		xRet.setUuid(vibrateId);
		xRet.setURLString(url);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param timestamp the timestamp to be appended to the url
	 * @param availStatus the value set as uuid
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp43TimestampedWithUuid(String url, long timestamp, String availStatus) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setJSONOperationType(43);
		xRet.setHttpMode(1);
		xRet.setUuid(availStatus);
		if(url.contains("?")) {
			url += "&timestamp=" + timestamp;
		} else {
			url += "?timestamp=" + timestamp;
		}
		xRet.setURLString(url);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param data the value set as uuid
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp46WithUuid(String url, String data) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setJSONOperationType(46);
		xRet.setHttpMode(1);
		xRet.setUuid(data);
		xRet.setURLString(url);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param timestamp the timestamp to be appended to the url
	 * @param itemId the value set as uuid
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp45TimestampedWithUuid(String url, long timestamp, String itemId) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setJSONOperationType(45);
		xRet.setHttpMode(1);
		xRet.setUuid(itemId);
		if(url.contains("?")) {
			url += "&timestamp=" + timestamp;
		} else {
			url += "?timestamp=" + timestamp;
		}
		xRet.setURLString(url);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param data the value set as uuid
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp47WithUuid(String url, String data) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setJSONOperationType(47);
		xRet.setHttpMode(1);
		xRet.setUuid(data);
		xRet.setURLString(url);
		return xRet;
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param requestTimeout the connection timeout for the HTTP request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp25WithTimeout(String url, int requestTimeout) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(25);
		xRet.setHttpMode(0);
		xRet.setConnectionTimeout(requestTimeout);
		return xRet;
	}
	
	/**
	 * Builds the request for a prerequisite item, depending on its entity.
	 * @param item the prerequisite item whose url is used
	 * @param ts the timestamp posted for entity 2
	 * @return the prepared request object
	 */
	public static ServiceRequest createForPrerequisite(SO_PrequisiteItem item, long ts) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(item.getUrl());
		
		// Entities other than 1 to 4 get no operation type and no HTTP mode, so they keep whatever
		// the constructor left in place.
		switch (item.getEntity()) {
		case 3:
			xRet.setJSONOperationType(41);
			xRet.setHttpMode(1);
			break;

		case 4:
			xRet.setJSONOperationType(44);
			xRet.setHttpMode(0);
			break;

		case 1:
			xRet.setJSONOperationType(5);
			xRet.setHttpMode(1);
			break;
			
		case 2:
			xRet.setJSONOperationType(6);
			// Only entity 2 sends the ts argument, and it is sent as a post parameter, not in the
			// URL.
			xRet.addPostParameter(new NameValuePair("timestamp", Long.toString(ts)));
			xRet.setHttpMode(1);
		// Case 2 has no break and falls into default, which only breaks, so the result is the
		// same.
		default:
			break;
		}
		
		return xRet;
	}
	
	public static ServiceRequest postOp42(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(42);
		xRet.setHttpMode(1);
		return xRet;
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param timeoutInMillis the connection timeout for the HTTP request
	 * @param statusId the value set as uuid
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp27(String url, int timeoutInMillis, String statusId) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(27);
		xRet.setHttpMode(1);
		xRet.setConnectionTimeout(timeoutInMillis);
		xRet.setUuid(statusId);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param itemId the item id, posted as itemid
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp30(String url, long itemId) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(30);
		xRet.setHttpMode(1);
		xRet.addPostParameter(new NameValuePair("itemid", Long.toString(itemId)));
		// The book value "1" here and "0" in postOp31 is the only difference between these two
		// requests apart from the operation type.
		xRet.addPostParameter(new NameValuePair("book", "1"));
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp34(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(34);
		xRet.setHttpMode(0);
		return xRet;
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param itemId the item id, posted as itemid
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp31(String url, long itemId) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(31);
		xRet.setHttpMode(1);
		xRet.addPostParameter(new NameValuePair("itemid", Long.toString(itemId)));
		xRet.addPostParameter(new NameValuePair("book", "0"));
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp16(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(16);
		xRet.setHttpMode(0);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param itemName the value set as uuid
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp37WithUuid(String url, String itemName) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(37);
		xRet.setHttpMode(1);
		xRet.setUuid(itemName);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param timestamp the timestamp sent as post parameter
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp2Timestamped(String url, long timestamp) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(2);
		xRet.addPostParameter(new NameValuePair("timestamp", Long.toString(timestamp)));
		xRet.setHttpMode(1);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param timestamp the timestamp to be appended to the url
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp33Timestamped(String url, long timestamp) {
		ServiceRequest xRet = new ServiceRequest(true);
		if(url.contains("?")) {
			url += "&timestamp=" + Long.toString(timestamp);
		} else {
			url += "?timestamp=" + Long.toString(timestamp);
		}
		xRet.setURLString(url);
		xRet.setJSONOperationType(33);
		xRet.setHttpMode(0);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param timestamp the timestamp sent as post parameter
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp32Timestamped(String url, long timestamp) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		// Unlike the URL-timestamped factories, this one adds the timestamp as a post parameter
		// while using HTTP mode 0.
		xRet.addPostParameter(new NameValuePair("timestamp", Long.toString(timestamp)));
		xRet.setJSONOperationType(32);
		xRet.setHttpMode(0);
		return xRet;
	}
	
	/**
	 * Adds the OTP header only for a non-null, non-empty code. A NullPointerException raised while
	 * getting the code is printed and swallowed, so the request is still returned without the
	 * header.
	 */
	private static void addOtpHeader(ServiceRequest xRet) {
		try {
			// Try to get the OTP code and add it as X-SMINGO-OTP header
			String code = BaseApplication.generateOtpCode();
			if (code != null && !code.isEmpty()) {
				xRet.addHeader(new NameValuePair("X-SMINGO-OTP", code));				
			}
		} catch (NullPointerException e) {
		    e.printStackTrace();
		}
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param itemId the item id, posted as id
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp36WithId(String url, long itemId) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(36);
		xRet.setHttpMode(1);
		xRet.addPostParameter(new NameValuePair("id", Long.toString(itemId)));
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp13(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(13);
		xRet.setHttpMode(0);
		return xRet;
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param itemId the item id, posted as id
	 * @param processed posted as processed, "1" if true, else "0"
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp35WithProcessed(String url, long itemId, boolean processed) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(35);
		xRet.setHttpMode(1);
		xRet.addPostParameter(new NameValuePair("id", Long.toString(itemId)));
		xRet.addPostParameter(new NameValuePair("processed", processed ? "1" : "0"));
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp29(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(29);
		xRet.setHttpMode(0);
		return xRet;
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp8(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(8);
		xRet.setHttpMode(0);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp1(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(1);
		xRet.setHttpMode(0);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp14(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(14);
		xRet.setHttpMode(0);
		return xRet;
	}
	
	/**
	 * @param instanceKey the url of a stored instance (a form attachment) to load
	 * @return the prepared request object
	 */
	public static ServiceRequest forInstanceKey(String instanceKey) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(instanceKey);
		xRet.setHttpMode(0);
		return xRet;
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp7(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(7);
		xRet.setHttpMode(0);
		return xRet;
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param newPassWord the new password, decrypted before it is posted
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp61ChangePassword(String url, String newPassWord) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(61);
		xRet.setHttpMode(1);
		
        // decrypt password
        String passWd = CryptoAuth.decrypt(newPassWord);
        
        xRet.addPostParameter(new NameValuePair("newpassword", passWd));
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param itemId the item id, posted as id
	 * @return the prepared request object
	 */
	public static ServiceRequest postWithOtpIdLong(String url, long itemId) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setHttpMode(1);
		addOtpHeader(xRet);
		xRet.addPostParameter(new NameValuePair("id", String.valueOf(itemId)));
		
		return xRet;
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest postWithOtp(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setHttpMode(1);
		addOtpHeader(xRet);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param addOtp if true and two-factor authentication is enabled, adds the OTP header to the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp43WithOptionalOtp(String url, boolean addOtp) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(43);
		xRet.setHttpMode(0);
		if (addOtp && BaseApplication.isTwoFactorEnabled()) {
			addOtpHeader(xRet);
		}
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param timestamp the timestamp to be appended to the url
	 * @param data the value set as uuid
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp48TimestampedWithUuid(String url, long timestamp, String data) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setJSONOperationType(48);
		xRet.setHttpMode(1);
		xRet.setUuid(data);
		if(url.contains("?")) {
			url += "&timestamp=" + timestamp;
		} else {
			url += "?timestamp=" + timestamp;
		}
		xRet.setURLString(url);
		return xRet;
	}

	/**
	 * @return the prepared request object
	 */
	public static ServiceRequest createOp49() {
		// No URL or HTTP mode is set; the caller must supply them.
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setJSONOperationType(49);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param itemId the item id, posted as id
	 * @return the prepared request object
	 */
	public static ServiceRequest postWithOtpIdValueOf(String url, long itemId) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setHttpMode(1);
		addOtpHeader(xRet);
		xRet.addPostParameter(new NameValuePair("id", String.valueOf(itemId)));
		return xRet;
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param itemId the item id, posted as id
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp26WithId(String url, String itemId) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(26);
		xRet.setHttpMode(1);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new NameValuePair("id", itemId));
		// This replaces the post parameter list as a whole, where other factories append with
		// addPostParameter.
		xRet.setPostParameter(nvps);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest getOp12(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(12);
		xRet.setHttpMode(0);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param context the context used for the app identifier and the version code
	 * @return the prepared request object
	 */
	@SuppressWarnings("deprecation")
	public static ServiceRequest postOp20WithDeviceParams(String url, Context context) {
		// The only factories that pass false to the header builder are this one and postOp40.
		ServiceRequest xRet = new ServiceRequest(false);
		xRet.setURLString(url);
		xRet.setJSONOperationType(20);
		xRet.setHttpMode(1);
		xRet.setConnectionTimeout(10000);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new NameValuePair("shortname", context.getString(ResourceIds.STR_AppIdentifier)));
		// typeid is 3 on phones and 4 on tablets.
		int typeId = 3;
		if (CoreApplication.isTablet()) {
			typeId = 4;
		}
		nvps.add(new NameValuePair("typeid",Integer.toString(typeId)));
		nvps.add(new NameValuePair("lang",Locale.getDefault().getLanguage()));
		// If the package name is not found, the version parameter is left out and the request is
		// still sent with the other three parameters.
		try {
			nvps.add(new NameValuePair("version",Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode)));
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("SO_JSONCoreOperation","appVersion couldn't be added to the post params because the name was not found");
		}
		xRet.setPostParameter(nvps);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param context the context used for the app identifier
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp40WithDeviceParams(String url, Context context) {
		ServiceRequest xRet = new ServiceRequest(false);
		xRet.setURLString(url);
		xRet.setJSONOperationType(40);
		xRet.setHttpMode(1);
		xRet.setConnectionTimeout(10000);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new NameValuePair("shortname", context.getString(ResourceIds.STR_AppIdentifier)));
		int typeId = 3;
		if (CoreApplication.isTablet()) {
			typeId = 4;
		}
		nvps.add(new NameValuePair("typeid",Integer.toString(typeId)));
		nvps.add(new NameValuePair("lang",Locale.getDefault().getLanguage()));
		// The version comes from the application here rather than from the package manager, so no
		// lookup failure can occur.
		nvps.add(new NameValuePair("version",BaseApplication.getAppVersion()));
		xRet.setPostParameter(nvps);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp21(String url) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(21);
		xRet.setHttpMode(1);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param xVal the value set as uuid
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp24WithUuid(String url, String xVal) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(24);
		xRet.setHttpMode(1);
		xRet.setUuid(xVal);
		return xRet;
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param timestamp the timestamp to be appended to the url
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp19Timestamped(String url, long timestamp) {
		ServiceRequest xRet = new ServiceRequest(true);
		if(url.contains("?")) {
			url += "&timestamp=" + Long.toString(timestamp);
		} else {
			url += "?timestamp=" + Long.toString(timestamp);
		}
		xRet.setURLString(url);
		xRet.setJSONOperationType(19);
		xRet.setHttpMode(1);
		return xRet;
	}
	
	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param timestamp the timestamp sent as post parameter
	 * @param xVal the value set as uuid
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp17TimestampedWithUuid(String url, long timestamp, String xVal) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.addPostParameter(new NameValuePair("timestamp", Long.toString(timestamp)));
		xRet.setJSONOperationType(17);
		xRet.setHttpMode(1);
		xRet.setUuid(xVal);
		return xRet;
	}

	/**
	 * @param url the internal url string that is used to invoke the request
	 * @param xVal the value set as uuid
	 * @return the prepared request object
	 */
	public static ServiceRequest postOp18WithUuid(String url, String xVal) {
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setURLString(url);
		xRet.setJSONOperationType(18);
		xRet.setHttpMode(1);
		xRet.setUuid(xVal);
		return xRet;
	}

	/**
	 * @param xVal the value set as uuid
	 * @return the prepared request object
	 */
	public static ServiceRequest createOp23WithUuid(String xVal) {
		// Neither a URL nor an HTTP mode is set, only the operation type and the uuid.
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setJSONOperationType(23);
		xRet.setUuid(xVal);
		return xRet;
	}
	
	/**
	 * @param additionalInformation the object set as additional information
	 * @return the prepared request object
	 */
	public static ServiceRequest createOp28WithInfo(Object additionalInformation) {
		// The object is stored as given; no URL or HTTP mode is set.
		ServiceRequest xRet = new ServiceRequest(true);
		xRet.setJSONOperationType(28);
		xRet.setAdditionalInformation(additionalInformation);
		return xRet;
	}
	
	/**
	 * The parent logs out the current user first. Then the stored login values are removed, so a
	 * later start finds no credentials or token.
	 */
	@Override
	protected void ensureSession() {
		super.ensureSession();
		// Clearing user data
		PreferencesEditor prefsEdit = CoreApplication.getPrefs().edit();
		prefsEdit.remove("currentAuthenticatedUser");
		prefsEdit.remove("username");
		prefsEdit.remove("password");
		prefsEdit.remove("token");
		prefsEdit.remove("token_ttl");
		// commit() writes synchronously, so the removals are persisted before request setup
		// continues.
		prefsEdit.commit();
	}
	
}
