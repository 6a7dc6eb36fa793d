package app.base.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * An entry of the app's navigation: what a FragmentConfig's callback and an ActionProvider's action
 * are. A protection level above 0 means the entry asks for the password first.
 */
public interface NavigationItem2 {

    long getId();

    String getTitle();

    String getImage();

    int getType();

    int getProtectionLevel();

    Intent createIntent(Context context);

    Fragment createFragment(Context context);
}
