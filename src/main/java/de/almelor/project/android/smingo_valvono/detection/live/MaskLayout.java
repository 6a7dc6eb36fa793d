/*
 * Lays out children over a background image delivered by Picasso: as a Picasso Target it turns the
 * loaded bitmap into the background, tinted with SRC_IN when a tint is set so only the image's
 * opaque pixels take the color.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MaskLayout extends RelativeLayout implements Target {

    /**
     * -1 means no tint; as an ARGB int -1 is opaque white, which therefore cannot serve as a tint.
     */
    private int tintColor = -1;

    public MaskLayout(Context context) {
        super(context);
    }

    public MaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        BitmapDrawable bg = new BitmapDrawable(getResources(), bitmap);
        if (tintColor != -1) {
            bg.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        }
        setBackground(bg);
    }

    /**
     * Failure and preparation leave the current background untouched.
     */
    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

}
