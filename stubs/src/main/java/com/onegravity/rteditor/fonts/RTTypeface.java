package com.onegravity.rteditor.fonts;

/** Stands in for android-rteditor's RTTypeface: the font a toolbar is told to show. */
public class RTTypeface {
}
