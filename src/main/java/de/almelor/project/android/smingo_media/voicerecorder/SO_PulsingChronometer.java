package de.almelor.project.android.smingo_media.voicerecorder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Chronometer;

import app.res.Colors;
import app.res.DefaultIcons;
import de.almelor.project.android.helper.LayoutHelper;

/**
 * class SO_PulsingChronometer
 * <p/>
 * <p>
 * The SO_PulsingChronometer class is a voice recording button with an integrated timer
 * </p>
 */
public class SO_PulsingChronometer extends Chronometer {

    /**
     * Drives the animationProgress property through its setter, which redraws the ring on every
     * frame.
     */
    private ObjectAnimator pulseAnimator;
    private Paint fillPaint;
    private Paint ringPaint;
    private int pulseBaseRadius;
    /**
     * Extra radius in pixels added to the pulse ring; 0 means no pulse.
     */
    private float animationProgress;
    private int ringWidth;
    private int centerX;
    private int centerY;
    private int outerRadius;

    private Paint iconPaint;
    private BitmapDrawable micIcon;

    private int iconLeft;
    private int iconTop;

    private int currentColor = Color.WHITE;
    private int idleColor = Color.WHITE;
    private int recordingColor = Color.RED;

    /**
     * constructor
     * @param context, Context
     * @param attrs, AttributeSet
     */
    public SO_PulsingChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Instantiate the object's properties
     * @param context, Context
     */
    private void initialize(final Context context) {
        setFocusable(true);
        setClickable(true);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);

        iconPaint = new Paint();
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setColor(currentColor);

        // Stroke width of the pulse ring, about 36dp in pixels; also used to derive the inner
        // circle and the pulse steps.
        ringWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());

        // init colors
        setColor(context.getResources().getColor(Colors.primary_color));

        // Stroke width is set after setColor so the colour call cannot change it.
        ringPaint.setStrokeWidth(ringWidth);

        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Start and end values are placeholders; animateToLevel replaces them on every call.
        pulseAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0f, 0f);
        pulseAnimator.setDuration(duration);

        // icon
        micIcon = (BitmapDrawable)getResources().getDrawable(DefaultIcons.icon_mic);

        // set icon color
        LayoutHelper.colorizeIcon(micIcon, currentColor);
    }

    /**
     * Animate the microphone-circle
     * @param level, int
     */
    private void animateToLevel(final int level) {
        // Levels outside 1 to 12 map to 0, which shrinks the ring back to its base.
        final float stopPosition = levelToOffset(level);
        // Starting from the current progress keeps the ring from jumping when a new level arrives
        // mid-animation.
        pulseAnimator.setFloatValues(animationProgress, stopPosition);
        pulseAnimator.start();
    }

    /**
     * Converts Drawable to bitmap
     * @param drawable, Drawable
     * @param width, int Drawable width
     * @param height, int Drawable height
     * @return bitmap, Bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // A new bitmap is made on every draw; width and height must be positive or creation fails.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Level to offset
     * Converts amplitude-size to a specific area
     * @param level, int
     * @return float
     */
    private float levelToOffset(final int level) {
        // Integer division: with ringWidth 108px, pulseRing is 12, so the steps are 12, 9 and 6
        // px; levels 4, 8 and 12 give 48, 84 and 108. The increments shrink as the level rises, so
        // loud input grows the ring less.
        final int pulseRing = ringWidth / 9;
        final float offsetLevel1 = pulseRing * 4 / 4;
        final float offsetLevel2 = pulseRing * 3 / 4;
        final float offsetLevel3 = pulseRing * 2 / 4;
        switch (level) {
            case 1:
                return offsetLevel1;
            case 2:
                return offsetLevel1 * 2f;
            case 3:
                return offsetLevel1 * 3f;
            case 4:
                return offsetLevel1 * 4f;
            case 5:
                return offsetLevel1 * 4f + offsetLevel2 * 1f;
            case 6:
                return offsetLevel1 * 4f + offsetLevel2 * 2f;
            case 7:
                return offsetLevel1 * 4f + offsetLevel2 * 3f;
            case 8:
                return offsetLevel1 * 4f + offsetLevel2 * 4f;
            case 9:
                return offsetLevel1 * 4f + offsetLevel2 * 4f + offsetLevel3 * 1f;
            case 10:
                return offsetLevel1 * 4f + offsetLevel2 * 4f + offsetLevel3 * 2f;
            case 11:
                return offsetLevel1 * 4f + offsetLevel2 * 4f + offsetLevel3 * 3f;
            case 12:
                return offsetLevel1 * 4f + offsetLevel2 * 4f + offsetLevel3 * 4f;
            default:
                return 0f;
        }
    }

    /**
     * Set volume level
     * @param level, int
     */
    public void setVolumeLevel(final int level) {
        animateToLevel(level);
    }

    /**
     * Get the progress from animation
     * @return float
     */
    public float getAnimationProgress() {
        return animationProgress;
    }

    /**
     * We need to override this to draw
     * @param canvas, Canvas
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        // The translucent ring is drawn first so the solid inner circle and the icon cover its
        // inner part.
        canvas.drawCircle(centerX, centerY, pulseBaseRadius + animationProgress, ringPaint);
        // The solid circle fills the view up to one ring width from its edge.
        canvas.drawCircle(centerX, centerY, outerRadius - ringWidth, fillPaint);

        Bitmap icon = drawableToBitmap(micIcon, micIcon.getBitmap().getWidth(), micIcon.getBitmap().getHeight());
        canvas.drawBitmap(icon, iconLeft, iconTop, iconPaint);

        // The chronometer text is drawn last so it stays on top of the circle and icon.
        super.onDraw(canvas);
    }

    /**
     * This is called when the sizes will be known or changed.
     * @param w, int Current width for this view
     * @param h, int Current height for this view
     * @param oldw, int Old width for this view
     * @param oldh, int Old height for this view
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Centres the icon; it goes negative when the icon is larger than the view.
        iconLeft = (w - micIcon.getBitmap().getWidth())/2;
        iconTop  = (h - micIcon.getBitmap().getHeight())/2;
        outerRadius = Math.min(w, h) / 2;
        // The pulse ring's stroke centre sits 1.5 ring widths inside the edge, so at zero progress
        // its outer edge touches the filled circle.
        pulseBaseRadius = outerRadius - ringWidth - ringWidth / 2;
    }

    /**
     * Set the progress from animation
     * @param animationProgress, float
     */
    public void setAnimationProgress(final float animationProgress) {
        // This setter is called by the animator through reflection, so its name must match
        // "animationProgress".
        this.animationProgress = animationProgress;
        invalidate();
    }

    /**
     * Set the color
     * @param color, int
     */
    public void setColor(final int color) {
        fillPaint.setColor(color);
        ringPaint.setColor(color);
        // Alpha must be set after setColor, because setColor overrides the alpha.
        ringPaint.setAlpha(75);
        invalidate();
    }

    /**
     * Toggles the colors for recording & idle-state
     * @param recording, boolean is recording
     */
    public void setRecording(boolean recording) {

        // The view is not invalidated here, so the new icon colour shows on the next redraw.
        if(recording)
            currentColor = recordingColor;
        else
            currentColor = idleColor;

        // set color to icon
        LayoutHelper.colorizeIcon(micIcon, currentColor);

        // update paint
        iconPaint.setColor(currentColor);
    }
}
