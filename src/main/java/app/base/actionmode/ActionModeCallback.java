package app.base.actionmode;

import android.view.ActionMode;
import android.view.Menu;

/**
 * An action mode callback whose subclasses fill the mode's menu in createActionMode and clean up
 * in destroyActionMode; item clicks and preparing stay with the subclass.
 */
public abstract class ActionModeCallback implements ActionMode.Callback {

    /**
     * The result is returned from onCreateActionMode; false aborts the action mode.
     */
    protected abstract boolean createActionMode(ActionMode mode, Menu menu);

    protected abstract void destroyActionMode(ActionMode mode);

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return createActionMode(mode, menu);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        destroyActionMode(mode);
    }
}
