package com.onegravity.rteditor.effects;

import android.text.Editable;
import android.text.Spanned;

import com.onegravity.rteditor.RTEditText;

/**
 * Stands in for android-rteditor's Effect: one kind of formatting as an Android span. A value of
 * null or false removes the span from the selection; any other value sets it there. Paragraph
 * effects widen the selection to whole paragraphs.
 */
public abstract class Effect<V> {

    private final Class<?> spanType;
    private final boolean paragraph;

    Effect(Class<?> spanType, boolean paragraph) {
        this.spanType = spanType;
        this.paragraph = paragraph;
    }

    protected abstract Object newSpan(V value, int index);

    public void applyToSelection(RTEditText editor, V value) {
        Editable text = editor.getText();
        int start = Math.max(Math.min(editor.getSelectionStart(), editor.getSelectionEnd()), 0);
        int end = Math.max(Math.max(editor.getSelectionStart(), editor.getSelectionEnd()), 0);
        if (paragraph) {
            while (start > 0 && text.charAt(start - 1) != '\n') start--;
            while (end < text.length() && text.charAt(end) != '\n') end++;
        }
        for (Object span : text.getSpans(start, end, spanType)) {
            if (isOwnSpan(span)) text.removeSpan(span);
        }
        if (value == null || Boolean.FALSE.equals(value) || start == end) return;
        if (paragraph) {
            int index = 1;
            for (int p = start; p <= end; ) {
                int next = text.toString().indexOf('\n', p);
                if (next < 0 || next > end) next = end;
                text.setSpan(newSpan(value, index++), p, next, Spanned.SPAN_PARAGRAPH);
                p = next + 1;
            }
        } else {
            text.setSpan(newSpan(value, 0), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    protected boolean isOwnSpan(Object span) {
        return true;
    }
}
