/*
 * Holds a country code with German and English names, built from explicit values or from a JSON
 * object, and shows the name matching the device language.
 */
package de.almelor.project.android.smingo_ixdaren.gson;

import java.util.Locale;

import org.json.JSONObject;

public class FDCountryItem {

    protected String mCode, mNameDE, mNameEN;

    public FDCountryItem(String nameDE, String nameEN, String code) {
        mNameDE = nameDE;
        mNameEN = nameEN;
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public String getNameDE() {
        return mNameDE;
    }

    public String getNameEN() {
        return mNameEN;
    }

    /**
     * Returns the German name when the default locale's language equals "de" ignoring case;
     * otherwise it returns the English name, which toString also uses.
     */
    public String getTitle() {
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("de")) {
            return getNameDE();
        } else {
            return getNameEN();
        }
    }
    @Override
    public String toString() {
        return getTitle();
    }

    /**
     * Keys absent from the object leave their field null; a read error is printed, and any later
     * fields stay null.
     */
    public FDCountryItem(JSONObject jsonObject) {

        try {
            if (jsonObject.has("Code")) {
                mCode = jsonObject.getString("Code");
            }
            if (jsonObject.has("NameDe")) {
                mNameDE = jsonObject.getString("NameDe");
            }
            if (jsonObject.has("NameEn")) {
                mNameEN = jsonObject.getString("NameEn");
            }
        } catch (Exception jsonException) {
            jsonException.printStackTrace();
        }
    }
}
