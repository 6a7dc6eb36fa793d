package de.almelor.project.android.core.webview;

import androidx.fragment.app.Fragment;

public interface WebViewCallbacks {
  void showFragment(Fragment fragment);

  void setTitleResource(int messageResourceId);

  void showUrl(String url);

  void setLoading(boolean display);

  void showMessage(String message);
}
