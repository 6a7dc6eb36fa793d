package de.almelor.project.android.smingo_valvono.gson;

import android.content.Context;

import java.io.Serializable;

/**
 * Resolves the scanner's texts by identifier; handed to the scanner as the "StringInterface" extra.
 */
public interface ISO_ValvoNoStringInterface extends Serializable {

    /**
     * Implementations travel inside an intent extra, so they must stay serializable.
     */
    String getStringForIdentifier(Context context, String identifier);
}
