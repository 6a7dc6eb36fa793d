/*
 * A RelativeLayout forced to be square, with its height made equal to its measured width.
 */
package de.almelor.project.android.baseui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SO_SquareLayout extends RelativeLayout {

    /*
     * ###########################################################################################################
     * init
     * ###########################################################################################################
     */

    public SO_SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the original specs before the height is replaced, so they
        // do not see the final square height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();

        // For example, a measured width of 300 gives 300x300 whatever the height spec asked for.
        setMeasuredDimension(width, width);
    }
}
