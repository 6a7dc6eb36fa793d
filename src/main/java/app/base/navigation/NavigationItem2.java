package app.base.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * An entry of the app's navigation: what a FragmentConfig's callback and an ActionProvider's action
 * are. A protection level above 0 means the entry asks for the password first.
 */
public interface NavigationItem2 {

    long getId();

    void setId(long id);

    String getTitle();

    String getLabel();

    String getImage();

    int getType();

    int getTabletType();

    int getSecurityType();

    int getProtectionLevel();

    int getPosition();

    // how deep the entry sits in the navigation tree (0: top level)
    int getDepth();

    void setLastResult(int lastResult);

    int getLastResult();

    boolean isOpenExternal();

    boolean isSpecialNavigationItem();

    boolean keepsActivityOpen();

    boolean keepsDrawerOpen();

    boolean isTransient();

    boolean shouldResetBackground();

    boolean opensDrawer();

    void setPushEntryPathList(List<String> pushEntryPathList);

    Intent createIntent(Context context);

    Fragment createFragment(Context context);
}
