/*
 * Subclasses Material's CollapsingToolbarLayout without changing its behavior. Only the
 * constructor taking attributes exists, so instances come from XML inflation.
 */
package de.almelor.project.android.baseui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class SO_CollapsingToolbarLayout extends CollapsingToolbarLayout {

    /*
     * ###########################################################################################################
     * init
     * ###########################################################################################################
     */

    public SO_CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
