package com.onegravity.rteditor;

import android.text.Layout;
import android.view.ViewGroup;

import com.onegravity.rteditor.fonts.RTTypeface;

/** Stands in for android-rteditor's RTToolbar: what a rich text toolbar offers the manager. */
public interface RTToolbar {
    void setToolbarContainer(ViewGroup container);

    ViewGroup getToolbarContainer();

    void setToolbarListener(RTToolbarListener listener);

    void removeToolbarListener();

    void setBold(boolean enabled);

    void setItalic(boolean enabled);

    void setUnderline(boolean enabled);

    void setStrikethrough(boolean enabled);

    void setSuperscript(boolean enabled);

    void setSubscript(boolean enabled);

    void setBullet(boolean enabled);

    void setNumber(boolean enabled);

    void setAlignment(Layout.Alignment alignment);

    void setFont(RTTypeface typeface);

    void setFontSize(int size);

    void setFontColor(int color);

    void removeFontColor();

    void setBGColor(int color);

    void removeBGColor();
}
