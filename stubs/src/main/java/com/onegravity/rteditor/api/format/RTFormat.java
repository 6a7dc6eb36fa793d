package com.onegravity.rteditor.api.format;

/** Stands in for android-rteditor's RTFormat: the formats an editor's text is read in. */
public final class RTFormat {
    public static final RTFormat HTML = new RTFormat();
    public static final RTFormat SPANNED = new RTFormat();
    public static final RTFormat PLAIN_TEXT = new RTFormat();

    private RTFormat() {
    }
}
