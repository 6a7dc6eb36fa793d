/*
 * One login setting with a key, title, type and value plus integer editable and visible flags.
 * Only value has a setter, so it is the one field callers can change after the object is filled.
 */
package de.almelor.project.android.core.gson;

public class SO_LoginSettingsItem {
  public int getEditable() {
    return editable;
  }

  public String getKey() {
    return key;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public String getValue() {
    return value;
  }

  public int getVisible() {
    return visible;
  }

  public void setValue(String value) {
    this.value = value;
  }

  private int editable;
  private String key;
  private String title;
  private int type;
  private String value;
  private int visible;
}
