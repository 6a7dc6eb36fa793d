package com.onegravity.rteditor;

import android.os.Bundle;
import android.view.ViewGroup;

import com.onegravity.rteditor.api.RTApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for android-rteditor's RTManager: keeps the registered editors and toolbars and runs
 * undo, redo and clear formatting on the editor that has the focus (or the last registered one).
 */
public class RTManager {

    private final RTApi rtApi;
    private final List<RTEditText> editors = new ArrayList<RTEditText>();
    private final List<RTToolbar> toolbars = new ArrayList<RTToolbar>();

    public RTManager(RTApi rtApi, Bundle savedInstanceState) {
        this.rtApi = rtApi;
    }

    public void registerEditor(RTEditText editor, boolean useRichTextEditing) {
        if (!editors.contains(editor)) editors.add(editor);
    }

    public void unregisterEditor(RTEditText editor) {
        editors.remove(editor);
    }

    public void registerToolbar(ViewGroup toolbarContainer, RTToolbar toolbar) {
        toolbars.add(toolbar);
        toolbar.setToolbarContainer(toolbarContainer);
    }

    public void onUndo() {
        RTEditText editor = getActiveEditor();
        if (editor != null) editor.undo();
    }

    public void onRedo() {
        RTEditText editor = getActiveEditor();
        if (editor != null) editor.redo();
    }

    public void onClearFormatting() {
        RTEditText editor = getActiveEditor();
        if (editor != null) editor.setText(editor.getText().toString());
    }

    public void onDestroy(boolean isSaved) {
        for (RTToolbar toolbar : toolbars) toolbar.removeToolbarListener();
        toolbars.clear();
        editors.clear();
    }

    private RTEditText getActiveEditor() {
        for (RTEditText editor : editors) {
            if (editor.hasFocus()) return editor;
        }
        return editors.isEmpty() ? null : editors.get(editors.size() - 1);
    }
}
