package de.almelor.project.android.smingo_media.zoomimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/***
 * SO_TouchImageView
 *
 * ImageView whose image is zoomed with two fingers and panned with one. At zoom 1 it shows the
 * image as its scale type does; above 1 it draws through its own matrix.
 */
public class SO_TouchImageView extends AppCompatImageView {

	/** canScrollBy mode: the image can scroll until its edge meets the view's edge. */
	public static final int SCROLL_EDGE = 0;

	private float zoom = 1f;
	private float maxZoom = 3f;
	private float panX;
	private float panY;
	private float lastX;
	private float lastY;
	private ScaleType baseScaleType;
	private final ScaleGestureDetector scaleDetector;

	public SO_TouchImageView(Context context) {
		this(context, null);
	}

	public SO_TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The super constructor may already have stored a scale type from the layout attributes
		// through setScaleType. This field has no initializer, so that value survives, and
		// FIT_CENTER is only the fallback.
		if (baseScaleType == null) {
			baseScaleType = ScaleType.FIT_CENTER;
		}
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The gesture's factor multiplies the current zoom, and setZoom clamps the result
				// to 1..maxZoom. At zoom 2, a factor of 1.25 gives 2.5; at 2.8, a factor of 1.5
				// stops at 3.
				setZoom(zoom * detector.getScaleFactor());
				return true;
			}
		});
	}

	/** A padding of -1 means no padding on the left. */
	public void setPaddingLeft(int padding) {
		setPadding(padding == -1 ? 0 : padding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	public float getCurrentZoom() {
		return zoom;
	}

	/** Zoom 1 shows the whole image and drops any panning. */
	public void setZoom(float zoom) {
		this.zoom = Math.max(1f, Math.min(zoom, maxZoom));
		if (this.zoom == 1f) {
			panX = 0;
			panY = 0;
		}
		applyZoom();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// MATRIX is what this view sets while zoomed, so it is never kept as the type to return to
		// at zoom 1.
		if (scaleType != ScaleType.MATRIX) {
			baseScaleType = scaleType;
		}
		super.setScaleType(scaleType);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		setZoom(1f);
	}

	/**
	 * Whether the zoomed image can still move by dx: at zoom 1 it never can; above, only until
	 * its edge meets the view's edge.
	 */
	public boolean canScrollBy(int dx, int mode) {
		RectF bounds = imageBounds();
		if (zoom <= 1f || bounds == null) {
			return false;
		}
		if (dx < 0) {
			// A one pixel margin on either side keeps float rounding from reporting a last
			// fraction of scroll.
			return bounds.right > getWidth() - getPaddingRight() + 1;
		}
		return bounds.left < getPaddingLeft() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress below already reflects this event.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (zoom > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
					panX += event.getX() - lastX;
					panY += event.getY() - lastY;
					applyZoom();
				}
				// Kept current even when not panning, so a pan that starts later does not jump by
				// the distance moved meanwhile.
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger that stays becomes the reference; with two fingers down, that is the
				// other index.
				lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
				lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
				break;
		}
		// A tap on the unzoomed image still reaches the click listener.
		return zoom > 1f || scaleDetector.isInProgress() || super.onTouchEvent(event)
				|| event.getActionMasked() == MotionEvent.ACTION_DOWN;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyZoom();
	}

	/** The matrix that fits the image into the padded view, centred. */
	private Matrix fitMatrix() {
		Drawable d = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || vw <= 0 || vh <= 0) {
			return null;
		}
		// Example: content 1000x500 and image 2000x500 give scale 0.5 and an offset of (0, 125).
		float scale = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
		// CENTER_INSIDE never enlarges; every other base type is fitted here as FIT_CENTER would
		// be.
		if (baseScaleType == ScaleType.CENTER_INSIDE) {
			scale = Math.min(scale, 1f);
		}
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		m.postTranslate((vw - d.getIntrinsicWidth() * scale) / 2f, (vh - d.getIntrinsicHeight() * scale) / 2f);
		return m;
	}

	private RectF imageBounds() {
		Matrix m = getImageMatrix();
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		m.mapRect(r);
		// The image matrix works in content coordinates, so the padding is added to get view
		// coordinates.
		r.offset(getPaddingLeft(), getPaddingTop());
		return r;
	}

	private void applyZoom() {
		if (zoom <= 1f) {
			if (getScaleType() == ScaleType.MATRIX) {
				super.setScaleType(baseScaleType);
			}
			return;
		}
		Matrix m = fitMatrix();
		// Without a drawable or a measured size nothing is applied; onSizeChanged calls this
		// again.
		if (m == null) {
			return;
		}
		float cx = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		m.postScale(zoom, zoom, cx, cy);
		// Panning stops where the image's edge meets the view's edge.
		RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		m.mapRect(r);
		// Example: with content width 1000 and the zoomed image spanning -500 to 1500, pan may
		// range from -500 to 500. An image no wider than the view stays centred with pan 0.
		panX = clampPan(panX, r.left, r.right, cx * 2);
		panY = clampPan(panY, r.top, r.bottom, cy * 2);
		m.postTranslate(panX, panY);
		super.setScaleType(ScaleType.MATRIX);
		setImageMatrix(m);
	}

	private static float clampPan(float pan, float start, float end, float size) {
		if (end - start <= size) {
			return 0;
		}
		return Math.max(size - end, Math.min(pan, -start));
	}
}
