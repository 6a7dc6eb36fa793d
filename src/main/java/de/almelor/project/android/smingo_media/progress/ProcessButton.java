package de.almelor.project.android.smingo_media.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/***
 * ProcessButton
 *
 * FlatButton that shows a progress from 0 to getMaxProgress: 0 is the normal state with the
 * normal text, values in between are loading (the subclass draws them in onDrawProgress) with
 * the loading text, and the maximum is complete with the complete text.
 */
public abstract class ProcessButton extends FlatButton {

	private int progress;
	private int maxProgress = 100;
	private int minProgress = 0;

	private CharSequence loadingText;
	private CharSequence completeText;

	private Drawable progressDrawable;

	public ProcessButton(Context context) {
		super(context);
		progressDrawable = new ColorDrawable(getCurrentTextColor());
	}

	public void setProgress(int progress) {
		this.progress = progress;

		if (progress == minProgress) {
			onNormalState();
		} else if (progress >= maxProgress) {
			onCompleteState();
		} else {
			onProgress();
		}

		invalidate();
	}

	protected void onNormalState() {
		if (getNormalText() != null) {
			setText(getNormalText());
		}
	}

	protected void onProgress() {
		if (loadingText != null) {
			setText(loadingText);
		}
	}

	protected void onCompleteState() {
		if (completeText != null) {
			setText(completeText);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// the progress is drawn under the text while loading
		if (isLoading()) {
			onDrawProgress(canvas);
		}
		super.onDraw(canvas);
	}

	public abstract void onDrawProgress(Canvas canvas);

	public boolean isLoading() {
		return progress > minProgress && progress < maxProgress;
	}

	public int getProgress() {
		return progress;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public Drawable getProgressDrawable() {
		return progressDrawable;
	}

	public void setNormalText(CharSequence normalText) {
		this.normalText = normalText;
		if (progress == minProgress) {
			setText(normalText);
		}
	}

	public void setLoadingText(CharSequence loadingText) {
		this.loadingText = loadingText;
	}

	public void setCompleteText(CharSequence completeText) {
		this.completeText = completeText;
	}
}
