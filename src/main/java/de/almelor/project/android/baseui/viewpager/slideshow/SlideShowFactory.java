package de.almelor.project.android.baseui.viewpager.slideshow;

import android.content.Context;
import android.view.View;

import java.util.List;

import app.media.pdfpager.MediaItem2;

/**
 * Builds the header slideshow of a list of media items.
 */
public class SlideShowFactory {

    /**
     * Returns the slideshow as a plain View, so callers need not know SlideshowView. The interval
     * is in seconds.
     */
    public static View createSlideShow(Context context, List<? extends MediaItem2> items, boolean autoSlide, int interval) {
        return SlideshowView.createSlideShow(context, items, autoSlide, interval);
    }
}
