package com.onegravity.rteditor;

/** Stands in for android-rteditor's RTToolbarListener: what a toolbar reports its buttons to. */
public interface RTToolbarListener {
}
