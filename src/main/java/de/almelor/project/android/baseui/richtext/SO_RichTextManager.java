/*
 * Subclasses the rich-text editor's RTManager, passing the editor API and saved-state bundle
 * straight to the parent constructor.
 */
package de.almelor.project.android.baseui.richtext;

import android.os.Bundle;

import com.onegravity.rteditor.RTManager;
import com.onegravity.rteditor.api.RTApi;

public class SO_RichTextManager extends RTManager {

    public SO_RichTextManager(RTApi context, Bundle bundle) {
        super(context, bundle);
    }
}
