/*
 * Draws a spirit-level indicator: a disc displaced by the device's pitch and roll, shown over a
 * fixed crosshair ring and clipped to a translucent oval. start registers for rotation-vector
 * readings and stop unregisters. Each reading flows through onSensorChanged, updateOrientation and
 * setAngles, which triggers a redraw. onDraw composes the repainted level drawing from getSrc
 * inside the cached oval mask from getDst. Both bitmaps are dropped on a size change and rebuilt
 * lazily at the new size.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import de.almelor.project.android.helper.DisplayUtils;

import app.base.BaseApplication;

public class LevelView extends View implements SensorEventListener {

    /**
     * Translucent black used both for the oval mask and as the background fill of the level
     * drawing.
     */
    private static final int SHADOW_COLOR = Color.parseColor("#30000000");
    private static final int LINE_COLOR = Color.parseColor("#ffffffff");

    private final SensorManager sensorManager;
    private final Sensor rotationSensor;

    /**
     * Starts at 0, which equals SensorManager.SENSOR_STATUS_UNRELIABLE, so readings are ignored
     * until onAccuracyChanged reports another level.
     */
    private int accuracy;

    /**
     * Cached drawing surfaces built lazily in getSrc and getDst and dropped in onSizeChanged;
     * srcCanvas draws into srcBitmap.
     */
    private Bitmap srcBitmap;
    private Bitmap dstBitmap;
    private Canvas srcCanvas;
    private Paint maskPaint;
    private Paint circlePaint;
    private Paint linePaint;

    // 用于 src_in 图层混合模式
    private PorterDuffXfermode xfermode;
    private int width, height;

    /**
     * Angles in degrees as last passed to setAngles; getSrc turns them into the disc's offset.
     */
    private float pitch = 0, roll = 0;

    public LevelView(Context context, SensorManager _sensorManager) {
        this(context, null, _sensorManager);
    }

    public LevelView(Context context, AttributeSet attrs, SensorManager _sensorManager) {
        super(context, attrs);
        sensorManager = _sensorManager;
        // getDefaultSensor returns null on devices without a rotation vector sensor; start checks
        // for that case.
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(0xff00ff00);
        circlePaint.setStrokeWidth(DisplayUtils.dpToPx(1, context));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(DisplayUtils.dpToPx(2, context));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setAngles(float pitch, float roll) {
        this.pitch = pitch;
        this.roll = roll;
        invalidate();
    }

    public void start() {
        if (rotationSensor == null) {
            Log.w("Rotation", "vector sensor not available; will not provide orientation data.");
            return;
        }
        // The rate argument is a sampling period in microseconds: 50 ms, or about 20 readings per
        // second. Pair each start with stop.
        sensorManager.registerListener(this, rotationSensor, 50000);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    /**
     * getOrientation fills azimuth, pitch and roll in radians; only pitch and roll are used,
     * converted to degrees and negated. On tablets the axes are always swapped. On phones they are
     * swapped only when the display is rotated 90 or 270 degrees, so the disc moves along the
     * screen's own axes. Without an Activity context no swap is made.
     */
    private void updateOrientation(float[] rotationVector) {
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);

        float[] orientation = new float[3];
        SensorManager.getOrientation(rotationMatrix, orientation);

        float pitch = orientation[1];
        float roll = orientation[2];

        float pitchDegrees = (float) Math.toDegrees(pitch);
        float rollDegrees = (float) Math.toDegrees(roll);

        pitchDegrees = -pitchDegrees;
        rollDegrees = -rollDegrees;

        if(BaseApplication.isTablet()){
            setAngles(-rollDegrees,  pitchDegrees);
        } else {
            if (getContext() != null && getContext() instanceof Activity) {
                int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
                switch (rotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        setAngles(pitchDegrees, rollDegrees);
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        setAngles(-rollDegrees, pitchDegrees);
                        break;
                }
            } else {
                setAngles(pitchDegrees, rollDegrees);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (this.accuracy != accuracy) {
            this.accuracy = accuracy;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are skipped while the accuracy is unreliable, and events from other sensors are
        // ignored.
        if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
            return;
        }
        if (event.sensor == rotationSensor) {
            updateOrientation(event.values);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cached bitmaps are dropped here so they are recreated at the new size on next draw.
        width = w;
        height = h;
        srcBitmap = null;
        dstBitmap = null;
    }

    /**
     * The oval mask is built on the first draw after each size change, with the size known at that
     * moment. A zero width or height makes createBitmap throw.
     */
    private Bitmap getDst() {
        if (dstBitmap == null) {
            // Drawn once per size as a translucent oval filling the view; onDraw uses its alpha as
            // the mask, so everything outside the oval stays transparent.
            dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dstBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(SHADOW_COLOR);
            canvas.drawOval(new RectF(0, 0, width, height), paint);
        }
        return dstBitmap;
    }

    /**
     * Repaints the reused bitmap on every draw: the background fill, the displaced disc, then the
     * fixed crosshair on top.
     */
    private Bitmap getSrc() {
        if (srcBitmap == null) {
            srcBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            srcCanvas = new Canvas(srcBitmap);
        }
        Canvas canvas = srcCanvas;
        // The halves are integer divisions before the conversion to float; for example, a width of
        // 601 gives 300.
        float cx = width / 2, cy = height / 2;
        canvas.drawColor(SHADOW_COLOR);
        canvas.save();
        // Worked example: roll 45 with width 600 moves the disc 300 px right, and pitch 10 with
        // height 600 moves it about 66.7 px up; 90 degrees moves it by a full view width or
        // height. save and restore limit the shift to the disc.
        canvas.translate(this.roll / 90.0f * width, 0);
        canvas.translate(0, -(this.pitch / 90.0f) * height);
        // width/15 is integer division, so a width of 600 gives a radius of 40. circlePaint keeps
        // the default fill style, so the disc is solid.
        canvas.drawCircle(cx, cy, width / 15, circlePaint);
        // 还原画布，之后的绘制不再偏移
        canvas.restore();

        canvas.drawPoint(cx, cy, linePaint);

        // Fixed ring with radii of one sixth of the width and height around the centre; ticks of
        // length width/6 extend outward from it on all four sides.
        float radiusX = width / 6;
        float radiusY = height / 6;
        float left = cx - radiusX;
        float top = cy - radiusY;
        float right = cx + radiusX;
        float bottom = cy + radiusY;
        canvas.drawArc(new RectF(left, top, right, bottom), 0, 360, false, linePaint);

        float distance = width / 6;

        canvas.drawLine(left - distance, cy, left, cy, linePaint);
        canvas.drawLine(right, cy, right + distance, cy, linePaint);

        float upper = cy - radiusX;
        canvas.drawLine(cx, upper - distance, cx, upper, linePaint);
        float lower = cy + radiusX;
        canvas.drawLine(cx, lower, cx, lower + distance, linePaint);

        return srcBitmap;
    }

    /**
     * Composes the image in an offscreen layer. The oval is drawn first as the destination, then
     * the src bitmap is drawn with SRC_IN, which keeps src pixels only where the oval has
     * coverage, scaled by its alpha. The xfermode is reset so that the next frame draws the oval
     * normally, and restoreToCount merges the layer into the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap src = getSrc();
        Bitmap dst = getDst();
        int layerId = 0;
        // The overload without flags is used from Lollipop on; older API levels need the flags
        // variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layerId = canvas.saveLayer(0, 0, width, height, null);
        } else {
            layerId = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        }
        canvas.drawBitmap(dst, 0, 0, maskPaint);
        maskPaint.setXfermode(xfermode);
        canvas.drawBitmap(src, 0, 0, maskPaint);
        maskPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

}
