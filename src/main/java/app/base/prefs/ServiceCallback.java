/*
 * Wraps the context's default SharedPreferences: the getters read straight through, and edit()
 * wraps one new SharedPreferences.Editor in a PreferencesEditor whose put calls chain and take
 * effect together on apply or commit. Objects go in as JSON text from the Gson instance this
 * object holds, which its editors share, and come back through the same Gson by class.
 */
package app.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * The app's preferences: the default SharedPreferences with typed getters; objects are stored as
 * their Gson JSON. edit() returns a PreferencesEditor.
 */
public class ServiceCallback {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public ServiceCallback(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * Null when the key is missing.
     */
    public <T> T getObject(String key, Class<T> type) {
        // A key that holds a non-string value makes getString throw ClassCastException; a stored
        // string is parsed as JSON into the given class.
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    public PreferencesEditor edit() {
        return new PreferencesEditor(preferences.edit());
    }

    /**
     * An inner, not static, class, so it reaches the outer Gson; nothing is saved before apply or
     * commit.
     */
    public class PreferencesEditor {

        private final SharedPreferences.Editor editor;

        PreferencesEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public PreferencesEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public PreferencesEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public PreferencesEditor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public PreferencesEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public PreferencesEditor putObject(String key, Object value) {
            editor.putString(key, gson.toJson(value));
            return this;
        }

        public PreferencesEditor putSerializable(String key, Object value) {
            // Same as putObject: the value is stored as Gson JSON, not Java-serialized, so
            // getObject reads it back.
            return putObject(key, value);
        }

        public PreferencesEditor remove(String key) {
            editor.remove(key);
            return this;
        }

        /**
         * Saves in the background and returns at once.
         */
        public void apply() {
            editor.apply();
        }

        /**
         * Writes synchronously and returns whether the write succeeded.
         */
        public boolean commit() {
            return editor.commit();
        }
    }
}
