package de.almelor.project.android.core.gson;

/**
 * Gson model of the login of an external authentication configuration; the values arrive
 * encrypted and are decrypted with CryptoAuth when stored.
 */
public class SO_LoginItem {
  /**
   * Gson fills these by field name and there are no setters, so renaming a field breaks the
   * mapping.
   */
  String username;
  String password;
  String token;

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }

  public String getToken() {
    return token;
  }
}
