/*
 * A Spinner whose dropdown can be made to open at the first entry instead of the current
 * selection.
 */
package de.almelor.project.android.baseui.spinner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class SO_Spinner extends AppCompatSpinner {

    /**
     * While this is false, the reported selected position is forced to 0.
     */
    private boolean selectionReportable = true;
    private boolean scrollToTopOnOpen = false;

    public SO_Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getSelectedItemPosition() {
        return selectionReportable ? super.getSelectedItemPosition() : 0;
    }

    @Override
    public boolean performClick() {
        // During super.performClick, which opens the popup, anything reading the selected position
        // gets 0; the flag is restored right afterwards.
        if (scrollToTopOnOpen)
            selectionReportable = false;

        boolean val =  super.performClick();
        selectionReportable = true;
        return val;
    }

    public void setScrollToTopOnOpen(boolean scrollToTopOnOpen) {
        this.scrollToTopOnOpen = scrollToTopOnOpen;
    }

}
