package de.almelor.project.android.smingo_media.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.almelor.project.android.baseui.viewpager.SO_ViewPager;
import de.almelor.project.android.smingo_media.zoomimage.SO_TouchImageView;

/**
 * This {@link SO_ZoomImageViewPager} class implements a viewpager,
 * which supports zooming of all children of a viewpager.
 *
 */

public class SO_ZoomImageViewPager extends SO_ViewPager {

	public SO_ZoomImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// ========================================================================
	// Methods
	// ========================================================================
	
    /**
     * Checks if the viewpager can scroll to the left or right
     *
     * @param view which part should scroll?
     * @param checkV whether the view itself should be checked, or just its children
     * @param dx amount of change in the x axis
     * @param x x value of the content
     * @param y y value of the content
     *
     * @return true if it can scroll to the left or right, false if not at all
     */
	@Override
	protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
		// Only a check on this pager itself is redirected; any other view in the hierarchy takes
		// the default scroll test.
		if (view instanceof SO_ZoomImageViewPager) {
			
			// Pages are looked up by a tag equal to their position index, so each page must carry
			// its Integer index as tag.
			View vView = super.findViewWithTag(getCurrentItem()), 
				 vVerticalView = null;
			
			// Find the current page of a nested vertical viewpager, if there is one
			if (vView != null && vView.findViewWithTag("SO_VerticalViewPager") != null) {
				vVerticalView = vView.findViewWithTag("SO_VerticalViewPager");
				// The tagged view may not be a vertical pager; then the search result is kept as
				// is and the image check below fails.
				if (vVerticalView != null && (vVerticalView instanceof SO_VerticalViewPager)) {
					// The vertical pager's pages are also tagged with their index, so this yields
					// its visible page.
					vVerticalView = vVerticalView.findViewWithTag(((SO_VerticalViewPager)vVerticalView).getCurrentItem());
				}
			}
			
			// Without a nested vertical pager holding a touch image, horizontal swipes are handled
			// normally.
			if (vVerticalView instanceof SO_TouchImageView) {
				// The sign is flipped because the pager's dx runs opposite to the image's scroll
				// direction. While the zoomed image can still pan, the pager yields the swipe.
				return ((SO_TouchImageView)vVerticalView).canScrollBy(-dx, SO_TouchImageView.SCROLL_EDGE);
			}
			else {
				return super.canScroll(view, checkV, dx, x, y);
			}
		}
		return super.canScroll(view, checkV, dx, x, y);
	}
	
}
