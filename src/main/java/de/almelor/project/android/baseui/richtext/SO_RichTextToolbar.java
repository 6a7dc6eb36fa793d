/*
 * Provides an AppCompat Toolbar that the rich-text editor can take as its RTToolbar. Of the
 * interface methods, setToolbarListener is the only one that stores anything: it keeps the
 * listener in a field. The formatting setters the editor calls to report the current selection's
 * state (bold, lists, alignment, font, colors) leave the toolbar's views as they are.
 */
package de.almelor.project.android.baseui.richtext;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.onegravity.rteditor.RTToolbar;
import com.onegravity.rteditor.RTToolbarListener;
import com.onegravity.rteditor.fonts.RTTypeface;

public class SO_RichTextToolbar extends Toolbar implements RTToolbar {

    /**
     * Package-private and null until setToolbarListener is called; removeToolbarListener leaves it
     * set.
     */
    RTToolbarListener listener;

    /**
     * The three constructors mirror the standard View ones, so the toolbar can be created in code
     * or inflated from XML, with or without a default style attribute.
     */
    public SO_RichTextToolbar(Context context) {
        super(context);
    }

    public SO_RichTextToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SO_RichTextToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void removeToolbarListener() {

    }

    @Override
    public void setToolbarListener(RTToolbarListener listener) {
        this.listener = listener;
    }

    @Override
    public void setToolbarContainer(ViewGroup container) {

    }

    /**
     * Callers get null here whatever was passed to setToolbarContainer.
     */
    @Override
    public ViewGroup getToolbarContainer() {
        return null;
    }

    /**
     * This and the following setters receive the selection's formatting from the editor; none of
     * them changes what the toolbar displays.
     */
    @Override
    public void setBold(boolean bold) {

    }

    @Override
    public void setItalic(boolean italic) {

    }

    @Override
    public void setUnderline(boolean underline) {

    }

    @Override
    public void setStrikethrough(boolean strikethrough) {

    }

    @Override
    public void setBullet(boolean bullet) {

    }

    @Override
    public void setNumber(boolean number) {

    }

    @Override
    public void setSuperscript(boolean superscript) {

    }

    @Override
    public void setSubscript(boolean subscript) {

    }

    @Override
    public void setAlignment(Layout.Alignment alignment) {

    }

    @Override
    public void setFont(RTTypeface font) {

    }

    @Override
    public void setFontSize(int fontSize) {

    }

    @Override
    public void setFontColor(int color) {

    }

    @Override
    public void setBGColor(int color) {

    }

    @Override
    public void removeFontColor() {

    }

    @Override
    public void removeBGColor() {

    }
}
