/*
 * Answers string lookups for ISO_ValvoNoStringInterface by passing each identifier and context on
 * to the core StringResolver.
 */
package de.almelor.project.android.core.strings;

import android.content.Context;

import de.almelor.project.android.smingo_valvono.gson.ISO_ValvoNoStringInterface;

public class ValvoNoStringResolver implements ISO_ValvoNoStringInterface {

  @Override
  public String getStringForIdentifier(Context context, String identifier) {
    return de.almelor.project.android.core.stringresources.StringResolver.resolve(identifier, context);
  }
}
