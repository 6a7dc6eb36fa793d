/*
 * Draws one stroke on SO_CanvasView with synthetic touches and checks the SIGNING export at each
 * stage. Before drawing the export is null. After drawing it is a bitmap smaller than the view
 * with at least one non-transparent pixel. After undo it is null again. NATIVE graphics mode makes
 * Robolectric render real pixels, and the pixel scan depends on that. The export goes through
 * FileHelper.saveBitmap and BitmapFactory, so the mode's compress format is covered as well.
 */
package de.almelor.project.android.baseui.canvas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import de.almelor.project.android.helper.FileHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SO_CanvasViewTest {

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the event is dispatched and then
        // recycled back into the MotionEvent pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void signatureDrawnOnTheCanvasIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        SO_CanvasView canvas = new SO_CanvasView(context);
        // The EXACTLY specs force a size of 300 by 200. Without measure and layout the view would
        // have zero width and height, and the touches would land outside it.
        canvas.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 300, 200);
        canvas.setColor(Color.BLUE);
        canvas.setStrokeWidth(6f);
        // With no stroke yet, the export returns null, which is how an empty signature shows.
        assertNull(canvas.exportBitmap(CanvasExportMode.SIGNING));

        // One down, two moves and one up make a single stroke from (20,100) through (120,60) and
        // (220,140) to (260,100), so one undo can take it all back.
        touch(canvas, MotionEvent.ACTION_DOWN, 20, 100);
        touch(canvas, MotionEvent.ACTION_MOVE, 120, 60);
        touch(canvas, MotionEvent.ACTION_MOVE, 220, 140);
        touch(canvas, MotionEvent.ACTION_UP, 260, 100);
        assertTrue(canvas.canUndo());

        // stored as CanvasFragment stores it: in the mode's format, in the files dir
        Bitmap signature = canvas.exportBitmap(CanvasExportMode.SIGNING);
        File file = new File(context.getFilesDir(), "form_signature");
        FileHelper.saveBitmap(CanvasExportMode.SIGNING.getExportCompressFormat(), signature, file);
        Bitmap stored = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The test expects the export to be smaller than the full 300 by 200 view in both
        // directions.
        assertTrue(stored.getWidth() < 300 && stored.getHeight() < 200);
        // Scans column by column and stops at the first pixel with nonzero alpha; a fully
        // transparent export would leave inked false.
        boolean inked = false;
        for (int x = 0; x < stored.getWidth() && !inked; x++)
            for (int y = 0; y < stored.getHeight() && !inked; y++)
                inked = Color.alpha(stored.getPixel(x, y)) != 0;
        assertTrue(inked);

        // Undoing the only stroke leaves nothing to undo and makes the export empty again.
        canvas.undo();
        assertFalse(canvas.canUndo());
        assertNull(canvas.exportBitmap(CanvasExportMode.SIGNING));
    }
}
