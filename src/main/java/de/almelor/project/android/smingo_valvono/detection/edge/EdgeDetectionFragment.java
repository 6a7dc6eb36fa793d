/*
 * Shows a captured page, finds or restores its four document corners and lets the user drag corner
 * and edge handles before the page is cropped and passed on. onCreateView reads the EXIF
 * orientation and starts ScaleImageTask, which decodes a screen-sized display bitmap and a small
 * edge bitmap; after layout, layoutReadyListener reuses stored corners or runs DetectCornersTask.
 * calculatePoints maps corners from edge-bitmap pixels to overlay pixels, and addCropOverlay
 * attaches a CornerOverlayView whose touch listener moves the shared point, handle-rect and bounds
 * fields that onDraw reads. SaveResultTask maps the on-screen corners back to full-resolution
 * pixels through exportScaledImage and routes the page onward.
 */
package de.almelor.project.android.smingo_valvono.detection.edge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.base.ValvoNoBaseFragment;
import de.almelor.project.android.smingo_valvono.detection.helper.ValvoNoUtils;
import de.almelor.project.android.smingo_valvono.detection.helper.SO_CornerPoint;
import de.almelor.project.android.smingo_valvono.detection.pager.ValvoNoPreviewFragment;

import app.base.BaseApplication;
import app.valvono.DrawableResources;
import app.valvono.LayoutResources;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.valvono.model.EmptyScanPage;
import app.valvono.model.ScanEngineHolder;
import app.valvono.model.ScanSession;
import app.valvono.processing.ScanDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uses rootView, contentContainer, the toolbar and the progress bar helpers of ValvoNoBaseFragment
 * throughout; the base-class hooks are overridden near the end.
 */
public class EdgeDetectionFragment extends ValvoNoBaseFragment {
    /**
     * EXIF orientation tag of the source file, read in onCreateView; it stays ORIENTATION_NORMAL
     * when the file has no tag or reading fails. Both decoded bitmaps and the full-resolution
     * export are rotated by it.
     */
    private int exifOrientation;
    /**
     * Distance in overlay pixels from the view edge to the image on the axis not used for fitting:
     * the top offset when fitWidth is set, the left offset otherwise. Set in calculatePoints and
     * subtracted again in exportScaledImage.
     */
    private float imageOffset;
    /**
     * Leftover pixels of previewImage beside the aspect-fitted image, vertical here and horizontal
     * on the next line; half of each is used as a centring margin.
     */
    private int verticalPadding;
    private int horizontalPadding;
    /**
     * Small copy of the page sampled towards 240x320; every corner array here (currentCorners,
     * fullImageCorners, detected, manual-rescaled and stored corners) is in its pixel space.
     */
    private Bitmap edgeBitmap;
    /**
     * Image shown in previewImage, decoded at roughly screen size; after an automatic crop in
     * ScaleImageTask it is replaced by the cropped export.
     */
    private Bitmap displayBitmap;
    /**
     * Raw event position of the previous DOWN or MOVE; the next MOVE subtracts it to get
     * dragDeltaX and dragDeltaY.
     */
    private PointF lastTouch;
    /**
     * Display size from ValvoNoUtils.getDisplaySize; re-read in onCreateView, after scaling and on
     * configuration changes, and used in every ratio computation.
     */
    private Point screenSize;
    /**
     * Top-left and bottom-right of the area the scaled edge bitmap covers in overlay pixels;
     * touches and handle moves are kept inside it.
     */
    private PointF boundsMin;
    private PointF boundsMax;
    /**
     * Whole-pixel movement of the current MOVE event, truncated from the float delta; clampPoint
     * moves only an axis whose delta is nonzero. dragDeltaY below is the vertical counterpart.
     */
    private int dragDeltaX;
    /**
     * Corners last detected, restored or supplied manually, in edge-bitmap pixels. Dragging
     * changes only the overlay points, not this array, so toggling the resize button back to these
     * corners returns the frame to them.
     */
    private PointF[] currentCorners;
    private ImageView previewImage;
    private boolean bypassProcessing;
    private int dragDeltaY;
    /**
     * Hit areas 40dp square, centred on the four corners and, in the next four fields, on the four
     * edge midpoints. Edge drags rebuild them on each MOVE, while corner drags rebuild them only
     * on ACTION_UP.
     */
    private RectF topLeftHandle;
    private RectF bottomLeftHandle;
    private RectF bottomRightHandle;
    private RectF topRightHandle;
    private RectF leftEdgeHandle;
    private RectF bottomEdgeHandle;
    private RectF rightEdgeHandle;
    private RectF topEdgeHandle;
    private CornerOverlayView overlayView;
    /**
     * Handle being dragged: 0 to 3 are the corners top-left, bottom-left, bottom-right, top-right;
     * 4 to 7 are the left, bottom, right and top edge midpoints; -1 means none.
     */
    private int activeHandle;
    /**
     * True from a DOWN on a handle until UP or CANCEL; onDraw draws the magnifier only while it is
     * set.
     */
    private boolean touching;
    /**
     * Point the magnifier is drawn around: the centre of the grabbed handle at DOWN, then moved
     * with the drag.
     */
    private PointF dragAnchor;
    /**
     * Corner positions in overlay pixels, in the order used throughout: 0 top-left, 1 bottom-left,
     * 2 bottom-right, 3 top-right. The frame is drawn and exported in this order.
     */
    private PointF topLeft;
    private PointF bottomLeft;
    private PointF bottomRight;
    private PointF topRight;
    /**
     * Edge midpoints between consecutive corners: left joins 0 and 1, bottom 1 and 2, right 2 and
     * 3, top 3 and back to 0.
     */
    private PointF leftEdgeMid;
    private PointF bottomEdgeMid;
    private PointF rightEdgeMid;
    private PointF topEdgeMid;
    /**
     * Snapshots of the four corners taken in calculatePoints and after each corner drag; edge
     * drags feed these, not the live corners, into ValvoNoUtils.adjustCorners.
     */
    private PointF topLeftCopy;
    private PointF bottomLeftCopy;
    private PointF bottomRightCopy;
    private PointF topRightCopy;
    /**
     * When true, clampPoint leaves points where they are; UP and CANCEL reset it to false.
     */
    private boolean moveBlocked;
    /**
     * Resize toggle state: true while the frame shows fullImageCorners, false while it shows
     * currentCorners.
     */
    private boolean smallCorners;
    private boolean fitWidth;
    /**
     * Set when layoutReadyListener runs and cleared by addCropOverlay. While it is true and manual
     * crop is allowed, the done button does not save, which covers the time corner detection is
     * running.
     */
    private boolean layoutReady;
    private int toolbarHeight;
    private Toolbar toolbar3;
    /**
     * Page bitmap at creation time; dismissDialogIfShowing puts it back on the page when the user
     * leaves.
     */
    private Bitmap originalBitmap;
    /**
     * Paint whose shader holds the latest content snapshot; the magnifier circle is filled with
     * it.
     */
    private Paint previewPaint;
    /**
     * Switches the sub-toolbar to text labels, turns the resize button into a redo that discards
     * the page, and makes SaveResultTask export or post the page instead of navigating back.
     */
    private boolean previewMode;
    /**
     * Set by the discard dialog's OK so the next dismissDialogIfShowing call leaves instead of
     * asking again.
     */
    private boolean discardRequested;
    /**
     * Optional corners from setManualCorners in a manualWidth by manualHeight pixel space;
     * DetectCornersTask uses them only when detection returns null and exactly four are given.
     */
    private List<PointF> manualCorners;
    private int manualWidth;
    private int manualHeight;
    /**
     * Current touch kept inside the image bounds and pushed one drag delta further on MOVE;
     * clampPoint tests it against the bounds and onDraw uses its x to choose the side the
     * magnifier swings to.
     */
    private PointF touchPoint;
    /**
     * Reset and rebuilt on each magnified draw to position the snapshot shader under the
     * magnifier.
     */
    private Matrix shaderMatrix;
    private ScanDocument page;
    private ScanSession pageHolder;
    /**
     * Rectangle covering the whole edge bitmap in corner order (0,0), (0,h), (w,h), (w,0); the
     * resize toggle switches the frame to it.
     */
    private PointF[] fullImageCorners;
    /**
     * Both global-layout listeners unregister themselves on their first call, so each runs once
     * per registration.
     */
    ViewTreeObserver.OnGlobalLayoutListener relayoutListener;
    ViewTreeObserver.OnGlobalLayoutListener layoutReadyListener;
    ViewTreeObserver.OnPreDrawListener preDrawListener;

    /**
     * The listeners are built here, so they exist before onResume, ScaleImageTask and
     * onConfigurationChanged register them.
     */
    public EdgeDetectionFragment() {
        super();
        verticalPadding = 0;
        horizontalPadding = 0;
        imageOffset = 0;
        toolbarHeight = 0;
        activeHandle = -1;
        moveBlocked = false;
        touching = false;
        smallCorners = false;
        layoutReady = false;
        exifOrientation = ExifInterface.ORIENTATION_NORMAL;
        discardRequested = false;
        previewMode = false;
        bypassProcessing = false;
        //Listener that recalculates the overlay after a configuration change
        relayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removes itself before recalculating so layout passes caused by the new overlay
                // do not run it again; API levels below 16 only offer the older method name.
                if (Build.VERSION.SDK_INT < 16) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Recomputes the overlay for the new size from currentCorners.
                recalculateAfterLayout();
            }
        };

        //Listener auf complete fest gelegtes Layout der Seite (alle items populated and layouted)
        layoutReadyListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Marks layout done; stays true until an overlay is added, which holds off the
                // done button while corners are detected.
                layoutReady = true;
                // Without stored corners the asynchronous detector places the overlay; otherwise
                // the stored list is copied into an array and reused.
                if (page.getCorners() == null) {
                    detectCorners();
                } else {
                    PointF[] corners = new PointF[page.getCorners().size()];
                    for (int i = 0; i < page.getCorners().size(); i++) {
                        corners[i] = page.getCorners().get(i);
                    }
                    // At least four stored corners are needed and calculatePoints uses only the
                    // first four; shorter lists fall back to detection.
                    if (corners.length > 3) {
                        // Full-image rectangle in edge-bitmap pixels, in the same corner order,
                        // kept for the resize toggle.
                        fullImageCorners = new PointF[4];
                        fullImageCorners[0] = new PointF(0, 0);
                        fullImageCorners[1] = new PointF(0, edgeBitmap.getHeight());
                        fullImageCorners[2] = new PointF(edgeBitmap.getWidth(), edgeBitmap.getHeight());
                        fullImageCorners[3] = new PointF(edgeBitmap.getWidth(), 0);
                        currentCorners = corners;
                        calculatePoints(corners);
                        // With manual crop off, ScaleImageTask has already applied these corners
                        // and shown the cropped export, so no overlay is added and layoutReady
                        // stays true.
                        if (SO_DetectionActivity.isAllowManualCrop()) {
                            addCropOverlay();
                            layoutReady = false;
                        }
                    } else {
                        detectCorners();
                    }
                }
            }
        };

        //Vor dem Ausgeben der Seite
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Runs before every draw of the tree, so each frame replaces the snapshot of
                // contentContainer that the magnifier samples; CLAMP repeats edge pixels where the
                // magnifier reaches past the snapshot.
                Bitmap overlayback = captureBitmap(contentContainer);
                if (overlayback != null) {
                    BitmapShader shader = new BitmapShader(overlayback, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    previewPaint = new Paint();
                    previewPaint.setShader(shader);
                }
                // Returning true lets the current draw pass go ahead.
                return true;
            }

        };
    }

    /**
     * Async calculate the Scalefactor on the first populate
     */
    private class ScaleImageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Decodes only the bounds first to learn the file's size without allocating pixels;
            // the same Options object is then reused for the real decodes.
            String path = page.getPath();
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int width = bounds.outWidth;
            int height = bounds.outHeight;
            bounds.inJustDecodeBounds = false;
            screenSize = ValvoNoUtils.getDisplaySize(getActivity().getWindowManager());
            Log.d("scaleBitmap", String.format("1 ScreenResolution: %s x %s", screenSize.x, screenSize.y));
            Log.d("scaleBitmap", String.format("2 Original Size of the picture: %s x %s", width, height));
            // Images with fewer pixels than the screen are decoded whole and stretched to the
            // screen minus 32 pixels on the fitting axis. Example: screen 1080x1920, image
            // 800x600: the integer quotients 1080/800 = 1 and 1920/600 = 3 select the x branch,
            // giving 1048 by (600/800 x 1048) = 1048x786.
            if (width * height < (screenSize.x * screenSize.y)) {
                displayBitmap = BitmapFactory.decodeFile(path, bounds);
                if (displayBitmap != null) {
                    if (screenSize.x / width < screenSize.y / height) {
                        //Optimized for x direction
                        displayBitmap = Bitmap.createScaledBitmap(displayBitmap, screenSize.x - 32, (int) ((height / (float) width) * (screenSize.x - 32F)), true);
                    } else {
                        //Optimized for y direction
                        displayBitmap = Bitmap.createScaledBitmap(displayBitmap, (int) ((width / (float) height) * (screenSize.y - 32F)), screenSize.y - 32, true);
                    }
                }
            } else {
                // Larger images are decoded with a sample size from
                // ValvoNoUtils.calculateInSampleSize aimed at the screen size, so the full image
                // is never held.
                bounds.inSampleSize = ValvoNoUtils.calculateInSampleSize(width, height, screenSize.x, screenSize.y);
                displayBitmap = BitmapFactory.decodeFile(path, bounds);
            }
            if (displayBitmap != null) {
                Log.d("scaleBitmap", String.format("3 Size of scaled picture: %s x %s", displayBitmap.getWidth(), displayBitmap.getHeight()));
            }
            //Get scaled image for edge detection
            bounds.inSampleSize = ValvoNoUtils.calculateInSampleSize(width, height, 240, 320);
            // The second decode reuses the Options with a sample size aimed at 240x320; this small
            // bitmap is what corner detection and all stored corner coordinates refer to.
            edgeBitmap = BitmapFactory.decodeFile(path, bounds);
            if (edgeBitmap != null) {
                Log.d("scaleBitmap", String.format("4 Size of the edge Detection: %s x %s", edgeBitmap.getWidth(), edgeBitmap.getHeight()));
            }
            //If edge Detection is already made use it for the preview
            if (!SO_DetectionActivity.isAllowManualCrop() && page.getCorners() != null) {
                // With manual crop off and corners already stored, the crop is applied here in the
                // background and displayBitmap becomes the cropped file, so the user sees the
                // result instead of an overlay.
                PointF[] corners = new PointF[page.getCorners().size()];
                for (int i = 0; i < page.getCorners().size(); i++) {
                    corners[i] = page.getCorners().get(i);
                }
                if (corners.length > 3) {
                    fullImageCorners = new PointF[4];
                    fullImageCorners[0] = new PointF(0, 0);
                    fullImageCorners[1] = new PointF(0, edgeBitmap.getHeight());
                    fullImageCorners[2] = new PointF(edgeBitmap.getWidth(), edgeBitmap.getHeight());
                    fullImageCorners[3] = new PointF(edgeBitmap.getWidth(), 0);
                    currentCorners = corners;
                    calculatePoints(corners);
                    // exportScaledImage returns the path of the cropped file, which is decoded for
                    // display.
                    displayBitmap = BitmapFactory.decodeFile(exportScaledImage());
                }
            }
            return null;
        }

        /**
         * Runs on THREAD_POOL_EXECUTOR so it does not queue behind other AsyncTasks on the default
         * serial executor.
         */
        public void scaleAsync(Void... param) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, param);
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            hideProgressBar();
            if (displayBitmap != null || edgeBitmap != null) {
                // Decoded bitmaps are not yet rotated, so both are turned by the EXIF orientation
                // before showing; the edge bitmap also becomes the page preview.
                displayBitmap = SO_DetectionActivity.getWrapper().rotateBitmap(displayBitmap, exifOrientation);
                edgeBitmap = SO_DetectionActivity.getWrapper().rotateBitmap(edgeBitmap, exifOrientation);
                previewImage.setImageBitmap(displayBitmap);
                page.setPreview(edgeBitmap);
                // Screen size is read again in case the display changed while decoding.
                screenSize = ValvoNoUtils.getDisplaySize(getActivity().getWindowManager());
            }
            if (!bypassProcessing) {
                // The corner step is registered only now, after both bitmaps exist, because
                // layoutReadyListener reads edgeBitmap; bypass mode skips the corner step
                // entirely.
                contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutReadyListener);
            }

        }
    }

    /**
     * calculate the Points for the overlays
     *
     * @param cornerPoints the four cornerpoints of the recognized countour of the document
     */
    private void calculatePoints(PointF[] cornerPoints) {
        // Needs an attached activity for dp conversion; a detached call leaves every point as it
        // was.
        if (getActivity() == null) {
            return;
        }
        //Are the 32 dps for handles space from the left
        if (getToolbar() != null) {
            // Toolbar height is subtracted from the usable height in the height-based ratio below.
            toolbarHeight = getToolbar().getHeight();
        }
        // Size the bitmap would take when fitted to the view's height (width) or to the view's
        // width (height); the excess of the view over these is the padding. Example: view
        // 1000x1500, bitmap 800x600: width 2000 and height 750, so horizontalPadding 0 and
        // verticalPadding 750.
        int width = Math.round(previewImage.getHeight() * displayBitmap.getWidth() * 1f / displayBitmap.getHeight());
        int height = Math.round(previewImage.getWidth() * displayBitmap.getHeight() * 1f / displayBitmap.getWidth());
        horizontalPadding = Math.max(previewImage.getWidth() - width, 0);
        verticalPadding = Math.max(previewImage.getHeight() - height, 0);
        Log.d("calculatePoints", String.format("Scaled Image: %s x %s", width, height));
        Log.d("calculatePoints", String.format("Calculated Spaces: %s x %s", horizontalPadding, verticalPadding));
        float ratio;
        // Chooses the factor from edge-bitmap pixels to overlay pixels; width fitting wins when
        // the screen is relatively wider than the edge bitmap. Example: screen 1080x1920, edge
        // 240x180, 32dp = 96px, no horizontal padding: 4.5 is at most 10.7, so ratio = (1080 - 96
        // - 0) / 240 = 4.1.
        if ((float) screenSize.x / edgeBitmap.getWidth() <= (float) screenSize.y / edgeBitmap.getHeight()) {
            //Optimized for x direction
            ratio = (screenSize.x - DisplayUtils.dpToPx(32, getActivity()) - horizontalPadding) / (float) edgeBitmap.getWidth();
            fitWidth = true;
            //optimized for y direction
        } else if ((screenSize.y - DisplayUtils.dpToPx(32, getActivity()) - toolbarHeight - verticalPadding) >= previewImage.getHeight()) {
            ratio = (screenSize.x - DisplayUtils.dpToPx(32, getActivity()) - horizontalPadding) / (float) edgeBitmap.getWidth();
            fitWidth = false;
        } else {
            // Otherwise the usable height, less the 32dp margin, the toolbar and the vertical
            // padding, sets the ratio.
            ratio = (screenSize.y - DisplayUtils.dpToPx(32, getActivity()) - toolbarHeight - verticalPadding) / (float) edgeBitmap.getHeight();
            fitWidth = false;
        }
        Log.d("calculatePoints", String.format("Ratio: %s", ratio));
        //Set the y offset of the document on the screen first for landscape then for portrait (I dont know why)
        if (fitWidth) {
            // Top offset: half the vertical padding plus the 16dp margin; a portrait bitmap with
            // more horizontal than vertical padding is shifted down two more pixels.
            imageOffset = (verticalPadding / 2 + DisplayUtils.dpToPx(16, getActivity()));
            if (displayBitmap.getHeight() > displayBitmap.getWidth() && horizontalPadding > verticalPadding) {
                imageOffset += 2f;
            }
        } else {
            // Left offset when not width-fitted: half the horizontal padding plus the 16dp margin.
            imageOffset = (horizontalPadding / 2 + DisplayUtils.dpToPx(16, getActivity()));
        }
        //Set the piture bounds on the screen for moving and clamping
        if (fitWidth) {
            // The touch handler clamps to these bounds, so they use the same margin, padding and
            // offset shifts as the point mapping below.
            boundsMin = new PointF(horizontalPadding / 2 + DisplayUtils.dpToPx(16, getActivity()), 0 + imageOffset);
            boundsMax = new PointF(edgeBitmap.getWidth() * ratio + DisplayUtils.dpToPx(16, getActivity()) + horizontalPadding / 2, edgeBitmap.getHeight() * ratio + imageOffset);
        } else {
            boundsMin = new PointF(0 + imageOffset, DisplayUtils.dpToPx(16, getActivity()) + verticalPadding / 2);
            boundsMax = new PointF(edgeBitmap.getWidth() * ratio + imageOffset, edgeBitmap.getHeight() * ratio + DisplayUtils.dpToPx(16, getActivity()) + verticalPadding / 2);
        }
        //Set the ponints and the Handlerects
        //They are handled in the view coordinates (page not centered on the image)
        float prevX = 0;
        float prevY = 0;
        float firstX = 0;
        float firstY = 0;
        if (cornerPoints != null) {
            for (int i = 0; i < cornerPoints.length; i++) {
                // Edge-bitmap corner to overlay pixels. Example with ratio 4.1, 16dp = 48px, no
                // horizontal padding and fitWidth: (100, 50) becomes (410 + 48, 205 + imageOffset)
                // = (458, 205 + imageOffset).
                float x = cornerPoints[i].x * ratio;
                float y = cornerPoints[i].y * ratio;
                if (fitWidth) {
                    //Handle coordinates as documentpoints from the left
                    x = x + DisplayUtils.dpToPx(16, getActivity()) + (horizontalPadding / 2);
                    y += imageOffset;
                } else {
                    //Handle coordinates as documentpoints from the left
                    y = y + DisplayUtils.dpToPx(16, getActivity()) + (verticalPadding / 2);
                    x += imageOffset;
                }
                // Get edge mid
                float midX = (x + prevX) / 2;
                float midY = (y + prevY) / 2;
                // Fixed indexes expect corners in the order top-left, bottom-left, bottom-right,
                // top-right; entries beyond index 3 pass through without effect.
                switch (i) {
                    case 0: {
                        topLeft = new PointF(x, y);
                        // The snapshot feeds later edge drags; the hit rect is 40dp square around
                        // the point, larger than the 15dp-radius circle drawn.
                        topLeftCopy = ValvoNoUtils.copyPoint(topLeft);
                        topLeftHandle = new RectF(x - DisplayUtils.dpToPx(20, getActivity()), y - DisplayUtils.dpToPx(20, getActivity()), x + DisplayUtils.dpToPx(20, getActivity()), y + DisplayUtils.dpToPx(20, getActivity()));
                        firstX = x;
                        firstY = y;
                        break;
                    }
                    case 1: {
                        bottomLeft = new PointF(x, y);
                        bottomLeftCopy = ValvoNoUtils.copyPoint(bottomLeft);
                        bottomLeftHandle = new RectF(x - DisplayUtils.dpToPx(20, getActivity()), y - DisplayUtils.dpToPx(20, getActivity()), x + DisplayUtils.dpToPx(20, getActivity()), y + DisplayUtils.dpToPx(20, getActivity()));
                        leftEdgeMid = new PointF(midX, midY);
                        leftEdgeHandle = new RectF(midX - DisplayUtils.dpToPx(20, getActivity()), midY - DisplayUtils.dpToPx(20, getActivity()), midX + DisplayUtils.dpToPx(20, getActivity()), midY + DisplayUtils.dpToPx(20, getActivity()));
                        break;
                    }
                    case 2: {
                        bottomRight = new PointF(x, y);
                        bottomRightCopy = ValvoNoUtils.copyPoint(bottomRight);
                        bottomRightHandle = new RectF(x - DisplayUtils.dpToPx(20, getActivity()), y - DisplayUtils.dpToPx(20, getActivity()), x + DisplayUtils.dpToPx(20, getActivity()), y + DisplayUtils.dpToPx(20, getActivity()));
                        bottomEdgeMid = new PointF(midX, midY);
                        bottomEdgeHandle = new RectF(midX - DisplayUtils.dpToPx(20, getActivity()), midY - DisplayUtils.dpToPx(20, getActivity()), midX + DisplayUtils.dpToPx(20, getActivity()), midY + DisplayUtils.dpToPx(20, getActivity()));
                        break;
                    }
                    case 3: {
                        topRight = new PointF(x, y);
                        topRightCopy = ValvoNoUtils.copyPoint(topRight);
                        topRightHandle = new RectF(x - DisplayUtils.dpToPx(20, getActivity()), y - DisplayUtils.dpToPx(20, getActivity()), x + DisplayUtils.dpToPx(20, getActivity()), y + DisplayUtils.dpToPx(20, getActivity()));
                        rightEdgeMid = new PointF(midX, midY);
                        rightEdgeHandle = new RectF(midX - DisplayUtils.dpToPx(20, getActivity()), midY - DisplayUtils.dpToPx(20, getActivity()), midX + DisplayUtils.dpToPx(20, getActivity()), midY + DisplayUtils.dpToPx(20, getActivity()));
                        // The top edge closes the frame back to the first corner
                        topEdgeMid = new PointF((x + firstX) / 2, (y + firstY) / 2);
                        topEdgeHandle = new RectF((x + firstX) / 2 - DisplayUtils.dpToPx(20, getActivity()), (y + firstY) / 2 - DisplayUtils.dpToPx(20, getActivity()), (x + firstX) / 2 + DisplayUtils.dpToPx(20, getActivity()), (y + firstY) / 2 + DisplayUtils.dpToPx(20, getActivity()));

                        break;
                    }
                }
                prevX = x;
                prevY = y;
            }
        }
    }

    /**
     * Changes the resize icon
     */
    private void setResizeIcon(Drawable icon) {
        // Sets the drawable as the view's background, not its image; nothing changes when the
        // toolbar, holder or icon view is missing, the icon is not an ImageView, or the drawable
        // is null.
        if (toolbar3 != null && icon != null) {
            View resizeHolder = toolbar3.findViewById(ViewIds.edge_subbar_resize);
            if (resizeHolder != null) {
                View resizeIcon = resizeHolder.findViewById(ViewIds.edge_subbar_resize_icon);
                if (resizeIcon != null && resizeIcon instanceof ImageView) {
                    if (Build.VERSION.SDK_INT < 16) {
                        resizeIcon.setBackgroundDrawable(icon);
                    } else {
                        resizeIcon.setBackground(icon);
                    }
                }
            }
        }
    }

    /**
     * Overlay view that draws the corner handles, the document frame and the magnifier
     */
    class CornerOverlayView extends View {
        private final int handleFillColor; // fill color for circles
        private final int handleStrokeColor; // stroke color for circles
        private final int frameColor; // frame color for frame
        /**
         * One Paint is reused for fill, stroke and frame, so each drawing block sets colour, style
         * and width before using it.
         */
        private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Toolbar height at construction; the magnifier swings aside instead of entering the band
         * above it.
         */
        private int toolbarOffset;
        private int canvasWidth;
        private int canvasHeight;
        private Path outlinePath;
        private int handleRadius;
        float loupeRadius;
        float loupeOffset;

        public CornerOverlayView(Context context) {
            super(context);
            // Frame colour comes from the activity's configuration; the two handle colours are
            // fixed.
            this.frameColor = SO_DetectionActivity.getDocumentFrameColor(context);
            this.handleFillColor = Color.parseColor("#77ffffff");
            this.handleStrokeColor = Color.parseColor("#77939393");
            if (getToolbar() != null) {
                toolbarOffset = getToolbar().getHeight();
            }
            this.outlinePath = new Path();
            // Drawn circle radius 15dp; the magnifier has radius 50dp and is drawn 85dp above its
            // anchor.
            handleRadius = DisplayUtils.dpToPx(15, getActivity());
            loupeRadius = DisplayUtils.dpToPx(50, getActivity());
            loupeOffset = DisplayUtils.dpToPx(85, getActivity());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn once detached, since dp values need the activity.
            if (getActivity() == null) {
                return;
            }
            // Falls back to the canvas size when onMeasure has not recorded one; touchPoint.x is
            // compared to half of this width.
            if (canvasWidth == 0 || canvasHeight == 0) {
                canvasWidth = canvas.getWidth();
                canvasHeight = canvas.getHeight();
            }

            // A fill pass and then a stroke pass over the same eight circles gives each handle an
            // outline.
            overlayPaint.setColor(handleFillColor);
            overlayPaint.setStyle(Paint.Style.FILL);
            overlayPaint.setStrokeWidth(2F);
            canvas.drawCircle(topLeft.x, topLeft.y, handleRadius, overlayPaint);
            canvas.drawCircle(bottomLeft.x, bottomLeft.y, handleRadius, overlayPaint);
            canvas.drawCircle(bottomRight.x, bottomRight.y, handleRadius, overlayPaint);
            canvas.drawCircle(topRight.x, topRight.y, handleRadius, overlayPaint);
            canvas.drawCircle(leftEdgeMid.x, leftEdgeMid.y, handleRadius, overlayPaint);
            canvas.drawCircle(bottomEdgeMid.x, bottomEdgeMid.y, handleRadius, overlayPaint);
            canvas.drawCircle(rightEdgeMid.x, rightEdgeMid.y, handleRadius, overlayPaint);
            canvas.drawCircle(topEdgeMid.x, topEdgeMid.y, handleRadius, overlayPaint);
            overlayPaint.setColor(handleStrokeColor);
            overlayPaint.setStyle(Paint.Style.STROKE);
            overlayPaint.setStrokeWidth(2F);
            canvas.drawCircle(topLeft.x, topLeft.y, handleRadius, overlayPaint);
            canvas.drawCircle(bottomLeft.x, bottomLeft.y, handleRadius, overlayPaint);
            canvas.drawCircle(bottomRight.x, bottomRight.y, handleRadius, overlayPaint);
            canvas.drawCircle(topRight.x, topRight.y, handleRadius, overlayPaint);
            canvas.drawCircle(leftEdgeMid.x, leftEdgeMid.y, handleRadius, overlayPaint);
            canvas.drawCircle(bottomEdgeMid.x, bottomEdgeMid.y, handleRadius, overlayPaint);
            canvas.drawCircle(rightEdgeMid.x, rightEdgeMid.y, handleRadius, overlayPaint);
            canvas.drawCircle(topEdgeMid.x, topEdgeMid.y, handleRadius, overlayPaint);
            // The frame follows corner order 0, 1, 2, 3 and closes back to 0.
            outlinePath.reset();
            outlinePath.moveTo(topLeft.x, topLeft.y);
            outlinePath.lineTo(bottomLeft.x, bottomLeft.y);
            outlinePath.lineTo(bottomRight.x, bottomRight.y);
            outlinePath.lineTo(topRight.x, topRight.y);
            outlinePath.lineTo(topLeft.x, topLeft.y);
            overlayPaint.setColor(frameColor);
            overlayPaint.setStyle(Paint.Style.STROKE);
            overlayPaint.setStrokeWidth(3F);
            canvas.drawPath(outlinePath, overlayPaint);
            // Magnifier: the snapshot in previewPaint is translated and then scaled by 2, so the
            // circle shows the area around dragAnchor enlarged; previewPaint exists only after the
            // first pre-draw pass.
            if (touching) {
                shaderMatrix.reset();
                // Keeps the magnifier at least 1.5 radii above the anchor; 85dp already exceeds
                // 1.5 x 50dp.
                if (loupeRadius * 1.5f > loupeOffset) {
                    loupeOffset = loupeRadius * 1.5f;
                }
                float atanCalc = toolbarOffset + loupeRadius;
                boolean circleAt90 = false;
                float circlePosX = dragAnchor.x;
                float circlePosY = dragAnchor.y;
                // Same as dragAnchor.y - loupeOffset < toolbarOffset: the usual spot straight
                // above the anchor would place the magnifier centre inside the toolbar band, so it
                // swings sideways along an arc instead.
                if (dragAnchor.y - loupeOffset + loupeRadius < toolbarOffset + loupeRadius) {
                    // The angle grows past 90 degrees the nearer the anchor is to the top. Example
                    // with toolbarOffset 0, radius 150px, offset 255px, anchor y 200: 90 + |200 -
                    // 255 + 150| x 180 / 150 = 204 degrees; cos is about -0.91, so the sideways
                    // shift is about 300 x 0.91 = 274 pixels.
                    float angleInDegrees = 90 + (Math.abs(dragAnchor.y - loupeOffset + loupeRadius) * 180 / atanCalc);
                    double newCenterX = loupeRadius * 2 * Math.cos(Math.toRadians(angleInDegrees));
                    // The shift is signed so the magnifier moves towards the middle of the canvas:
                    // touches on the left half push it right, touches on the right half push it
                    // left.
                    if (touchPoint.x < canvasWidth / 2) {
                        newCenterX = -newCenterX;
                        circlePosX = (float) (dragAnchor.x - loupeRadius * 2 * Math.cos(Math.toRadians(angleInDegrees)));
                    } else {
                        circlePosX = (float) (dragAnchor.x + loupeRadius * 2 * Math.cos(Math.toRadians(angleInDegrees)));
                    }
                    //scale the new y center that the circle is below the center of the touchpoint
                    float ratio = (loupeOffset - loupeRadius) / 90;
                    float goingDown = (angleInDegrees - 180) * ratio;
                    double yDec = goingDown;
                    // This second goingDown only feeds the shader offset: |24 x 11 / 1000| = 0.264
                    // snaps to 0.26, plus 1 gives 1.26, then (255 + 150 / 1.26) / 90 x 24 is about
                    // 100 pixels.
                    goingDown = (angleInDegrees - 180) * 11 / 1000;
                    goingDown = Math.abs(goingDown);
                    goingDown = snapScale(goingDown);
                    goingDown = 1 + goingDown;
                    circlePosY = (float) (dragAnchor.y - yDec + loupeRadius * Math.sin(Math.toRadians(angleInDegrees)));
                    ratio = (loupeOffset + loupeRadius / goingDown) / 90;
                    goingDown = (angleInDegrees - 180) * ratio;

                    // The x term uses newCenterX so the magnified content follows the sideways
                    // shift; the y term combines yDec, the sine term and goingDown.
                    shaderMatrix.postTranslate(-(dragAnchor.x - dragAnchor.x / 2 - (float) newCenterX / 2), -(dragAnchor.y - (dragAnchor.y / 2 - (float) (yDec + loupeRadius * Math.sin(Math.toRadians(angleInDegrees))) / 2 - (float) goingDown / 2)));

                    circleAt90 = true;

                } else {
                    // A snapshot point p lands at 2(p + t). Example: anchor (400, 600), offset
                    // 255: t = (-200, -427.5), so the anchor lands at (400, 345), the centre of
                    // the circle drawn below.
                    shaderMatrix.postTranslate(-(dragAnchor.x - dragAnchor.x / 2), -(dragAnchor.y - (dragAnchor.y / 2 - loupeOffset / 2)));
                }
                // Scaling comes after the translation, so the offsets above are in half-size
                // units.
                shaderMatrix.postScale(2, 2);
                previewPaint.getShader().setLocalMatrix(shaderMatrix);
                previewPaint.setFilterBitmap(true);
                previewPaint.setAntiAlias(true);
                previewPaint.setDither(true);
                if(circleAt90){
                    canvas.drawCircle(circlePosX, circlePosY, loupeRadius, previewPaint);
                }else {
                    // Usual position: straight above the anchor by loupeOffset.
                    canvas.drawCircle(dragAnchor.x, dragAnchor.y - loupeOffset, loupeRadius, previewPaint);
                }

            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Records the measured size so onDraw has it before its first call.
            canvasWidth = MeasureSpec.getSize(widthMeasureSpec);
            canvasHeight = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Snap the scale. if the difference is lower than 0.05 snap to 1
     */
    private float snapScale(float scale) {
        // Rounds to two decimals, and values from 0.95 up become 1. Example: 0.264 gives 26, then
        // 0.26; 0.957 gives 96, then 0.96, then 1.
        float result = Math.round(scale * 100f);
        result = result / 100f;
        if (result >= 0.95) {
            result = 1;
        }
        return result;
    }

    /**
     * Save the Result bevor we leave the activity
     */
    private class SaveResultTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
        }

        @Override
        protected String doInBackground(Void... params) {
            // In bypass mode the original file path is returned and the page is left unchanged.
            String path = page.getPath();
            if (!bypassProcessing) {
                //If the Moving of the Edges the paths are changed, so we take the exportscaledImage method
                path = exportScaledImage();
                page.setName(path);
                // The cropped file is loaded at screen size, shrunk to 75% of the preview view and
                // run through the page's filter type.
                Bitmap newBitmap = ValvoNoUtils.loadScaledToScreen(getActivity(), path);
                page.setBitmap(SO_DetectionActivity.getWrapper().applyFilter(
                        ValvoNoUtils.scaleBitmap(newBitmap, (int) (previewImage.getWidth() * 0.75), (int) (previewImage.getHeight() * 0.75)),
                        page.getFilterType()));
                if (exifOrientation != ExifInterface.ORIENTATION_NORMAL || exifOrientation != ExifInterface.ORIENTATION_UNDEFINED) {
                    // Stores the EXIF orientation on the page as a rotation.
                    page.setRotation(ValvoNoUtils.exifOrientationToRotation(exifOrientation));
                }
                if (page.getPageCount() != 1) {
                    page.setBitmap(SO_DetectionActivity.getWrapper().rotateBitmap(page.getBitmap(), page.getPageCount()));
                }
                // Writes the updated page back into the session given to setPageHolder.
                pageHolder.setEngine(page);
            }

            return path;
        }

        public void saveAsync(Void... param) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, param);
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            hideProgressBar();
            // The overlay is taken off the container before the screen is left.
            if (contentContainer != null) {
                if (overlayView != null) {
                    contentContainer.removeView(overlayView);
                }
            }
            // Preview mode exports at once when single output is processed directly, otherwise
            // posts the page on the event bus. Without document editing, a multi-page flow returns
            // to ValvoNoPreviewFragment and a single page is exported; with editing the session
            // goes to EditFragment.
            if (previewMode) {
                if (SO_DetectionActivity.isDirectlyProcessSingleOutput()) {
                    ValvoNoUtils.exportScan(getActivity(), SO_DetectionActivity.getDestinationFileName(), Collections.singletonList(page));
                } else {
                    BaseApplication.getEventBus().post(new ScanEngineHolder(page));
                }
            } else if (!SO_DetectionActivity.isEnableDocumentEditing()) {
                if (SO_DetectionActivity.isAllowMultiplePages()) {
                    ((SO_DetectionActivity) getActivity()).onSpecialBackPressed(pageHolder, ValvoNoPreviewFragment.class);
                } else {
                    List<ScanDocument> pages = new ArrayList<>();
                    pages.add(page);
                    ValvoNoUtils.exportScan(getActivity(), SO_DetectionActivity.getDestinationFileName(), pages);
                }
            } else {
                ((SO_DetectionActivity) getActivity()).onSpecialBackPressed(pageHolder, EditFragment.class);
            }
        }


    }

    /**
     * Recalculates the overlay points for the given corners in the background and shows the overlay again
     */
    private class ApplyCornersTask extends AsyncTask<PointF[], Void, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(PointF[]... params) {
            // calculatePoints runs off the main thread here and reads view sizes; the overlay is
            // rebuilt on the main thread in onPostExecute with the new points.
            if (params[0] != null) {
                calculatePoints(params[0]);
            }
            return null;
        }

        public void applyCornersAsync(PointF[]... params) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(Long qret) {
            super.onPostExecute(qret);
            addCropOverlay();
        }

    }

    /**
     * Async task that finds the corner points in the background
     */
    protected class DetectCornersTask extends AsyncTask<ScanDocument, Void, PointF[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
        }

        @Override
        protected PointF[] doInBackground(ScanDocument... params) {
            // The wrapper searches the page for corners; a null result selects one of the
            // fallbacks in onPostExecute.
            return SO_DetectionActivity.getWrapper().detectCorners(params[0], false);
        }

        @Override
        protected void onPostExecute(PointF[] points) {
            super.onPostExecute(points);
            // Detected corners: only the first four entries are taken, copied into currentCorners
            // and mapped to the overlay.
            if (points != null) {
                fullImageCorners = new PointF[4];
                fullImageCorners[0] = new PointF(0, 0);
                fullImageCorners[1] = new PointF(0, edgeBitmap.getHeight());
                fullImageCorners[2] = new PointF(edgeBitmap.getWidth(), edgeBitmap.getHeight());
                fullImageCorners[3] = new PointF(edgeBitmap.getWidth(), 0);
                currentCorners = new PointF[4];
                currentCorners[0] = points[0];
                currentCorners[1] = points[1];
                currentCorners[2] = points[2];
                currentCorners[3] = points[3];
                calculatePoints(points);
                addCropOverlay();
            } else if (manualCorners != null && manualCorners.size() == 4) {
                float widthFactor = edgeBitmap.getWidth() / (float) manualWidth;
                float heightFactor = edgeBitmap.getHeight() / (float) manualHeight;
                PointF[] manualPoints = new PointF[4];
                manualPoints[0] = new PointF(manualCorners.get(0).x * widthFactor, manualCorners.get(0).y * heightFactor);
                manualPoints[1] = new PointF(manualCorners.get(1).x * widthFactor, manualCorners.get(1).y * heightFactor);
                manualPoints[2] = new PointF(manualCorners.get(2).x * widthFactor, manualCorners.get(2).y * heightFactor);
                manualPoints[3] = new PointF(manualCorners.get(3).x * widthFactor, manualCorners.get(3).y * heightFactor);
                fullImageCorners = new PointF[4];
                fullImageCorners[0] = new PointF(0, 0);
                fullImageCorners[1] = new PointF(0, edgeBitmap.getHeight());
                fullImageCorners[2] = new PointF(edgeBitmap.getWidth(), edgeBitmap.getHeight());
                fullImageCorners[3] = new PointF(edgeBitmap.getWidth(), 0);
                currentCorners = new PointF[4];
                currentCorners[0] = manualPoints[0];
                currentCorners[1] = manualPoints[1];
                currentCorners[2] = manualPoints[2];
                currentCorners[3] = manualPoints[3];
                calculatePoints(manualPoints);
                addCropOverlay();
            } else {
                // No detection and no usable manual corners: the frame covers the whole edge
                // bitmap, with separate PointF objects for currentCorners and fullImageCorners.
                PointF[] defCorners = new PointF[4];
                defCorners[0] = new PointF(0, 0);
                defCorners[1] = new PointF(0, edgeBitmap.getHeight());
                defCorners[2] = new PointF(edgeBitmap.getWidth(), edgeBitmap.getHeight());
                defCorners[3] = new PointF(edgeBitmap.getWidth(), 0);
                currentCorners = new PointF[4];
                currentCorners[0] = new PointF(0, 0);
                currentCorners[1] = new PointF(0, edgeBitmap.getHeight());
                currentCorners[2] = new PointF(edgeBitmap.getWidth(), edgeBitmap.getHeight());
                currentCorners[3] = new PointF(edgeBitmap.getWidth(), 0);
                fullImageCorners = new PointF[4];
                fullImageCorners[0] = defCorners[0];
                fullImageCorners[1] = defCorners[1];
                fullImageCorners[2] = defCorners[2];
                fullImageCorners[3] = defCorners[3];
                calculatePoints(defCorners);
                addCropOverlay();
            }
            // The progress bar shown in onPreExecute is hidden after the overlay is placed, on
            // every path.
            hideProgressBar();
        }
    }

    /**
     * clampPoints on the image bounds  (do not drag corner out of image)
     *
     * @param draggedPoint      the point that is dragged
     * @param unclampedDragged  the point that is draggen without the clamping (saved in the draggedPoint
     * @return Pointf the PointF amended by the current position and the clamping to the screen
     */
    private PointF clampPoint(PointF draggedPoint, PointF unclampedDragged) {
        // Moves draggedPoint in place by the drag delta on each axis whose delta is nonzero; when
        // the predicted touch reaches a bound, the point is pinned one pixel inside it instead.
        // Example: boundsMin.x = 48 and touch x 40 gives x = 49. The same object is returned.
        if (dragDeltaX != 0 && !moveBlocked) {
            if (unclampedDragged.x <= boundsMin.x) {
                draggedPoint.x = boundsMin.x + 1;
            } else if (unclampedDragged.x >= boundsMax.x) {
                draggedPoint.x = boundsMax.x - 1;
            } else {
                draggedPoint.x = draggedPoint.x + dragDeltaX;
            }
        }
        if (dragDeltaY != 0 && !moveBlocked) {
            if (unclampedDragged.y <= boundsMin.y) {
                draggedPoint.y = boundsMin.y + 1;
            } else if (unclampedDragged.y >= boundsMax.y) {
                draggedPoint.y = boundsMax.y - 1;
            } else {
                draggedPoint.y = draggedPoint.y + dragDeltaY;
            }
        }
        return draggedPoint;
    }

    /**
     * Export the Scaled and if it is useed the chanced Corners
     *
     * @return path to the scaled exported image
     */
    private String exportScaledImage() {
        List<PointF> scaledPoints = new ArrayList<>();
        float scaleFactorX;
        float scaleFactorY;
        PointF firstPoint;
        PointF secondPoint;
        PointF thirdPoint;
        PointF fourthPoint;
        // Decodes the full-resolution file and rotates it like the on-screen bitmaps, so the scale
        // factors below relate images in the same orientation.
        Bitmap largeBitmap = BitmapFactory.decodeFile(page.getPath());
        Bitmap rotatedBitmap = SO_DetectionActivity.getWrapper().rotateBitmap(largeBitmap, exifOrientation);
        // Sample size between the rotated full image and the edge bitmap; the stored corners are
        // divided by it.
        int sampleSize = ValvoNoUtils.calculateInSampleSize(rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), edgeBitmap.getWidth(), edgeBitmap.getHeight());
        // Same three cases as calculatePoints, inverted: full-image pixels per overlay pixel.
        // Example: full width 4000, screen width 1080, 32dp = 96px, no padding: 4000 / 984 = about
        // 4.07.
        if (fitWidth) {
            scaleFactorX = scaleFactorY = rotatedBitmap.getWidth() / (float) (screenSize.x - DisplayUtils.dpToPx(32, getActivity()) - horizontalPadding);
        } else if ((screenSize.y - DisplayUtils.dpToPx(32, getActivity()) - toolbarHeight - verticalPadding) >= previewImage.getHeight()) {
            scaleFactorX = scaleFactorY = rotatedBitmap.getWidth() / (float) (screenSize.x - DisplayUtils.dpToPx(32, getActivity()) - horizontalPadding);
        } else {
            scaleFactorX = scaleFactorY = rotatedBitmap.getHeight() / (float) ((screenSize.y - DisplayUtils.dpToPx(32, getActivity()) - toolbarHeight - verticalPadding));
        }
        if (fitWidth) {
            // Removes the 16dp margin, half padding and imageOffset that calculatePoints added,
            // then scales up. Example: x 458 gives (458 - 48) x 4.07, about 1667.
            firstPoint = new PointF((topLeft.x - DisplayUtils.dpToPx(16, getActivity()) - horizontalPadding / 2) * scaleFactorX, (topLeft.y - imageOffset) * scaleFactorY);
            secondPoint = new PointF((bottomLeft.x - DisplayUtils.dpToPx(16, getActivity()) - horizontalPadding / 2) * scaleFactorX, (bottomLeft.y - imageOffset) * scaleFactorX);
            thirdPoint = new PointF((bottomRight.x - DisplayUtils.dpToPx(16, getActivity()) - horizontalPadding / 2) * scaleFactorX, (bottomRight.y - imageOffset) * scaleFactorY);
            fourthPoint = new PointF((topRight.x - DisplayUtils.dpToPx(16, getActivity()) - horizontalPadding / 2) * scaleFactorX, (topRight.y - imageOffset) * scaleFactorY);
        } else {
            firstPoint = new PointF((topLeft.x - imageOffset) * scaleFactorX, (topLeft.y - DisplayUtils.dpToPx(16, getActivity()) - verticalPadding / 2) * scaleFactorY);
            secondPoint = new PointF((bottomLeft.x - imageOffset) * scaleFactorX, (bottomLeft.y - DisplayUtils.dpToPx(16, getActivity()) - verticalPadding / 2) * scaleFactorY);
            thirdPoint = new PointF((bottomRight.x - imageOffset) * scaleFactorX, (bottomRight.y - DisplayUtils.dpToPx(16, getActivity()) - verticalPadding / 2) * scaleFactorY);
            fourthPoint = new PointF((topRight.x - imageOffset) * scaleFactorX, (topRight.y - DisplayUtils.dpToPx(16, getActivity()) - verticalPadding / 2) * scaleFactorY);
        }
        scaledPoints.add(firstPoint);
        scaledPoints.add(secondPoint);
        scaledPoints.add(thirdPoint);
        scaledPoints.add(fourthPoint);
        List<PointF> imageCorners = new ArrayList<>();
        for (PointF corner : scaledPoints) {
            // Corners divided by the sample size are stored on the page, so a later visit can
            // reuse them through layoutReadyListener or ScaleImageTask.
            imageCorners.add(new PointF(corner.x / sampleSize, corner.y / sampleSize));
        }
        page.setCorners(false, imageCorners);
        // The crop itself uses the full-resolution points, limited by the activity's maximum pixel
        // count; the path of the resulting file is returned.
        return SO_DetectionActivity.getWrapper().cropAndSave(page, scaledPoints, getActivity(), SO_DetectionActivity.getMaxImagePixels());
    }


    /**
     * Add the CropOverlay on the screen and handle the moving of the edges and corners
     */
    private void addCropOverlay() {
        // Nothing is attached once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        previewImage.setImageBitmap(displayBitmap);
        // An earlier overlay is removed only while it is still in contentContainer, so repeated
        // calls leave a single overlay.
        if (overlayView != null && overlayView.getParent() == contentContainer) {
            contentContainer.removeView(overlayView);
        }
        overlayView = new CornerOverlayView(getActivity());
        // Fresh magnifier and drag state for the new overlay; both deltas start at zero so no
        // earlier movement is applied.
        shaderMatrix = new Matrix();
        dragAnchor = new PointF(0, 0);
        touchPoint = new PointF(0, 0);
        lastTouch = new PointF(0, 0);
        dragDeltaX = 0;
        dragDeltaY = 0;

        // Without manual crop the overlay only draws the frame; no touch listener is set.
        if (SO_DetectionActivity.isAllowManualCrop()) {
            overlayView.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each event first keeps touchPoint inside the image bounds; the handle
                    // hit-tests below use the raw position.
                    if (event.getX() < boundsMin.x) {
                        touchPoint.x = boundsMin.x;
                    } else if (event.getX() > boundsMax.x) {
                        touchPoint.x = boundsMax.x;
                    } else {
                        touchPoint.x = event.getX();
                    }
                    if (event.getY() < boundsMin.y) {
                        touchPoint.y = boundsMin.y;
                    } else if (event.getY() > boundsMax.y) {
                        touchPoint.y = boundsMax.y;
                    } else {
                        touchPoint.y = event.getY();
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // Corners are tested before edges, so where rects overlap the corner
                            // wins.
                            if (topLeftHandle.contains(event.getX(), event.getY())) {
                                activeHandle = 0;
                                dragAnchor.x = topLeftHandle.centerX();
                                dragAnchor.y = topLeftHandle.centerY();
                            } else if (bottomLeftHandle.contains(event.getX(), event.getY())) {
                                activeHandle = 1;
                                dragAnchor.x = bottomLeftHandle.centerX();
                                dragAnchor.y = bottomLeftHandle.centerY();
                            } else if (bottomRightHandle.contains(event.getX(), event.getY())) {
                                activeHandle = 2;
                                dragAnchor.x = bottomRightHandle.centerX();
                                dragAnchor.y = bottomRightHandle.centerY();
                            } else if (topRightHandle.contains(event.getX(), event.getY())) {
                                activeHandle = 3;
                                dragAnchor.x = topRightHandle.centerX();
                                dragAnchor.y = topRightHandle.centerY();
                            } else if (leftEdgeHandle.contains(event.getX(), event.getY())) {
                                activeHandle = 4;
                                dragAnchor.x = leftEdgeHandle.centerX();
                                dragAnchor.y = leftEdgeHandle.centerY();
                            } else if (bottomEdgeHandle.contains(event.getX(), event.getY())) {
                                activeHandle = 5;
                                dragAnchor.x = bottomEdgeHandle.centerX();
                                dragAnchor.y = bottomEdgeHandle.centerY();
                            } else if (rightEdgeHandle.contains(event.getX(), event.getY())) {
                                activeHandle = 6;
                                dragAnchor.x = rightEdgeHandle.centerX();
                                dragAnchor.y = rightEdgeHandle.centerY();
                            } else if (topEdgeHandle.contains(event.getX(), event.getY())) {
                                activeHandle = 7;
                                dragAnchor.x = topEdgeHandle.centerX();
                                dragAnchor.y = topEdgeHandle.centerY();
                            } else {
                                // Returning false on DOWN leaves the gesture unhandled by this
                                // listener.
                                return false;
                            }
                            lastTouch.x = event.getX();
                            lastTouch.y = event.getY();
                            // Magnifier appears as soon as a handle is grabbed.
                            touching = true;
                            overlayView.invalidate();
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            // Deltas are truncated to whole pixels before use.
                            dragDeltaX = (int) (event.getX() - lastTouch.x);
                            dragDeltaY = (int) (event.getY() - lastTouch.y);
                            // touchPoint, already set from this event, is pushed one delta
                            // further; clampPoint tests this value against the bounds.
                            touchPoint.x += (int) ((float) dragDeltaX);
                            touchPoint.y += (int) ((float) dragDeltaY);
                            //Alle ebenen mitdraggen, wenn der Rand draggt
                            switch (activeHandle) {
                                // Corner drag: the corner moves, the snapshots are refreshed, its
                                // two adjacent midpoints follow and the magnifier anchor moves by
                                // the same clamped step; the hit rects catch up on ACTION_UP.
                                case 0: {
                                    topLeft = clampPoint(topLeft, touchPoint);
                                    updateCornerCopies();
                                    leftEdgeMid.x = (topLeft.x + bottomLeft.x) / 2;
                                    leftEdgeMid.y = (topLeft.y + bottomLeft.y) / 2;
                                    topEdgeMid.x = (topLeft.x + topRight.x) / 2;
                                    topEdgeMid.y = (topLeft.y + topRight.y) / 2;
                                    dragAnchor = clampPoint(dragAnchor, touchPoint);
                                    break;
                                }
                                case 1: {
                                    bottomLeft = clampPoint(bottomLeft, touchPoint);
                                    updateCornerCopies();
                                    leftEdgeMid.x = (bottomLeft.x + topLeft.x) / 2;
                                    leftEdgeMid.y = (bottomLeft.y + topLeft.y) / 2;
                                    bottomEdgeMid.x = (bottomLeft.x + bottomRight.x) / 2;
                                    bottomEdgeMid.y = (bottomLeft.y + bottomRight.y) / 2;
                                    dragAnchor = clampPoint(dragAnchor, touchPoint);
                                    break;
                                }
                                case 2: {
                                    bottomRight = clampPoint(bottomRight, touchPoint);
                                    updateCornerCopies();
                                    bottomEdgeMid.x = (bottomRight.x + bottomLeft.x) / 2;
                                    bottomEdgeMid.y = (bottomRight.y + bottomLeft.y) / 2;
                                    rightEdgeMid.x = (bottomRight.x + topRight.x) / 2;
                                    rightEdgeMid.y = (bottomRight.y + topRight.y) / 2;
                                    dragAnchor = clampPoint(dragAnchor, touchPoint);
                                    break;
                                }
                                case 3: {
                                    topRight = clampPoint(topRight, touchPoint);
                                    updateCornerCopies();
                                    rightEdgeMid.x = (topRight.x + bottomRight.x) / 2;
                                    rightEdgeMid.y = (topRight.y + bottomRight.y) / 2;
                                    topEdgeMid.x = (topRight.x + topLeft.x) / 2;
                                    topEdgeMid.y = (topRight.y + topLeft.y) / 2;
                                    dragAnchor = clampPoint(dragAnchor, touchPoint);
                                    break;
                                }
                                case 4: {
                                    //left edge moves topLeft and bottomLeft
                                    //calculate original and  new positions
                                    float[] oldPositionTopLeft = {-1, topLeftCopy.x, topLeftCopy.y, bottomLeftCopy.x, bottomLeftCopy.y};
                                    // Edge drag: adjustCorners takes the edge from the corner
                                    // snapshots plus the moved midpoint, and SO_CornerPoint
                                    // combines the result with each neighbouring edge to give the
                                    // two new corners, which are assignable to PointF.
                                    float[] newPositionTopLeft = ValvoNoUtils.adjustCorners(oldPositionTopLeft, leftEdgeMid.x + dragDeltaX, leftEdgeMid.y + dragDeltaY);
                                    SO_CornerPoint newTopLeft = new SO_CornerPoint(new float[]{-1, topLeft.x, topLeft.y, topRight.x, topRight.y}, newPositionTopLeft);
                                    SO_CornerPoint newBottomLeft = new SO_CornerPoint(newPositionTopLeft, new float[]{-1, bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y});
                                    //check bounds
                                    if (newTopLeft.x < boundsMin.x || newTopLeft.x > boundsMax.x || newTopLeft.y < boundsMin.y || newTopLeft.y > boundsMax.y) {
                                        // If either new corner leaves the bounds the whole step is
                                        // skipped; lastTouch still advances after the switch, so
                                        // this movement is not applied later.
                                        break;
                                    }
                                    if (newBottomLeft.x < boundsMin.x || newBottomLeft.x > boundsMax.x || newBottomLeft.y < boundsMin.y || newBottomLeft.y > boundsMax.y) {
                                        break;
                                    }
                                    //save new positions and update handle positions
                                    topLeft = newTopLeft;
                                    bottomLeft = newBottomLeft;
                                    //update edge midpoints
                                    leftEdgeMid.x = (topLeft.x + bottomLeft.x) / 2;
                                    leftEdgeMid.y = (topLeft.y + bottomLeft.y) / 2;
                                    bottomEdgeMid.x = (bottomLeft.x + bottomRight.x) / 2;
                                    bottomEdgeMid.y = (bottomLeft.y + bottomRight.y) / 2;
                                    topEdgeMid.x = (topLeft.x + topRight.x) / 2;
                                    topEdgeMid.y = (topLeft.y + topRight.y) / 2;
                                    // The anchor jumps to the new midpoint and the hit rects
                                    // follow at once, unlike corner drags.
                                    dragAnchor = ValvoNoUtils.copyPoint(leftEdgeMid);
                                    //update handle rects
                                    updateHandleRects(activeHandle, leftEdgeMid.x, leftEdgeMid.y);
                                    break;
                                }
                                case 5: {
                                    //bottom edge moves bottomLeft and bottomRight
                                    //calculate original and  new positions
                                    float[] oldPositionBottomLeft = {-1, bottomLeftCopy.x, bottomLeftCopy.y, bottomRightCopy.x, bottomRightCopy.y};
                                    // Bottom edge: same steps with the bottom snapshots; the new
                                    // corners come from the left and right edges.
                                    float[] newPositionBottomLeft = ValvoNoUtils.adjustCorners(oldPositionBottomLeft, bottomEdgeMid.x + dragDeltaX, bottomEdgeMid.y + dragDeltaY);
                                    SO_CornerPoint newBottomLeft = new SO_CornerPoint(new float[]{-1, topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y}, newPositionBottomLeft);
                                    SO_CornerPoint newBottomRight = new SO_CornerPoint(newPositionBottomLeft, new float[]{-1, topRight.x, topRight.y, bottomRight.x, bottomRight.y});
                                    //check bounds
                                    if (newBottomLeft.x < boundsMin.x || newBottomLeft.x > boundsMax.x || newBottomLeft.y < boundsMin.y || newBottomLeft.y > boundsMax.y) {
                                        break;
                                    }
                                    if (newBottomRight.x < boundsMin.x || newBottomRight.x > boundsMax.x || newBottomRight.y < boundsMin.y || newBottomRight.y > boundsMax.y) {
                                        break;
                                    }
                                    //save new positions and update handle positions
                                    bottomLeft = newBottomLeft;
                                    bottomRight = newBottomRight;
                                    //update edge midpoints
                                    bottomEdgeMid.x = (bottomLeft.x + bottomRight.x) / 2;
                                    bottomEdgeMid.y = (bottomLeft.y + bottomRight.y) / 2;
                                    leftEdgeMid.x = (topLeft.x + bottomLeft.x) / 2;
                                    leftEdgeMid.y = (topLeft.y + bottomLeft.y) / 2;
                                    rightEdgeMid.x = (bottomRight.x + topRight.x) / 2;
                                    rightEdgeMid.y = (bottomRight.y + topRight.y) / 2;
                                    dragAnchor = ValvoNoUtils.copyPoint(bottomEdgeMid);
                                    //update handle rects
                                    updateHandleRects(activeHandle, bottomEdgeMid.x, bottomEdgeMid.y);
                                    break;
                                }
                                case 6: {
                                    //right edge moves topRight and bottomRight
                                    //calculate original and  new positions
                                    float[] oldPositionTopRight = {-1, topRightCopy.x, topRightCopy.y, bottomRightCopy.x, bottomRightCopy.y};
                                    // Right edge: same steps with the right-hand snapshots; the
                                    // new corners come from the bottom and top edges.
                                    float[] newPositionTopRight = ValvoNoUtils.adjustCorners(oldPositionTopRight, rightEdgeMid.x + dragDeltaX, rightEdgeMid.y + dragDeltaY);
                                    SO_CornerPoint newBottomRight = new SO_CornerPoint(new float[]{-1, bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y}, newPositionTopRight);
                                    SO_CornerPoint newTopRight = new SO_CornerPoint(newPositionTopRight, new float[]{-1, topLeft.x, topLeft.y, topRight.x, topRight.y});
                                    //check bounds
                                    if (newTopRight.x < boundsMin.x || newTopRight.x > boundsMax.x || newTopRight.y < boundsMin.y || newTopRight.y > boundsMax.y) {
                                        break;
                                    }
                                    if (newBottomRight.x < boundsMin.x || newBottomRight.x > boundsMax.x || newBottomRight.y < boundsMin.y || newBottomRight.y > boundsMax.y) {
                                        break;
                                    }
                                    //save new positions and update handle positions
                                    topRight = newTopRight;
                                    bottomRight = newBottomRight;
                                    //update edge midpoints
                                    rightEdgeMid.x = (bottomRight.x + topRight.x) / 2;
                                    rightEdgeMid.y = (bottomRight.y + topRight.y) / 2;
                                    bottomEdgeMid.x = (bottomLeft.x + bottomRight.x) / 2;
                                    bottomEdgeMid.y = (bottomLeft.y + bottomRight.y) / 2;
                                    topEdgeMid.x = (topLeft.x + topRight.x) / 2;
                                    topEdgeMid.y = (topLeft.y + topRight.y) / 2;
                                    dragAnchor = ValvoNoUtils.copyPoint(rightEdgeMid);
                                    //update handle rects
                                    updateHandleRects(activeHandle, rightEdgeMid.x, rightEdgeMid.y);
                                    break;
                                }
                                case 7: {
                                    //top edge moves topLeft and topRight
                                    //calculate original and  new positions
                                    float[] oldPositionTopLeft = {-1, topLeftCopy.x, topLeftCopy.y, topRightCopy.x, topRightCopy.y};
                                    // Top edge: same steps with the top snapshots; the new corners
                                    // come from the right and left edges.
                                    float[] newPositionTopLeft = ValvoNoUtils.adjustCorners(oldPositionTopLeft, topEdgeMid.x + dragDeltaX, topEdgeMid.y + dragDeltaY);
                                    SO_CornerPoint newTopRight = new SO_CornerPoint(new float[]{-1, topRight.x, topRight.y, bottomRight.x, bottomRight.y}, newPositionTopLeft);
                                    SO_CornerPoint newTopLeft = new SO_CornerPoint(newPositionTopLeft, new float[]{-1, topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y});
                                    //check bounds
                                    if (newTopRight.x < boundsMin.x || newTopRight.x > boundsMax.x || newTopRight.y < boundsMin.y || newTopRight.y > boundsMax.y) {
                                        break;
                                    }
                                    if (newTopLeft.x < boundsMin.x || newTopLeft.x > boundsMax.x || newTopLeft.y < boundsMin.y || newTopLeft.y > boundsMax.y) {
                                        break;
                                    }
                                    //save new positions and update handle positions
                                    topRight = newTopRight;
                                    topLeft = newTopLeft;
                                    //update edge midpoints
                                    topEdgeMid.x = (topLeft.x + topRight.x) / 2;
                                    topEdgeMid.y = (topLeft.y + topRight.y) / 2;
                                    leftEdgeMid.x = (topLeft.x + bottomLeft.x) / 2;
                                    leftEdgeMid.y = (topLeft.y + bottomLeft.y) / 2;
                                    rightEdgeMid.x = (topRight.x + bottomRight.x) / 2;
                                    rightEdgeMid.y = (topRight.y + bottomRight.y) / 2;
                                    dragAnchor = ValvoNoUtils.copyPoint(topEdgeMid);
                                    //update handle rects
                                    updateHandleRects(activeHandle, topEdgeMid.x, topEdgeMid.y);
                                    break;
                                }
                                // No active handle: the MOVE is reported unhandled.
                                default: {
                                    return false;
                                }
                            }
                            // Recorded after the switch, including skipped edge steps, so the next
                            // delta is measured from here.
                            lastTouch.x = event.getX();
                            lastTouch.y = event.getY();
                            touching = true;
                            overlayView.invalidate();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            // On lift the active handle's rect and its neighbours move to the
                            // anchor; with no active handle updateHandleRects returns false and
                            // the event is unhandled.
                            if (updateHandleRects(activeHandle, dragAnchor.x, dragAnchor.y)) {
                                moveBlocked = false;
                                touching = false;
                                activeHandle = -1;
                                overlayView.invalidate();
                                return true;
                            } else {
                                return false;
                            }
                        }
                        case MotionEvent.ACTION_CANCEL: {
                            // Cancel clears the drag state whether or not a handle was active.
                            moveBlocked = false;
                            touching = false;
                            activeHandle = -1;
                            overlayView.invalidate();
                            return true;
                        }
                        default:
                            // Other actions are consumed without effect.
                            return true;
                    }
                    return true;
                }
            });

        }

        if (contentContainer != null) {
            // The overlay spans the whole container on top of the image.
            RelativeLayout.LayoutParams overlayLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentContainer.addView(overlayView, overlayLayoutParams);
        }
        // Clearing this lets the done button save once the overlay is placed.
        layoutReady = false;
    }

    /**
     * Detect the Corners the New
     */
    private void detectCorners() {
        // Uses execute, the default serial executor, unlike the other tasks here.
        new DetectCornersTask().execute(page);
    }

    private void updateCornerCopies() {
        // Refreshes the snapshot fields from the live corners after a corner drag; edge drags read
        // these.
        topLeftCopy = ValvoNoUtils.copyPoint(topLeft);
        bottomLeftCopy = ValvoNoUtils.copyPoint(bottomLeft);
        bottomRightCopy = ValvoNoUtils.copyPoint(bottomRight);
        topRightCopy = ValvoNoUtils.copyPoint(topRight);
    }

    public void setPageHolder(ScanSession holder) {
        // Must be called before onCreateView, which reads page; SaveResultTask writes the page
        // back into this session.
        pageHolder = holder;
        page = holder.getEngine();
    }

    public void setPreviewMode(boolean previewMode) {
        // Read in onCreateView and onResume, so it must be set before the view is created.
        this.previewMode = previewMode;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    /**
     * recycle the whole contentContainer
     *
     * @param view contentContainer
     */
    private void recycleViews(View view) {
        // Detaches each background drawable's callback depth-first, then empties each ViewGroup
        // after its children are handled.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleViews(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * recalculates all positions and overlay after layout is complete
     */
    private void recalculateAfterLayout() {
        // Nothing to recompute before ScaleImageTask and corner detection have both finished.
        if (displayBitmap == null || edgeBitmap == null || currentCorners == null) {
            return;
        }
        // Rebuilds points from currentCorners, so manual drags are replaced by the detected frame
        // after a relayout.
        calculatePoints(currentCorners);
        if (contentContainer != null) {
            contentContainer.removeView(overlayView);
        }
        addCropOverlay();
    }

    /**
     * Update the hasndlerect
     *
     * @param index   Index of the Corner
     * @param centerX the new centerpoint
     * @return if the move is valid
     */
    private boolean updateHandleRects(int index, float centerX, float centerY) {
        // Corner index: its rect moves to the given centre and the two adjacent edge rects to the
        // midpoints between that centre and each neighbour. Edge index: its rect moves to the
        // centre, and the two corners it moved plus the two edges it touches are rebuilt from the
        // live points. Any other index returns false and changes nothing.
        switch (index) {
            case 0: {
                topLeftHandle = new RectF(centerX - DisplayUtils.dpToPx(20, getActivity()), centerY - DisplayUtils.dpToPx(20, getActivity()), centerX + DisplayUtils.dpToPx(20, getActivity()), centerY + DisplayUtils.dpToPx(20, getActivity()));
                leftEdgeHandle = new RectF(
                        (bottomLeft.x + centerX) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (bottomLeft.y + centerY) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (bottomLeft.x + centerX) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (bottomLeft.y + centerY) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                topEdgeHandle = new RectF(
                        (topRight.x + centerX) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topRight.y + centerY) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (centerX + topRight.x) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (centerY + topRight.y) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                break;
            }
            case 1: {
                bottomLeftHandle = new RectF(centerX - DisplayUtils.dpToPx(20, getActivity()), centerY - DisplayUtils.dpToPx(20, getActivity()), centerX + DisplayUtils.dpToPx(20, getActivity()), centerY + DisplayUtils.dpToPx(20, getActivity()));
                leftEdgeHandle = new RectF(
                        (topLeft.x + centerX) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.y + centerY) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.x + centerX) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.y + centerY) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                bottomEdgeHandle = new RectF(
                        (bottomRight.x + centerX) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (bottomRight.y + centerY) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (centerX + bottomRight.x) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (centerY + bottomRight.y) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                break;
            }
            case 2: {
                bottomRightHandle = new RectF(centerX - DisplayUtils.dpToPx(20, getActivity()), centerY - DisplayUtils.dpToPx(20, getActivity()), centerX + DisplayUtils.dpToPx(20, getActivity()), centerY + DisplayUtils.dpToPx(20, getActivity()));
                bottomEdgeHandle = new RectF(
                        (bottomLeft.x + centerX) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (bottomLeft.y + centerY) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (bottomLeft.x + centerX) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (bottomLeft.y + centerY) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                rightEdgeHandle = new RectF(
                        (topRight.x + centerX) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topRight.y + centerY) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (centerX + topRight.x) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (centerY + topRight.y) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                break;
            }
            case 3: {
                topRightHandle = new RectF(centerX - DisplayUtils.dpToPx(20, getActivity()), centerY - DisplayUtils.dpToPx(20, getActivity()), centerX + DisplayUtils.dpToPx(20, getActivity()), centerY + DisplayUtils.dpToPx(20, getActivity()));
                rightEdgeHandle = new RectF(
                        (bottomRight.x + centerX) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (bottomRight.y + centerY) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (bottomRight.x + centerX) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (bottomRight.y + centerY) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                topEdgeHandle = new RectF(
                        (topLeft.x + centerX) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.y + centerY) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (centerX + topLeft.x) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (centerY + topLeft.y) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                break;
            }
            case 4: {
                // Edge cases only rebuild rects; the points were already set during MOVE.
                leftEdgeHandle = new RectF(centerX - DisplayUtils.dpToPx(20, getActivity()), centerY - DisplayUtils.dpToPx(20, getActivity()), centerX + DisplayUtils.dpToPx(20, getActivity()), centerY + DisplayUtils.dpToPx(20, getActivity()));

                topLeftHandle = new RectF(topLeft.x - DisplayUtils.dpToPx(20, getActivity()), topLeft.y - DisplayUtils.dpToPx(20, getActivity()), topLeft.x + DisplayUtils.dpToPx(20, getActivity()), topLeft.y + DisplayUtils.dpToPx(20, getActivity()));
                bottomLeftHandle = new RectF(bottomLeft.x - DisplayUtils.dpToPx(20, getActivity()), bottomLeft.y - DisplayUtils.dpToPx(20, getActivity()), bottomLeft.x + DisplayUtils.dpToPx(20, getActivity()), bottomLeft.y + DisplayUtils.dpToPx(20, getActivity()));
                bottomEdgeHandle = new RectF(
                        (bottomLeft.x + bottomRight.x) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (bottomLeft.y + bottomRight.y) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (bottomLeft.x + bottomRight.x) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (bottomLeft.y + bottomRight.y) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                topEdgeHandle = new RectF(
                        (topLeft.x + topRight.x) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.y + topRight.y) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.x + topRight.x) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.y + topRight.y) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                break;
            }
            case 5: {
                bottomEdgeHandle = new RectF(centerX - DisplayUtils.dpToPx(20, getActivity()), centerY - DisplayUtils.dpToPx(20, getActivity()), centerX + DisplayUtils.dpToPx(20, getActivity()), centerY + DisplayUtils.dpToPx(20, getActivity()));

                bottomLeftHandle = new RectF(bottomLeft.x - DisplayUtils.dpToPx(20, getActivity()), bottomLeft.y - DisplayUtils.dpToPx(20, getActivity()), bottomLeft.x + DisplayUtils.dpToPx(20, getActivity()), bottomLeft.y + DisplayUtils.dpToPx(20, getActivity()));
                bottomRightHandle = new RectF(bottomRight.x - DisplayUtils.dpToPx(20, getActivity()), bottomRight.y - DisplayUtils.dpToPx(20, getActivity()), bottomRight.x + DisplayUtils.dpToPx(20, getActivity()), bottomRight.y + DisplayUtils.dpToPx(20, getActivity()));
                leftEdgeHandle = new RectF(
                        (topLeft.x + bottomLeft.x) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.y + bottomLeft.y) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.x + bottomLeft.x) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.y + bottomLeft.y) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                rightEdgeHandle = new RectF(
                        (bottomRight.x + topRight.x) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (bottomRight.y + topRight.y) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (bottomRight.x + topRight.x) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (bottomRight.y + topRight.y) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                break;
            }
            case 6: {
                rightEdgeHandle = new RectF(centerX - DisplayUtils.dpToPx(20, getActivity()), centerY - DisplayUtils.dpToPx(20, getActivity()), centerX + DisplayUtils.dpToPx(20, getActivity()), centerY + DisplayUtils.dpToPx(20, getActivity()));

                bottomRightHandle = new RectF(bottomRight.x - DisplayUtils.dpToPx(20, getActivity()), bottomRight.y - DisplayUtils.dpToPx(20, getActivity()), bottomRight.x + DisplayUtils.dpToPx(20, getActivity()), bottomRight.y + DisplayUtils.dpToPx(20, getActivity()));
                topRightHandle = new RectF(topRight.x - DisplayUtils.dpToPx(20, getActivity()), topRight.y - DisplayUtils.dpToPx(20, getActivity()), topRight.x + DisplayUtils.dpToPx(20, getActivity()), topRight.y + DisplayUtils.dpToPx(20, getActivity()));
                bottomEdgeHandle = new RectF(
                        (bottomLeft.x + bottomRight.x) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (bottomLeft.y + bottomRight.y) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (bottomLeft.x + bottomRight.x) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (bottomLeft.y + bottomRight.y) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                topEdgeHandle = new RectF(
                        (topLeft.x + topRight.x) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.y + topRight.y) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.x + topRight.x) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.y + topRight.y) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                break;
            }
            case 7: {
                topEdgeHandle = new RectF(centerX - DisplayUtils.dpToPx(20, getActivity()), centerY - DisplayUtils.dpToPx(20, getActivity()), centerX + DisplayUtils.dpToPx(20, getActivity()), centerY + DisplayUtils.dpToPx(20, getActivity()));

                topLeftHandle = new RectF(topLeft.x - DisplayUtils.dpToPx(20, getActivity()), topLeft.y - DisplayUtils.dpToPx(20, getActivity()), topLeft.x + DisplayUtils.dpToPx(20, getActivity()), topLeft.y + DisplayUtils.dpToPx(20, getActivity()));
                topRightHandle = new RectF(topRight.x - DisplayUtils.dpToPx(20, getActivity()), topRight.y - DisplayUtils.dpToPx(20, getActivity()), topRight.x + DisplayUtils.dpToPx(20, getActivity()), topRight.y + DisplayUtils.dpToPx(20, getActivity()));
                leftEdgeHandle = new RectF(
                        (topLeft.x + bottomLeft.x) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.y + bottomLeft.y) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.x + bottomLeft.x) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (topLeft.y + bottomLeft.y) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                rightEdgeHandle = new RectF(
                        (topRight.x + bottomRight.x) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topRight.y + bottomRight.y) / 2 - DisplayUtils.dpToPx(20, getActivity()),
                        (topRight.x + bottomRight.x) / 2 + DisplayUtils.dpToPx(20, getActivity()),
                        (topRight.y + bottomRight.y) / 2 + DisplayUtils.dpToPx(20, getActivity())
                );
                break;
            }
            default: {
                return false;
            }
        }
        return true;
    }

    /**
     * create a bitmap from the given view
     *
     * @param view the viewgroup to Capture
     */
    private Bitmap captureBitmap(View view) {
        if (view != null) {
            // Draws the background, or white when there is none, then the view itself into an
            // ARGB_8888 bitmap of the view's current size; Bitmap.createBitmap rejects a width or
            // height of zero.
            Bitmap result = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
            return result;
        }
        return null;
    }

    @Override
    protected boolean isToolbarEnabled() {
        // Base-class hooks: this screen has no base toolbar, swipe refresh, scrollable view or
        // menu.
        return false;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected ViewGroup getScrollableView() {
        return null;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything below needs contentContainer; without it only rootView is returned.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        //Initialize the Controls
        if (contentContainer != null) {
            inflater.inflate(LayoutResources.fragment_ds_edgedetection, contentContainer, true);
            contentContainer.setClickable(true);
            //Get the exif/orientation
            try {
                ExifInterface exif = new ExifInterface(page.getPath());
                // A missing or unreadable file only logs; exifOrientation then stays
                // ORIENTATION_NORMAL.
                exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            //Create Screen Resolution
            screenSize = ValvoNoUtils.getDisplaySize(getActivity().getWindowManager());
            //Get the ImageViews
            previewImage = rootView.findViewById(ViewIds.preview_imageview);
            //Get the Original Bitmap
            originalBitmap = page.getBitmap();
            //Scale The Picture on Backgroundthread
            showProgressBar();
            // Decoding runs in the background; corners are handled only after it finishes.
            new ScaleImageTask().scaleAsync();
            //Initiate the Toolbars
            toolbar3 = contentContainer.findViewById(ViewIds.ds_edit_toolbar);
            if (toolbar3 != null) {
                toolbar3.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The menu resize item toggles between the detected frame and the full
                        // image, as the resize holder below does; save starts SaveResultTask.
                        // Returning false leaves the click unconsumed.
                        if (item.getItemId() == ViewIds.action_resize) {
                            if (currentCorners != null) {
                                if (smallCorners) {
                                    item.setIcon(LayoutHelper.colorizeIcon(getResources().getDrawable(DrawableResources.default_ds_edge_big), SO_DetectionActivity.getSubToolbarButtonColor(getActivity())));
                                    new ApplyCornersTask().applyCornersAsync(currentCorners);
                                    smallCorners = false;
                                } else {
                                    item.setIcon(LayoutHelper.colorizeIcon(getResources().getDrawable(DrawableResources.default_ds_edge_small), SO_DetectionActivity.getSubToolbarButtonColor(getActivity())));
                                    new ApplyCornersTask().applyCornersAsync(fullImageCorners);
                                    smallCorners = true;
                                }
                            }
                        } else if (item.getItemId() == ViewIds.action_save) {
                            new SaveResultTask().saveAsync();
                        }
                        return false;
                    }
                });
                // Toolbar takes the primary colour from the activity's configuration.
                toolbar3.setBackgroundColor(SO_DetectionActivity.getPrimaryColor(getActivity()));
                RelativeLayout resizeHolder = toolbar3.findViewById(ViewIds.edge_subbar_resize);
                if (resizeHolder != null) {
                    TextView resizeText = resizeHolder.findViewById(ViewIds.edge_subbar_preview_redo);
                    ImageView resizeIcon = resizeHolder.findViewById(ViewIds.edge_subbar_resize_icon);
                    if (resizeText != null && resizeIcon != null) {
                        // Preview mode shows the text label and hides the icon; otherwise the
                        // reverse.
                        resizeText.setVisibility((previewMode ? View.VISIBLE : View.GONE));
                        resizeText.setTextColor(SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
                        resizeIcon.setVisibility((previewMode ? View.GONE : View.VISIBLE));
                    }
                    resizeHolder.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // In preview mode this button discards the page: an EmptyScanPage
                            // event is posted and the page files are deleted.
                            if (previewMode) {
                                BaseApplication.getEventBus().post(new EmptyScanPage());
                                if (page != null && page.getPath() != null) {
                                    ValvoNoUtils.deleteScanFiles(page);
                                }
                            } else if (currentCorners != null) {
                                // Toggle: calculatePoints runs with the chosen corners and the
                                // overlay is rebuilt; nothing happens before currentCorners
                                // exists.
                                if (smallCorners) {
                                    setResizeIcon(LayoutHelper.colorizeIcon(getResources().getDrawable(DrawableResources.default_ds_edge_big), SO_DetectionActivity.getSubToolbarButtonColor(getActivity())));
                                    new ApplyCornersTask().applyCornersAsync(currentCorners);
                                    smallCorners = false;
                                } else {
                                    setResizeIcon(LayoutHelper.colorizeIcon(getResources().getDrawable(DrawableResources.default_ds_edge_small), SO_DetectionActivity.getSubToolbarButtonColor(getActivity())));
                                    new ApplyCornersTask().applyCornersAsync(fullImageCorners);
                                    smallCorners = true;
                                }
                            }
                        }
                    });
                }
                RelativeLayout saveHolder = toolbar3.findViewById(ViewIds.edge_subbar_done);
                if (saveHolder != null) {
                    TextView saveText = saveHolder.findViewById(ViewIds.edge_subbar_preview_done);
                    ImageView saveIcon = saveHolder.findViewById(ViewIds.edge_subbar_done_icon);
                    if (saveText != null && saveIcon != null) {
                        saveText.setVisibility((previewMode ? View.VISIBLE : View.GONE));
                        saveText.setTextColor(SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
                        saveIcon.setVisibility((previewMode ? View.GONE : View.VISIBLE));
                    }
                    saveHolder.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Saving is held off while layoutReady is set and manual crop is on,
                            // which covers the time corner detection is running.
                            if (!layoutReady || !SO_DetectionActivity.isAllowManualCrop()) {
                                new SaveResultTask().saveAsync();
                            }
                        }
                    });
                }

            }
            // Tints the icons after the toolbar is set up.
            setResizeIconColors();
        }
        return rootView;
    }

    private void setResizeIconColors() {
        // Tints the background drawables of the resize and done icons with the sub-toolbar colour;
        // a missing view or drawable is skipped.
        if (toolbar3 != null) {
            View resizeHolder = toolbar3.findViewById(ViewIds.edge_subbar_resize);
            if (resizeHolder != null) {
                View resizeIcon = resizeHolder.findViewById(ViewIds.edge_subbar_resize_icon);
                if (resizeIcon != null && resizeIcon.getBackground() != null) {
                    Drawable coloredIcon = LayoutHelper.colorizeIcon(resizeIcon.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
                    if (coloredIcon != null) {
                        if (Build.VERSION.SDK_INT < 16) {
                            resizeIcon.setBackgroundDrawable(coloredIcon);
                        } else {
                            resizeIcon.setBackground(coloredIcon);
                        }
                    }
                }
            }
            View doneIconHolder = toolbar3.findViewById(ViewIds.edge_subbar_done);
            if (doneIconHolder != null) {
                View doneIcon = doneIconHolder.findViewById(ViewIds.edge_subbar_done_icon);
                if (doneIcon != null && doneIcon.getBackground() != null) {
                    Drawable coloredIcon = LayoutHelper.colorizeIcon(doneIcon.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
                    if (coloredIcon != null) {
                        if (Build.VERSION.SDK_INT < 16) {
                            doneIcon.setBackgroundDrawable(coloredIcon);
                        } else {
                            doneIcon.setBackground(coloredIcon);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the per-frame snapshots while paused; onResume adds the listener again.
        if (contentContainer != null) {
            contentContainer.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
    }

    private androidx.appcompat.app.AlertDialog createDiscardDialog() {
        return new com.google.android.material.dialog.MaterialAlertDialogBuilder(getActivity())
                .setTitle(getResources().getString(StringResources.STR_DeleteDocument))
                .setMessage(null)
                .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks the discard so the next dismissDialogIfShowing call leaves without
                        // asking again.
                        discardRequested = true;
                        getActivity().onBackPressed();
                    }

                })
                .setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                })
                .create();
    }

    @Override
    public boolean dismissDialogIfShowing() {
        // Leaving without a prompt is allowed in preview mode, with editing or multiple pages
        // enabled, or after a confirmed discard; the page then gets its original bitmap back.
        // Otherwise the discard dialog is shown and true reports the event handled.
        if (previewMode || SO_DetectionActivity.isEnableDocumentEditing() || SO_DetectionActivity.isAllowMultiplePages() || discardRequested) {
            if (originalBitmap != null) {
                page.setBitmap(originalBitmap);
            }
            return super.dismissDialogIfShowing();
        } else {
            createDiscardDialog().show();
        }
        return true;
    }

    @Override
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contentContainer != null) {
            // Removes the snapshot listener, releases view drawables and drops the container;
            // System.gc only requests a collection.
            contentContainer.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            recycleViews(contentContainer);
            contentContainer.removeAllViewsInLayout();
            contentContainer = null;
            System.gc();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (contentContainer != null) {
            // Preview mode uses a black background and hides the base toolbar.
            if (previewMode) {
                contentContainer.setBackgroundColor(Color.BLACK);
                if (getToolbar() != null) {
                    getToolbar().setVisibility(View.GONE);
                }
            }
            if (!bypassProcessing) {
                // Snapshots for the magnifier run only when corners are being edited.
                contentContainer.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedNavigationItemTitle = getActivity().getResources().getString(StringResources.STR_EdgeDetection);
        // The instance is kept across activity recreation, so bitmaps, corners and flags survive
        // while the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setManualCorners(List<PointF> manualCorners, int width, int height) {
        // Must be set before DetectCornersTask finishes to serve as its fallback.
        this.manualCorners = manualCorners;
        this.manualWidth = width;
        this.manualHeight = height;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen size is updated first so the relayout listener's calculatePoints sees the new
        // size after the next layout pass.
        screenSize = ValvoNoUtils.getDisplaySize(getActivity().getWindowManager());
        if (!bypassProcessing) {
            contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(relayoutListener);
        }
    }

    public void setBypassProcessing(boolean bypass) {
        // With bypass on, no layout or pre-draw listeners are added and SaveResultTask skips
        // cropping, returning the original path.
        this.bypassProcessing = bypass;
    }

}
