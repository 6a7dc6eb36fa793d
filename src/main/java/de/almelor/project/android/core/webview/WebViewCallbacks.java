/*
 * Operations a web view host offers: opening fragments, back navigation, running scripts, a
 * loading indicator and messages.
 */
package de.almelor.project.android.core.webview;

import androidx.fragment.app.Fragment;

public interface WebViewCallbacks {
  void openFragment(Fragment fragment);

  void setBackNavigationType(int backNavigationType);

  void evaluateJavascript(String script);

  void showLoadingIndicator(boolean display);

  void showMessage(String message);
}
