package de.almelor.project.android.smingo_media.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This {@link SO_ValvoNoZoomImageValvoNoViewPager} class extends the {@link SO_ZoomImageViewPager},
 * which supports zooming of all children of a viewpager.
 */

public class SO_ValvoNoZoomImageValvoNoViewPager extends SO_ZoomImageViewPager {

	/**
	 * Adds no behaviour of its own; every zoom-aware scroll decision comes from the parent pager.
	 */
	public SO_ValvoNoZoomImageValvoNoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
