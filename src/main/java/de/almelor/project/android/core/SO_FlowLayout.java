/*
 * Lays children out in lines that wrap along a main axis: horizontal rows when orientation is 0,
 * vertical columns otherwise. onMeasure measures each visible child and decides line breaks from
 * the available size or a child's newLine flag. It stores each computed top-left corner in that
 * child's FlowLayoutParams, and onLayout only places children at those stored positions, so it
 * relies on a preceding measure pass. Spacing comes from per-child layout attributes or falls back
 * to layout-wide values. An optional listener receives the total cross-axis extent once, after the
 * first measure with children.
 */
package de.almelor.project.android.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.common.android.base.styles.StyleableIds;

public class SO_FlowLayout extends ViewGroup {

  /**
   * Layout-wide spacing in pixels, used for children whose params leave their own spacing unset.
   */
  private int horizontalSpacing = 0;
  private int verticalSpacing = 0;
  // 0 = horizontal flow, anything else = vertical flow
  private int orientation = 0;
  /**
   * Id of the child that addView inserts new views in front of, and that getIndexOfEditTextId
   * looks up.
   */
  private int editTextId;
  /**
   * When true, drawChild overlays spacing arrows and line-break markers on each child.
   */
  private boolean debugDraw = false;

  /**
   * -1 means unset; any other value forces every child to be measured with exactly that size.
   */
  private int desiredChildHeight = -1;
  private int desiredChildWidth = -1;

  /**
   * Notified once from onMeasure and then cleared.
   */
  private SO_FlowLayout.FlowLayoutListener listener;

  public SO_FlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  private Paint createPaint(int color) {
    Paint p = new Paint();
    p.setAntiAlias(true);
    p.setColor(color);
    p.setStrokeWidth(2);
    return p;
  }

  /**
   * Yellow arrows show a child's own positive spacing, green ones the layout-wide fallback, and a
   * red tick marks a forced line start; arrows run from the child's right or bottom edge across
   * the spacing distance.
   */
  private void drawDebugMarkers(Canvas canvas, View child) {
    if (!debugDraw)
      return;
    Paint explicitPaint = createPaint(Color.YELLOW);
    Paint implicitPaint = createPaint(Color.GREEN);
    Paint newLinePaint = createPaint(Color.RED);
    SO_FlowLayout.FlowLayoutParams params = (SO_FlowLayout.FlowLayoutParams) child.getLayoutParams();
    float x, y;
    if (params.horizontalSpacing > 0) {
      x = child.getRight();
      y = child.getTop() + (float) child.getHeight() / 2;
      canvas.drawLine(x, y, x + params.horizontalSpacing, y, explicitPaint);
      canvas.drawLine(x + params.horizontalSpacing - 4, y - 4, x + params.horizontalSpacing, y, explicitPaint);
      canvas.drawLine(x + params.horizontalSpacing - 4, y + 4, x + params.horizontalSpacing, y, explicitPaint);
    } else if (horizontalSpacing > 0) {
      x = child.getRight();
      y = child.getTop() + (float) child.getHeight() / 2;
      canvas.drawLine(x, y, x + horizontalSpacing, y, implicitPaint);
      canvas.drawLine(x + horizontalSpacing - 4, y - 4, x + horizontalSpacing, y, implicitPaint);
      canvas.drawLine(x + horizontalSpacing - 4, y + 4, x + horizontalSpacing, y, implicitPaint);
    }
    if (params.verticalSpacing > 0) {
      x = child.getLeft() + (float) child.getWidth() / 2;
      y = child.getBottom();
      canvas.drawLine(x, y, x, y + params.verticalSpacing, explicitPaint);
      canvas.drawLine(x - 4, y + params.verticalSpacing - 4, x, y + params.verticalSpacing, explicitPaint);
      canvas.drawLine(x + 4, y + params.verticalSpacing - 4, x, y + params.verticalSpacing, explicitPaint);
    } else if (verticalSpacing > 0) {
      x = child.getLeft() + (float) child.getWidth() / 2;
      y = child.getBottom();
      canvas.drawLine(x, y, x, y + verticalSpacing, implicitPaint);
      canvas.drawLine(x - 4, y + verticalSpacing - 4, x, y + verticalSpacing, implicitPaint);
      canvas.drawLine(x + 4, y + verticalSpacing - 4, x, y + verticalSpacing, implicitPaint);
    }
    if (params.newLine) {
      if (orientation == 0) {
        x = child.getLeft();
        y = child.getTop() + (float) child.getHeight() / 2;
        canvas.drawLine(x, y - 6, x, y + 6, newLinePaint);
      } else {
        x = child.getLeft() + (float) child.getWidth() / 2;
        y = child.getTop();
        canvas.drawLine(x - 6, y, x + 6, y, newLinePaint);
      }
    }
  }

  private int resolveHorizontalSpacing(SO_FlowLayout.FlowLayoutParams params) {
    // A child's own spacing wins over the layout default whenever it was set in XML; for example,
    // a layout default of 8 with a child value of 0 gives 0.
    return params.hasHorizontalSpacing() ? params.horizontalSpacing : horizontalSpacing;
  }

  private int resolveVerticalSpacing(SO_FlowLayout.FlowLayoutParams params) {
    return params.hasVerticalSpacing() ? params.verticalSpacing : verticalSpacing;
  }

  private void readAttributes(Context context, AttributeSet attributeSet) {
    // Unset attributes fall back to no spacing, horizontal flow and no debug drawing; the array is
    // recycled in finally even if a read throws.
    TypedArray a = context.obtainStyledAttributes(attributeSet, StyleableIds.SO_FlowLayout);
    try {
      horizontalSpacing = a.getDimensionPixelSize(StyleableIds.SO_FlowLayout_horizontalSpacing, 0);
      verticalSpacing = a.getDimensionPixelSize(StyleableIds.SO_FlowLayout_verticalSpacing, 0);
      orientation = a.getInteger(StyleableIds.SO_FlowLayout_orientation, 0);
      debugDraw = a.getBoolean(StyleableIds.SO_FlowLayout_debugDraw, false);
    } finally {
      a.recycle();
    }
  }

  @Override
  public void addView(View child) {
    // Only this one-argument overload is redirected. New views go to the index of the last child
    // whose id matches editTextId, so they land just before it: children A, B, E with E matching
    // put the new view at index 2. With no match they go to index 0.
    int i = 0;
    for (int temp = 0; temp < getChildCount(); temp++) {
      if (this.getChildAt(temp).getId() == editTextId) {
        i = temp;
      }
    }
    super.addView(child, i);
  }

  @Override
  protected SO_FlowLayout.FlowLayoutParams generateDefaultLayoutParams() {
    return new SO_FlowLayout.FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    // Rejecting other params makes ViewGroup convert them through generateLayoutParams, so the
    // casts in onMeasure and onLayout hold.
    return p instanceof SO_FlowLayout.FlowLayoutParams;
  }

  @Override
  public SO_FlowLayout.FlowLayoutParams generateLayoutParams(AttributeSet attrs) {
    return new SO_FlowLayout.FlowLayoutParams(getContext(), attrs);
  }

  @Override
  protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    boolean more = super.drawChild(canvas, child, drawingTime);
    drawDebugMarkers(canvas, child);
    return more;
  }

  @Override
  protected SO_FlowLayout.FlowLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    // Copies only width and height; spacing stays unset and newLine stays false.
    return new SO_FlowLayout.FlowLayoutParams(p);
  }

  public int getIndexOfEditTextId() {
    // Returns -1 when no child has that id.
    return indexOfChild(findViewById(editTextId));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Uses the positions stored by onMeasure, which already include padding.
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      SO_FlowLayout.FlowLayoutParams params = (SO_FlowLayout.FlowLayoutParams) child.getLayoutParams();
      child.layout(params.x, params.y, params.x + child.getMeasuredWidth(), params.y + child.getMeasuredHeight());
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Sizes exclude padding, and the main-axis size and mode decide where lines wrap.
    int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
    int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int maxAllowedSize;
    int maxSizeMode;
    if (orientation == 0) {
      maxAllowedSize = widthSize;
      maxSizeMode = widthMode;
    } else {
      maxAllowedSize = heightSize;
      maxSizeMode = heightMode;
    }
    int layoutWidth = 0;
    int layoutHeight = 0;
    int currentLineSize = 0;
    int currentLineOtherSize = 0;
    int largestLineOtherSize = 0;
    int lineOffset = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE)
        continue;
      int childWidthMode;
      int childWidthSpec;
      int childHeightMode;
      int childHeightSpec;

      // A desired size overrides the parent spec and measures every child at exactly that size.
      // Otherwise an EXACTLY parent is relaxed to AT_MOST so children take their natural size up
      // to the full extent, while AT_MOST and UNSPECIFIED pass through.
      if(desiredChildWidth != -1){
        childWidthMode = MeasureSpec.EXACTLY;
        childWidthSpec = this.desiredChildWidth;
      } else {
        childWidthMode = (widthMode == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : widthMode;
        childWidthSpec = widthSize;
      }
      if(desiredChildHeight != -1){
        childHeightMode = MeasureSpec.EXACTLY;
        childHeightSpec = this.desiredChildHeight;
      } else {
        childHeightMode = (heightMode == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : heightMode;
        childHeightSpec = heightSize;
      }

      child.measure(
              MeasureSpec.makeMeasureSpec(childWidthSpec, childWidthMode),
              MeasureSpec.makeMeasureSpec(childHeightSpec, childHeightMode));
      SO_FlowLayout.FlowLayoutParams params = (SO_FlowLayout.FlowLayoutParams) child.getLayoutParams();
      int childHorizontalSpacing = resolveHorizontalSpacing(params);
      int childVerticalSpacing = resolveVerticalSpacing(params);
      int childSizeAlongMainAxis;
      int childSizeAcrossMainAxis;
      int childSpacingAlongMainAxis;
      int childSpacingAcrossMainAxis;
      if (orientation == 0) {
        childSizeAlongMainAxis = child.getMeasuredWidth();
        childSizeAcrossMainAxis = child.getMeasuredHeight();
        childSpacingAlongMainAxis = childHorizontalSpacing;
        childSpacingAcrossMainAxis = childVerticalSpacing;
      } else {
        childSizeAlongMainAxis = child.getMeasuredHeight();
        childSizeAcrossMainAxis = child.getMeasuredWidth();
        childSpacingAlongMainAxis = childVerticalSpacing;
        childSpacingAcrossMainAxis = childHorizontalSpacing;
      }
      // end of this child on the current line, without its trailing spacing
      int lineEnd = currentLineSize + childSizeAlongMainAxis;
      currentLineSize = lineEnd + childSpacingAlongMainAxis;
      // A line breaks when the child is flagged newLine or, under a bounded size, when its end
      // without trailing spacing passes the limit. Take widths 40, 40, 30 with spacing 10 in 100
      // px: the ends are 40 and 90, both fit, then 130 exceeds 100, so the third child starts a
      // new line ending at 30.
      boolean lineBreak = params.newLine || (maxSizeMode != MeasureSpec.UNSPECIFIED && lineEnd > maxAllowedSize);
      if (lineBreak) {
        // The new line is offset by the previous line's largest cross size plus spacing; the first
        // line keeps offset 0 because currentLineOtherSize starts at 0.
        lineOffset += currentLineOtherSize;
        currentLineOtherSize = childSizeAcrossMainAxis + childSpacingAcrossMainAxis;
        currentLineSize = childSizeAlongMainAxis + childSpacingAlongMainAxis;
        largestLineOtherSize = childSizeAcrossMainAxis;
        lineEnd = childSizeAlongMainAxis;
      } else {
        // Tracks the thickest child of the line both with spacing, for the next line's offset, and
        // without it, for the final extent.
        currentLineOtherSize = Math.max(currentLineOtherSize, childSizeAcrossMainAxis + childSpacingAcrossMainAxis);
        largestLineOtherSize = Math.max(largestLineOtherSize, childSizeAcrossMainAxis);
      }
      if (orientation == 0) {
        // lineEnd minus the child's size is its start on the main axis; in the example above the
        // second child sits at 50 plus left padding.
        params.setPosition(getPaddingLeft() + lineEnd - childSizeAlongMainAxis,
                getPaddingTop() + lineOffset);
      } else {
        params.setPosition(getPaddingLeft() + lineOffset,
                getPaddingTop() + lineEnd - childSizeAlongMainAxis);
      }
      // layoutWidth holds the longest line along the main axis and layoutHeight the total cross
      // extent, where the last line adds no trailing spacing.
      layoutWidth = Math.max(layoutWidth, lineEnd);
      layoutHeight = lineOffset + largestLineOtherSize;
    }

    // In vertical flow the two totals swap axes; resolveSize then fits them into the parent's
    // constraints.
    if (orientation == 0) {
      setMeasuredDimension(ViewGroup.resolveSize(layoutWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
              ViewGroup.resolveSize(layoutHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    } else {
      setMeasuredDimension(ViewGroup.resolveSize(layoutHeight + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
              ViewGroup.resolveSize(layoutWidth + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    if (listener != null && getChildCount() > 0) { // notify the listener once, after the first measure with children
      if (orientation == 0) {
        listener.onSizeMeasured(layoutHeight);
      } else {
        listener.onSizeMeasured(layoutHeight);
      }
      listener = null;
    }
  }

  public void setDesiredChildHeight(int desiredChildHeight){
    this.desiredChildHeight = desiredChildHeight;
  }

  public void setDesiredChildWidth(int desiredChildWidth){
    this.desiredChildWidth = desiredChildWidth;
  }

  public void setHorizontalSpacing(int horizontalSpacing) {
    this.horizontalSpacing = horizontalSpacing;
  }

  public void setMyEditTextId(int editTextId) {
    this.editTextId = editTextId;
  }

  public void setVerticalSpacing(int verticalSpacing) {
    this.verticalSpacing = verticalSpacing;
  }

  public void setmXWFlowLayoutListener(SO_FlowLayout.FlowLayoutListener listener) {
    // Setting a listener again re-arms the one-time notification, since onMeasure clears the
    // field.
    if (this.listener != listener) {
      this.listener = listener;
    }
  }

  public static class FlowLayoutParams extends ViewGroup.LayoutParams {

    /**
     * Sentinel for spacing absent from XML; an explicit value of -1 px is treated the same as
     * unset.
     */
    private static int unsetSpacing = -1;

    private int horizontalSpacing = unsetSpacing;
    private int verticalSpacing = unsetSpacing;
    /**
     * Top-left corner in the parent, including padding, written by onMeasure and read by onLayout.
     */
    private int x;
    private int y;
    /**
     * Forces this child to begin a new line regardless of the remaining space.
     */
    private boolean newLine = false;

    public FlowLayoutParams(Context context, AttributeSet attr) {
      super(context, attr);
      readAttributes(context, attr);
    }

    public FlowLayoutParams(int width, int height) {
      super(width, height);
    }

    public FlowLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }

    public boolean hasHorizontalSpacing() {
      return horizontalSpacing != unsetSpacing;
    }

    public boolean hasVerticalSpacing() {
      return verticalSpacing != unsetSpacing;
    }

    public void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
      TypedArray a = context.obtainStyledAttributes(attributeSet, StyleableIds.SO_FlowLayout_LayoutParams);
      try {
        horizontalSpacing = a.getDimensionPixelSize(StyleableIds.SO_FlowLayout_LayoutParams_layout_horizontalSpacing, unsetSpacing);
        verticalSpacing = a.getDimensionPixelSize(StyleableIds.SO_FlowLayout_LayoutParams_layout_verticalSpacing, unsetSpacing);
        newLine = a.getBoolean(StyleableIds.SO_FlowLayout_LayoutParams_layout_newLine, false);
      } finally {
        a.recycle();
      }
    }
  }

  public interface FlowLayoutListener {
    void onSizeMeasured(int measuredSize);
  }
}
