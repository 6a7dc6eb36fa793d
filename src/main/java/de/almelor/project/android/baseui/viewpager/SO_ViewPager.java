/*
 * A ViewPager that can block user swiping and sizes its height to one chosen page plus an optional
 * PagerTabStrip. It can also stretch to fill the screen below the toolbar. onMeasure lets the
 * parent measure first, sums the natural heights of the tab strip and the chosen child, and then
 * measures again with that exact height. Setters change the inputs, and only setChildForMeasure
 * requests a new layout.
 */
package de.almelor.project.android.baseui.viewpager;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import app.ui.base.BaseActivity;
import de.almelor.project.android.helper.LayoutHelper;

public class SO_ViewPager extends ViewPager {

    /**
     * Set once the first child turns out to be a PagerTabStrip, and never reset.
     */
    protected boolean hasTabStrip = false;
    protected boolean userSwipeEnabled = true;
    /**
     * Index among the non-strip children whose height sets the pager height; it defaults to 0.
     */
    protected int childForMeasure;
    /**
     * When true, the first parent measurement is kept as is.
     */
    protected boolean useDefaultMeasure = false;

    protected boolean resizeToScreen = false;
    /**
     * Pixel height subtracted from the screen when resizeToScreen stretches the pager.
     */
    protected int toolbarHeight = 0;
    /**
     * Pixel height of other content sharing the screen, subtracted from the stretched height.
     */
    protected int additionViewHeight = 0;

    /*
     * ###########################################################################################################
     * init
     * ###########################################################################################################
     */

    public SO_ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a context that is a BaseActivity gets the action bar plus status bar height by
        // default; any other context leaves 0 until setToolbarHeight is called.
        if (context instanceof BaseActivity)
            toolbarHeight = LayoutHelper.getAttributeValueInPixels(context, android.R.attr.actionBarSize) + LayoutHelper.getStatusBarHeight(context);
    }

    /*
     * ###########################################################################################################
     * logic
     * ###########################################################################################################
     */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false stops the pager from taking touches away from its pages.
        if (!userSwipeEnabled) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!userSwipeEnabled)
            return false;
        // An IllegalArgumentException from the parent's touch handling is caught, and the event is
        // reported as unhandled.
        try{
            return super.onTouchEvent(ev);
        }catch (IllegalArgumentException e){
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (useDefaultMeasure)
            return;

        int height = 0;

        if(getChildAt(0) instanceof PagerTabStrip) {
            hasTabStrip = true;
            // An unspecified height lets the strip report its natural height.
            getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height += getChildAt(0).getMeasuredHeight();
        }

        // The index shifts by one when the strip occupies index 0; if no child exists there, only
        // the strip height, or 0, is used.
        if (getChildAt(hasTabStrip ? childForMeasure + 1 : childForMeasure) != null) {
            View viewToMeasure = getChildAt(hasTabStrip ? childForMeasure + 1 : childForMeasure);
            // Measured with an unspecified height so the page reports its full content height
            // rather than one limited by the pager.
            viewToMeasure.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height += viewToMeasure.getMeasuredHeight();
        }

        if(resizeToScreen) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // For example, screen 2000, toolbar 200, extra 100 and content 800 give 1100, under
            // 2000, so the height becomes 2000-200-100=1700. Content of 1900 gives 2200 and stays
            // 1900.
            if((height + additionViewHeight + toolbarHeight) < size.y) {
                int maxHeight =  ((height + toolbarHeight + additionViewHeight) < size.y) ? size.y - toolbarHeight : size.y;
                height = maxHeight - additionViewHeight;
            }
        }

        // The second pass fixes the pager and its pages at the computed height; a result of 0
        // collapses the pager.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }

    public void setUserSwipeEnabled(boolean userSwipeEnabled) {
        this.userSwipeEnabled = userSwipeEnabled;
    }

    public void setChildForMeasure(int childForMeasure) {
        this.childForMeasure = childForMeasure;
        // requestLayout makes the new child's height apply at once; the other setters wait for the
        // next measure pass.
        this.requestLayout();
    }

    public void setUseDefaultMeasure(boolean useDefaultMeasure){
        this.useDefaultMeasure = useDefaultMeasure;
    }

    public void setResizeToScreen(boolean resizeToScreen){
        this.resizeToScreen = resizeToScreen;
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }

    public void setAdditionViewHeight(int additionViewHeight) {
        this.additionViewHeight = additionViewHeight;
    }
}
