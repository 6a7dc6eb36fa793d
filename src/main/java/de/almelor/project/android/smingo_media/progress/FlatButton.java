/*
 * A compat button that records its initial text and a corner radius read from styled attributes,
 * with helpers to resolve resources and to swap backgrounds without losing padding. The
 * constructor calls init, which reads attributes only when an AttributeSet is given; the
 * single-argument constructor passes null, so cornerRadius stays 0 on that path.
 */
package de.almelor.project.android.smingo_media.progress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.res.DefaultIcons;
import app.res.DimenIds;
import app.media.viewer.common.base.Styleable;

/***
 * FlatButton
 * 
 * Profil Flat Button
 * 
 *
 */
public class FlatButton extends AppCompatButton {
	protected CharSequence normalText;
	private float cornerRadius;
	
	public FlatButton(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context,AttributeSet attrs) {
		if(attrs!=null) {
			readAttributes(context, attrs);
		}
		// Stores a String snapshot of the text taken after attribute reading; later setText calls
		// do not change it.
		normalText=this.getText().toString();
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		final TypedArray typedArray=obtainAttributes(context, attrs, Styleable.FlatButton);
		
		if(typedArray==null) {
			return;
		}
		
		// recycle sits in finally so the TypedArray is released even if resolving the default
		// dimension or reading the attribute throws.
		try {
			final float defaultCornerRadius = resolveDimension(DimenIds.corner_radius);
			
			cornerRadius = typedArray.getDimension(Styleable.FlatButton_pb_cornerRadius, defaultCornerRadius);
			
		}finally {
			typedArray.recycle();
		}
		
	}
	
	protected int resolveColor(int colorId) {
		return getResources().getColor(colorId);
	}
	protected float resolveDimension(int dimensionId) {
		return getResources().getDimension(dimensionId);
	}
	
	protected TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] styleable) {
		return context.obtainStyledAttributes(attrs, styleable, 0, 0);
	}
	
	public float getCornerRadius() {
		return cornerRadius;
	}
	public Drawable getNormalDrawable() {
		return getResources().getDrawable(DefaultIcons.shape_button);
	}
	/** Gets normal text.
	 * @return The normal text
	 */
	public CharSequence getNormalText() {
		return normalText;
	}
	
	@SuppressLint("NewApi")
	public void setBackgroundCompat(Drawable drawable) {
		// Padding is saved first and restored afterwards because assigning a background can
		// replace the view's padding with the drawable's. SDK 16 and later use setBackground;
		// older versions use setBackgroundDrawable.
		final int pL = getPaddingLeft();
		final int pT = getPaddingTop();
		final int pR = getPaddingRight();
		final int pB = getPaddingBottom();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			setBackground(drawable);
		else
			setBackgroundDrawable(drawable);
		setPadding(pL, pT, pR, pB);
	}
}
