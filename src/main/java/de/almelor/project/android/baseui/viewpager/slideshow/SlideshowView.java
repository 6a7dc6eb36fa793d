/*
 * Shows a horizontally paged row of images, one page per URL taken from the given media items,
 * each page an ImageView filled by Picasso. createSlideShow fills the shared urls list, tells the
 * adapter it changed and stores the timing settings. When auto sliding is on, attaching to a
 * window starts the repeating next runnable, and detaching stops it.
 */
package de.almelor.project.android.baseui.viewpager.slideshow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.media.pdfpager.MediaItem2;

/**
 * Header slideshow: one page per image URL; when auto sliding is on, it moves on to the next page
 * every interval seconds and starts again after the last one.
 */
public class SlideshowView extends ViewPager {

    /**
     * The adapter reads this for its page count and images, and next reads it for wrapping; it is
     * filled only in createSlideShow, before notifyDataSetChanged.
     */
    private final List<String> urls = new ArrayList<>();
    private boolean autoSlide;
    private int intervalMillis;

    /**
     * Moves one page forward and wraps around: with 3 URLs, from page 2 it goes to (2 + 1) % 3 =
     * 0. With zero or one URL it does not move but still reschedules itself, so the loop runs
     * until onDetachedFromWindow removes it.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % urls.size(), true);
            }
            postDelayed(this, intervalMillis);
        }
    };

    public SlideshowView(Context context) {
        super(context);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key object, so identity is
                // the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A null or empty URL leaves a blank cropped page instead of starting a Picasso
                // load.
                if (urls.get(position) != null && !urls.get(position).isEmpty()) {
                    Picasso.with(container.getContext()).load(urls.get(position)).into(imageView);
                }
                container.addView(imageView, new LayoutParams());
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * A slideshow of the items' images (getUrl); interval is in seconds.
     */
    public static SlideshowView createSlideShow(Context context, List<? extends MediaItem2> items, boolean autoSlide, int interval) {
        SlideshowView view = new SlideshowView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Null items are skipped, but an item whose URL is null still gets a page.
        for (MediaItem2 item : items) {
            if (item != null) {
                view.urls.add(item.getUrl());
            }
        }
        // The adapter was set in the constructor with an empty list, so it must be told about the
        // added pages.
        view.getAdapter().notifyDataSetChanged();
        view.autoSlide = autoSlide;
        // Seconds become milliseconds with a floor of one second: 0 or -3 gives 1000, and 5 gives
        // 5000.
        view.intervalMillis = Math.max(1, interval) * 1000;
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoSlide) {
            // The first slide happens one interval after attaching, not right away.
            postDelayed(next, intervalMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback here stops next from posting itself after the view has left the
        // window.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
