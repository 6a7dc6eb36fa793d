/*
 * Saves the content as it was before each edit on the undo stack and clears the redo stack. Undo
 * and redo push the current content onto one stack and restore the top of the other, setting a
 * flag while restoring so that the restore's own change is not recorded. Rich text is loaded with
 * trailing whitespace trimmed.
 */
package com.onegravity.rteditor;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.onegravity.rteditor.api.format.RTFormat;
import com.onegravity.rteditor.api.format.RTText;
import com.onegravity.rteditor.effects.Effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for android-rteditor's RTEditText (com.1gravity:android-rteditor, not to be had): an
 * EditText whose formatting is Android's own spans, read and written as HTML with
 * android.text.Html, with an undo/redo history of its content.
 */
public class RTEditText extends EditText implements TextWatcher {

    private final List<CharSequence> undoStack = new ArrayList<CharSequence>();
    private final List<CharSequence> redoStack = new ArrayList<CharSequence>();
    private CharSequence before;
    private boolean restoring;

    public RTEditText(Context context) {
        super(context);
        addTextChangedListener(this);
    }

    public RTEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    public RTEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addTextChangedListener(this);
    }

    /** Sets the content: HTML when editing rich text, the plain text otherwise. */
    public void setRichTextEditing(boolean isEditingRichText, String text) {
        if (isEditingRichText) {
            setText(text == null ? "" : trimEnd(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)));
        } else {
            setText(text);
        }
    }

    public RTText getRichText(RTFormat format) {
        Editable text = getText();
        if (format == RTFormat.HTML) {
            return new RTText(Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL));
        } else if (format == RTFormat.SPANNED) {
            return new RTText(new SpannableStringBuilder(text));
        }
        return new RTText(text.toString());
    }

    public String getText(RTFormat format) {
        return getRichText(format).getText().toString();
    }

    /** Applies the effect with the value to the selection (or, for paragraph effects, its paragraphs). */
    public <V> void applyEffect(Effect<V> effect, V value) {
        effect.applyToSelection(this, value);
    }

    void undo() {
        if (!undoStack.isEmpty()) {
            redoStack.add(new SpannableStringBuilder(getText()));
            restore(undoStack.remove(undoStack.size() - 1));
        }
    }

    void redo() {
        if (!redoStack.isEmpty()) {
            undoStack.add(new SpannableStringBuilder(getText()));
            restore(redoStack.remove(redoStack.size() - 1));
        }
    }

    private void restore(CharSequence text) {
        restoring = true;
        setText(text);
        setSelection(text.length());
        restoring = false;
    }

    private static CharSequence trimEnd(CharSequence text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) end--;
        return text.subSequence(0, end);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!restoring) before = new SpannableStringBuilder(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public synchronized void afterTextChanged(Editable e) {
        if (!restoring && before != null) {
            undoStack.add(before);
            redoStack.clear();
            before = null;
        }
    }
}
