/*
 * Base application that holds one static DMS session for all callers and, through static helpers,
 * reports whether that session is ready for cloud access, normalizes cloud ids and saves settings
 * on the session's account. initialize() runs from onCreate() and runs again from onSessionEnd()
 * when no session exists; onBootComplete() can close and clear the session. Subclasses supply
 * initialize() and may return a salt from getOverrideId(), which changes how normalizeId() stores
 * ids.
 */
package app.config;

import de.almelor.project.android.helper.CryptHelper;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.smingo_dms.database.CloudStorageAccount;
import app.base.BaseApplication;
import de.almelor.project.android.helper.NetworkUtils;
import app.dms.storage.DmsDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApp extends BaseApplication {

	/**
	 * Null until a subclass's initialize() sets it; onBootComplete() may reset it to null, so
	 * every reader checks for null first.
	 */
	protected static DmsDatabase session;

	/**
	 * Liefert einen Indikator für die Komplettheit von Benutzerdaten im Hinblick auf Cloudzugriff
	 * @param completeCheck Vollständige Prüfungen durchführen?
	 * @return Webkonfiguration ein/aus
	 */
	public static boolean isConfigured(boolean completeCheck) {
		// Both branches require an account database and a non-empty access token; the complete
		// check also needs a non-empty session id. A null anywhere in the chain gives false
		// instead of throwing.
		return completeCheck
				? (
				BaseApp.getSession() != null
						&&
						BaseApp.getSession().getUploader() != null
						&&
						BaseApp.getSession().getUploader().getSessionId() != null
						&&
						!BaseApp.getSession().getUploader().getSessionId().isEmpty()
						&&
						BaseApp.getSession().getUploader().getDatabase() != null
						&&
						BaseApp.getSession().getUploader().getAccessToken() != null
						&&
						!BaseApp.getSession().getUploader().getAccessToken().isEmpty()
				) : (
				BaseApp.getSession() != null
						&&
						BaseApp.getSession().getUploader() != null
						&&
						BaseApp.getSession().getUploader().getDatabase() != null
						&&
						BaseApp.getSession().getUploader().getAccessToken() != null
						&&
						!BaseApp.getSession().getUploader().getAccessToken().isEmpty()
		);
	}


	/**
	 * Prüft, ob eine Id nicht dem Standardformat (ein Buchstabe gefolgt von 9 Ziffern) entspricht
	 * @param id Cloudid
	 * @return Indikator für nicht standardIds
	 */
	public static boolean isNonStandardId(String id) {
		// A null id counts as standard, so the result is false for null.
		boolean ret = (id != null);

		if ( ret ) {
			try {
				// For example "A123456789" and "b987654321X" match, giving false, while "AB12345"
				// does not match, giving true.
				ret = !Pattern.compile("^[a-zA-Z]\\d{9}.*")
						.matcher(id)
						.matches();
			}
			catch(Exception ignored) {
				ret = false;
			}

		}

		return ret;
	}

	/**
	 * Wandelt eine Cloudid in ihre gespeicherte Form um
	 *
	 * @param id Cloudid
	 * @return DecodedCloudId
	 */
	public static String normalizeId(String id) {
		String ret = null;

		if ( id != null ) {
			// The default getOverrideId() returns null, so ids are only upper-cased unless a
			// subclass supplies a salt.
			String appSalt = ((BaseApp) BaseApplication
					.getInstance())
					.getOverrideId();

			/*
			Nicht-Standard-Ids oder fehlendes Salt: nur in Großbuchstaben umwandeln
			 */
			ret = (!isNonStandardId(id) && appSalt != null)
					? CryptHelper.sha256Salted(
					appSalt,
					id.toUpperCase(),
					true
			)
					: id.toUpperCase();
		}

		return ret;
	}

	/**
	 * Called from onCreate() and onSessionEnd(); it is empty here, so no session is created unless
	 * a subclass overrides it.
	 */
	protected void initialize() {

	}


	protected String getOverrideId() { return null; }

	public static DmsDatabase getSession() {
		return BaseApp.session;
	}

	public static void saveSettings(HashMap<String, String> dict) throws JSONException {
		if (BaseApp.getSession() != null
				&&	BaseApp.getSession().getUploader() != null
				&& BaseApp.getSession().getUploader().getDatabase() != null) {
			CloudStorageAccount account = BaseApp.getSession().getUploader().getDatabase();
			// The provider type field holds a JSON object string; existing keys are kept, and keys
			// from dict overwrite them. A value that is not JSON makes the JSONObject constructor
			// throw JSONException.
			JSONObject object = (account.getProviderType() != null && !account.getProviderType().isEmpty()) ? new JSONObject(account.getProviderType()) : new JSONObject();

			for ( Map.Entry<String, String> item : dict.entrySet() ) {
				object.put(item.getKey(), item.getValue());
			}

			account.setProviderType(object.toString());
			// Persists the merged object; without a session, uploader or account the method does
			// nothing.
			account.update();
		}
	}

	@Override
	public void onSessionStart() {
	}

	@Override
	public void onSessionEnd() {
		// Sitzung neu aufbauen, falls noch keine besteht
		if ((BaseApplication.isConnected() && !NetworkUtils.isWifiConnected() && BaseApp.session == null)
			||(!BaseApplication.isConnected() && BaseApp.session == null)) {
			// The condition holds only when no session exists and the device is not both connected
			// and on Wi-Fi.
			this.initialize();
		}
	}

	@Override
	public void onStartup() {
	}

	@Override
	public void onShutdown() {
	}

	@Override
	public void onBootComplete() {
		// Bei Benutzung auf Mobilgeräten und getrennter WLAN-Verbindung
		// => Datenbank schließen
		if (BaseApplication.isConnected() && !NetworkUtils.isWifiEnabled() && !IntentHelper.isEnabled()) {
			// Clearing the field after close lets onSessionEnd() build a new session later.
			if (BaseApp.session != null) {
				BaseApp.session.close();
				BaseApp.session = null;
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initialize();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public String getApiKey() {
		return "YOUR_API_KEY";
	}

	public String getAppId() {
		// The literal is used only when the resource lookup returns null.
		String ret = BaseApplication.getAppContext().getResources().getString(StringIds.STR_IxdarenApplicationId);

		return (ret != null)
				? ret
				: "YOUR_IXDAREN_APP_ID";
	}
}
