package com.onegravity.rteditor.api.format;

/** Stands in for android-rteditor's RTText: an editor's text in one format. */
public class RTText {
    private final CharSequence text;

    public RTText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
