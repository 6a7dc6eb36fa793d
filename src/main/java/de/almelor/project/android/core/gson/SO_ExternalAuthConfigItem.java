/*
 * Read-only holder for one external authentication configuration: id, title, description and type,
 * integer flags for editable, visible and registration, a login entry and a list of login
 * settings. The fields are package-private and have no setters, so only code in this package or
 * reflection can fill them.
 */
package de.almelor.project.android.core.gson;

import java.util.List;

public class SO_ExternalAuthConfigItem {
  String description;
  int editable;
  int enableregistration;
  long id;
  SO_LoginItem login;
  List<SO_LoginSettingsItem> settings;

  public String getDescription() {
    return description;
  }

  public int getEditable() {
    return editable;
  }

  public int getEnableregistration() {
    return enableregistration;
  }

  public long getId() {
    return id;
  }

  public SO_LoginItem getLogin() {
    return login;
  }

  public List<SO_LoginSettingsItem> getSettings() {
    return settings;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public int getVisible() {
    return visible;
  }

  String title;
  int type;
  int visible;
}
