/*
 * Draws a download indicator along the bottom edge of a ProcessButton, either as a bar
 * proportional to progress (PROGRESS) or as a cycling ripple animation (ENDLESS, the default
 * chosen in loadColors). onDrawProgress dispatches on the mode. The ripple is a nested
 * RippleDrawer created on the first endless draw, coloured from theme resources and clipped to a
 * bottom strip from updateRippleBounds; it keeps animating by re-invalidating the view every
 * frame. onSizeChanged keeps that strip in step with the view's size once the drawer exists.
 */
package de.almelor.project.android.smingo_media.progress;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import app.res.Colors;
import app.res.DimenIds;

import androidx.core.view.ViewCompat;

/***
 * 
 * DownloadButton
 * 
 * Button für Downloads
 * 
 *
 */
public class DownloadButton extends ProcessButton{

	private ButtonMode mode;
	private RippleDrawer ripple;
	
	private int primaryColor;
	private int primaryDarkColor;
	private int accentColor;
	private int secondaryAccentColor;
	
	public DownloadButton(Context context) {
		super(context);
		loadColors(context);
	}

	private void drawEndless(Canvas canvas) {
		// The drawer is created on the first draw, when the measured width and height used for its
		// bounds are available.
		if(ripple==null) {
			ripple = new RippleDrawer(this);
			updateRippleBounds();
			ripple.setColors(accentColor, primaryColor, secondaryAccentColor, primaryDarkColor);
			ripple.start();
		}
		
		// The ripple is drawn only while progress is above 0; the animation clock keeps running
		// from start() regardless.
		if(getProgress()>0) {
			ripple.draw2(canvas);
		}
	}
	
	private void drawProgress(Canvas canvas) {
		// Worked example: progress 50 of max 100 on a 200 by 100 view gives ratio 0.5 and bounds
		// (0, 95, 100, 100), a bar filling half the width in the bottom 5 percent of the height.
		final float ratio = ((float) getProgress() / (float) getMaxProgress());
		final float progress = getMeasuredWidth() * ratio;
		
		getProgressDrawable().setBounds(0, (int) (getMeasuredHeight()-0.05*getMeasuredHeight()), (int) progress, getMeasuredHeight());
		getProgressDrawable().draw(canvas);
	}
	
	private void loadColors(Context context) {
		Resources res = context.getResources();
		// ENDLESS is set here, so a new button animates until setMode is called.
		this.mode=ButtonMode.ENDLESS;
		accentColor= res.getColor(Colors.accent_color);
		primaryColor= res.getColor(Colors.primary_color);
		// The secondary accent reuses accent_color, so in the ripple the base and high colours are
		// the same.
		secondaryAccentColor= res.getColor(Colors.accent_color);
		primaryDarkColor= res.getColor(Colors.primary_color_dark);
	}
	
	private void updateRippleBounds() {
		double h = resolveDimension(DimenIds.layer_padding);
		// Full-width strip whose height is the layer_padding dimension, ending at the bottom edge
		// of the view.
		ripple.setBounds2(0, (int) (getMeasuredHeight()-h), getMeasuredWidth(), getMeasuredHeight());
	}
	
	@Override
	public void onDrawProgress(Canvas canvas) {
		if(getBackground()!=this.getNormalDrawable()) setBackgroundDrawable(getNormalDrawable());
		switch(mode) {
			case ENDLESS:
				drawEndless(canvas);
				break;
			case PROGRESS:
				drawProgress(canvas);
				break;
		}
		
	
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only an existing drawer is updated; otherwise drawEndless computes the bounds when it
		// creates one.
		if(ripple!=null) updateRippleBounds();
	}
	
	public void setMode(ButtonMode mode) {
		this.mode=mode;
	}
	
	/**
	 * 
	 * ButtonModes
	 *
	 */
	public enum ButtonMode {
		PROGRESS, ENDLESS
	}
	
	/**
	 * 
	 * RippleDrawer
	 *
	 */
	public static class RippleDrawer {
		// ~ Static fields/initializers
		// ---------------------------------------------

		private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

		// ~ Instance fields
		// --------------------------------------------------------

		private View view;
		private long startTime;
		private long fadeStartTime;
		private boolean running;
		private float radiusFraction;

		private int baseColor;
		private int midColor;
		private int highColor;
		private int lowColor;

		private final Paint paint = new Paint();
		private final RectF bounds = new RectF();
		private Rect clipBounds = new Rect();

		public RippleDrawer(View view) {
			this.view = view;
			// These defaults are replaced by setColors, which drawEndless calls right after
			// construction.
			baseColor = 179 << 24;
			midColor = 128 << 24;
			highColor = 77 << 24;
			lowColor = 26 << 24;
		}

		/**
		 * Translating to (w, h) and then scaling makes a circle of radius w grow from that point;
		 * the effective radius is w times the interpolated animValue, so an animValue of 0.5 gives
		 * half of w.
		 */
		private void drawRipple(Canvas c, float w, float h, int color, float animValue) {
			paint.setColor(color);

			c.save();
			c.translate(w, h);

			final float interpolatedTime = interpolator.getInterpolation(animValue);

			c.scale(interpolatedTime, interpolatedTime);
			c.drawCircle(0, 0, w, paint);
			c.restore();
		}

		/**
		 * Draws the small center circle
		 */
		private void drawCenterCircle(Canvas canvas, int w, int h) {
			paint.setColor(baseColor);

			canvas.drawCircle(w, h, w * radiusFraction, paint);
		}

		void draw2(Canvas canvas) {
			final int cbw = this.clipBounds.width();
			final int cbh = this.clipBounds.height();
			// w and h are half the clip width and height; they serve as the ripple centre and w as
			// the full ripple radius.
			final int w = cbw / 2;
			final int h = cbh / 2;

			int count = canvas.save();
			canvas.clipRect(this.clipBounds);

			// If the animation should not run
			if (!running && fadeStartTime <= 0) {
				if (radiusFraction > 0 && radiusFraction <= 1) {
					drawCenterCircle(canvas, w, h);
				}
			} else {
				boolean testAlpha = false;
				final long currentTime = AnimationUtils.currentAnimationTimeMillis();
				final long timeElapsed = currentTime - startTime;
				// The animation repeats every 2000 ms; interpolationProgress maps that cycle to 0
				// up to just under 100, and division counts completed cycles.
				final long timeEllapsedMod = timeElapsed % 2000;
				final long division = timeElapsed / 2000;

				final float interpolationProgress = timeEllapsedMod / 20f;

				if (!running) {
					// fade-out finished
					if (currentTime - fadeStartTime >= 1000) {
						fadeStartTime = 0;
						return;
					}

					// Maps elapsed fade time to 0 up to 0.999; for example, 500 ms into the fade
					// gives 0.5.
					final float interpolationFadeProgress = (((currentTime - fadeStartTime) % 1000) / 10f) / 100f;

					final float interpolationRadius = interpolator.getInterpolation(interpolationFadeProgress) * w;

					bounds.set(w - interpolationRadius, 0, w + interpolationRadius, cbh);

					canvas.saveLayerAlpha(bounds, 0, 0);
					testAlpha = true;
				}
				// During the first 2000-ms cycle the background is always baseColor; later cycles
				// step the background through four colours in quarters of the cycle.
				if (division == 0) {
					canvas.drawColor(baseColor);
				} else if (interpolationProgress >= 0 && interpolationProgress < 25) {
					canvas.drawColor(lowColor);
				} else if (interpolationProgress >= 25 && interpolationProgress < 50) {
					canvas.drawColor(baseColor);
				} else if (interpolationProgress >= 50 && interpolationProgress < 75) {
					canvas.drawColor(midColor);
				} else {
					canvas.drawColor(highColor);
				}

				// Worked example: 2600 ms elapsed gives mod 600 and progress 30, so the background
				// is baseColor, the mid ripple is drawn at (30*2)/100 = 0.6 and the high ripple at
				// ((30-25)*2)/100 = 0.1.
				if (interpolationProgress >= 0 && interpolationProgress <= 25) {
					drawRipple(canvas, w, h, baseColor, ((25f + interpolationProgress) * 2) / 100f);
				}

				if (interpolationProgress >= 0 && interpolationProgress <= 50) {
					drawRipple(canvas, w, h, midColor, (interpolationProgress * 2) / 100f);
				}

				if (interpolationProgress >= 25 && interpolationProgress <= 75) {
					drawRipple(canvas, w, h, highColor, ((interpolationProgress - 25f) * 2) / 100f);
				}

				if (interpolationProgress >= 50 && interpolationProgress <= 100) {
					drawRipple(canvas, w, h, lowColor, ((interpolationProgress - 50f) * 2) / 100f);
				}

				// This base-colour ripple grows from 0 to 0.5 at the end of a cycle, and the block
				// at progress 0 to 25 continues it from 0.5 to 1.0 in the next cycle, so it spans
				// the wrap.
				if (interpolationProgress >= 75 && interpolationProgress <= 100) {
					drawRipple(canvas, w, h, baseColor, ((interpolationProgress - 75f) * 2) / 100f);
				}


				// redraw the center circle above the fading layer
				if (radiusFraction > 0 && testAlpha) {
					canvas.restoreToCount(count);
					count = canvas.save();
					canvas.clipRect(this.clipBounds);

					drawCenterCircle(canvas, w, h);
				}

				// Schedules the next frame, which keeps the animation going as long as this branch
				// is taken.
				ViewCompat.postInvalidateOnAnimation(view);
			}

			canvas.restoreToCount(count);
		}

		void setBounds2(int left, int top, int right, int bottom) {
			this.clipBounds.left = left;
			this.clipBounds.top = top;
			this.clipBounds.right = right;
			this.clipBounds.bottom = bottom;
		}

		void setColors(int baseColor, int midColor, int highColor, int lowColor) {
			this.baseColor = baseColor;
			this.midColor = midColor;
			this.highColor = highColor;
			this.lowColor = lowColor;
		}

		void start() {
			// Calling start while already running does nothing; the first call resets the clock,
			// so the first cycle begins from a baseColor background.
			if (!running) {
				radiusFraction = 0;
				startTime = AnimationUtils.currentAnimationTimeMillis();
				running = true;
				
				view.postInvalidate();
			}
		}
	}
	
}
