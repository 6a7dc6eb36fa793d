/*
 * Tests the document scanner with Robolectric native graphics, so Bitmap, Canvas and JPEG coding
 * do real pixel work. takePhoto draws a synthetic page, which is fed into SO_DetectionActivity in
 * one of two ways. Some tests go directly through its static ScanDocument and detection wrapper;
 * others go through the chooser, camera, edge and edit screens. Each export comes back as the
 * activity's result intent, whose DestinationFilePath extra holds an SO_ExportFileEvent as JSON.
 * waitFor, and an inline loop in the first test, move background work along by sleeping and idling
 * the main looper until a condition holds.
 */
package de.almelor.project.android.smingo_valvono.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;

import app.resources3.ViewIds;
import de.almelor.project.android.smingo_valvono.detection.edge.EdgeDetectionFragment;
import de.almelor.project.android.smingo_valvono.detection.edge.EditFragment;
import de.almelor.project.android.smingo_valvono.detection.chooser.ChooserFragment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import de.almelor.project.android.core.start.StartApp;
import android.content.pm.PackageManager;
import com.commonsware.cwac.cam2.CameraEngine;
import java.nio.file.Files;
import de.almelor.project.android.smingo_valvono.detection.live.cam2.SO_DSLivePreviewActivity2;

import app.valvono.processing.ScanDocument;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ExportTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.helper.ValvoNoUtils;
import de.almelor.project.android.smingo_valvono.gson.SO_ExportFileEvent;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentScanTest {

    /** A photo of a document: a light, slightly tilted quadrilateral on a dark ground. */
    private static File takePhoto(File dir) throws Exception {
        // The photo is 400 by 300 on a dark ground. The page corners run clockwise from top left:
        // (80,50), (330,40), (340,250), (70,260). These are the numbers the corner, size and
        // aspect checks below rely on.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(30, 30, 40));
        Path page = new Path();
        page.moveTo(80, 50);
        page.lineTo(330, 40);
        page.lineTo(340, 250);
        page.lineTo(70, 260);
        page.close();
        Paint paint = new Paint();
        // The page colour (200,200,170) is what the later checks look for: red above 150 inside
        // the crop, and green above 235 after white balance.
        paint.setColor(Color.rgb(200, 200, 170));
        canvas.drawPath(page, paint);
        File file = new File(dir, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG compression is lossy, which is why the detected corners are compared with a
            // tolerance rather than exactly.
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private static void assertNear(float x, float y, PointF p) {
        // Each coordinate must lie within 8 pixels of its target: a corner found at (86,44) passes
        // for (80,50), while one at (89,50) fails.
        assertTrue("corner " + p + " not near " + x + "," + y, Math.abs(p.x - x) <= 8 && Math.abs(p.y - y) <= 8);
    }

    @Test
    public void scanFindsCornersCropsFiltersAndExportsPdfAndJpeg() throws Exception {
        // A BOTH export is expected to yield a PDF document plus a list of JPEG images.
        Intent intent = new Intent().putExtra("ExportType", SO_ExportTypeEnum.BOTH.getValue())
                .putExtra("DestinationFileName", "Scan");
        ActivityController<SO_DetectionActivity> controller = Robolectric
                .buildActivity(SO_DetectionActivity.class, intent).setup();
        SO_DetectionActivity activity = controller.get();
        File photo = takePhoto(new File(activity.getCacheDir(), "tmpScan"));

        // edge detection on the preview, as the pager does it
        ScanDocument page = SO_DetectionActivity.getImageRepresentationWrapper();
        page.setPath(photo.getAbsolutePath());
        Bitmap preview = BitmapFactory.decodeFile(photo.getAbsolutePath());
        page.setPreview(preview);
        // The corners are expected back in the order they were drawn, top left first and
        // clockwise.
        PointF[] corners = SO_DetectionActivity.getWrapper().detectCorners(page, true);
        assertEquals(4, corners.length);
        assertNear(80, 50, corners[0]);
        assertNear(330, 40, corners[1]);
        assertNear(340, 250, corners[2]);
        assertNear(70, 260, corners[3]);

        // crop to the corners
        ValvoNoUtils.applyDetectedCorners(activity, page, new double[] {corners[0].x, corners[0].y, corners[1].x,
                corners[1].y, corners[2].x, corners[2].y, corners[3].x, corners[3].y}, 400, 300, 400, 300,
                photo.getAbsolutePath(), false);
        // After cropping, page.getName() is read as the path of the cropped image.
        Bitmap cropped = BitmapFactory.decodeFile(page.getName());
        // The page's top and bottom edges measure about 250 and 270 pixels and its sides about
        // 210, so the crop is expected near 265 by 212, within 15 pixels.
        assertTrue(Math.abs(cropped.getWidth() - 265) < 15 && Math.abs(cropped.getHeight() - 212) < 15);
        // Pixel (5,5) should have the page's red of 200, not the ground's 30, which shows the crop
        // left out the dark surroundings.
        assertTrue(Color.red(cropped.getPixel(5, 5)) > 150);

        // a filter and the export
        page.setFilterType(SO_FilterTypeEnum.WHITE_BALANCED);
        ValvoNoUtils.exportScan(activity, SO_DetectionActivity.getDestinationFileName(), Collections.singletonList(page));
        // Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each round,
        // until the export finishes the activity.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extra named DestinationFilePath holds JSON, which is parsed into the export event
        // rather than used as a path.
        SO_ExportFileEvent event = new Gson().fromJson(
                shadowOf(activity).getResultIntent().getStringExtra("DestinationFilePath"), SO_ExportFileEvent.class);

        // With BOTH, the reported MIME type is the PDF's, while the image list still carries the
        // JPEG.
        assertEquals("application/pdf", event.getMimeType());
        PdfReader pdf = new PdfReader(event.getDocumentPath());
        assertEquals(1, pdf.getNumberOfPages());
        assertEquals(1, event.getImagePathList().size());
        Bitmap jpeg = BitmapFactory.decodeFile(event.getImagePathList().get(0));
        assertNotNull(jpeg);
        // white balance: the page turns from (200, 200, 170) to nearly white
        assertTrue(Color.green(jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2)) > 235);
    }

    @Test
    public void webPageScanWithTheDefaultOutputReturnsTheChosenExport() throws Exception {
        // as a web page starts the scanner (ValvoNoFragment.launchDocScanner): no ExportType, the
        // configuration's default output, which lets the person choose
        Intent intent = new Intent().putExtra("JSONDocScannerConfiguration", "{}");
        SO_DetectionActivity activity = Robolectric.buildActivity(SO_DetectionActivity.class, intent).setup().get();
        ScanDocument page = SO_DetectionActivity.getImageRepresentationWrapper();
        page.setPath(takePhoto(activity.getCacheDir()).getAbsolutePath());

        ValvoNoUtils.exportScan(activity, "Scan", Collections.singletonList(page));
        // Clicking the "PDF" entry in the dialog opened by exportScan chooses the output, after
        // which the activity is expected to finish.
        StartApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, "PDF").performClick();
        waitFor(activity::isFinishing);
        SO_ExportFileEvent event = new Gson().fromJson(
                shadowOf(activity).getResultIntent().getStringExtra("DestinationFilePath"), SO_ExportFileEvent.class);
        assertEquals(1, new PdfReader(event.getDocumentPath()).getNumberOfPages());
    }

    @Test
    public void aWidthLimitAloneScalesTheExportedImageToIt() throws Exception {
        // only the width is limited; the height is left unlimited
        Intent intent = new Intent().putExtra("ExportType", SO_ExportTypeEnum.IMAGES.getValue())
                .putExtra("DestinationFileName", "Scan")
                .putExtra("JSONDocScannerConfiguration", "{\"outputimagemaxwidth\": 200}");
        SO_DetectionActivity activity = Robolectric.buildActivity(SO_DetectionActivity.class, intent).setup().get();
        ScanDocument page = SO_DetectionActivity.getImageRepresentationWrapper();
        page.setPath(takePhoto(activity.getCacheDir()).getAbsolutePath());

        ValvoNoUtils.exportScan(activity, "Scan", Collections.singletonList(page));
        waitFor(activity::isFinishing);
        SO_ExportFileEvent event = new Gson().fromJson(
                shadowOf(activity).getResultIntent().getStringExtra("DestinationFilePath"), SO_ExportFileEvent.class);
        // No corners were applied, so the whole 400 by 300 photo is exported. The 200 pixel width
        // limit halves it, and the height follows the same factor to 150 although no height limit
        // is set.
        Bitmap jpeg = BitmapFactory.decodeFile(event.getDocumentPath());
        assertEquals(200, jpeg.getWidth());
        assertEquals(150, jpeg.getHeight());
    }

    /**
     * Returns the last fragment in the support manager's list, taken as the screen now shown; with
     * an empty list the index is -1 and get throws.
     */
    private static Fragment top(SO_DetectionActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
    }

    /**
     * Waits up to 200 rounds of 50 ms, then asserts, so a condition that never holds fails the
     * test after about 10 seconds instead of hanging.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void galleryPictureGoesThroughEdgeAndEditScreensToTheExport() throws Exception {
        // Colour filters are turned on in the configuration, and the edit screen's filter row is
        // used later in this test.
        Intent intent = new Intent().putExtra("AllowMultiplePages", false).putExtra("DestinationFileName", "Form")
                .putExtra("ExportType", SO_ExportTypeEnum.IMAGES.getValue())
                .putExtra("JSONDocScannerConfiguration", "{\"enablecolorfilters\":1}");
        SO_DetectionActivity activity = Robolectric.buildActivity(SO_DetectionActivity.class, intent).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        // the chooser offers the sources; the gallery is picked
        assertTrue(top(activity) instanceof ChooserFragment);
        View gallery = activity.findViewById(ViewIds.chooser_gallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        gallery.performClick();
        // The gallery click starts an ACTION_GET_CONTENT request for a result. Robolectric only
        // records it, and receiveResult answers it with a file URI to the drawn photo.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = takePhoto(activity.getExternalCacheDir());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // the edge screen shows the picture and the corners found on it
        waitFor(() -> top(activity) instanceof EdgeDetectionFragment);
        ViewGroup content = (ViewGroup) top(activity).getView().findViewById(ViewIds.fragment_content_container);
        // Polls until the last child of the content container has the simple class name
        // CornerOverlayView, i.e. an overlay was added over the picture.
        waitFor(() -> content.getChildAt(content.getChildCount() - 1).getClass().getSimpleName().equals("CornerOverlayView"));
        top(activity).getView().findViewById(ViewIds.edge_subbar_done).performClick();

        // the edit screen shows the cropped page; a filter is chosen
        waitFor(() -> top(activity) instanceof EditFragment);
        ImageView image = top(activity).getView().findViewById(ViewIds.preview_imageview);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The expected ratio 265/212 is about 1.25. The uncropped photo's 400/300, about 1.33,
        // lies just outside the 0.08 tolerance, so this shows the edit screen holds the cropped
        // page.
        assertEquals(265f / 212f, shown.getWidth() / (float) shown.getHeight(), 0.08f);
        top(activity).getView().findViewById(ViewIds.edit_subbar_filter).performClick();
        ViewGroup filters = top(activity).getView().findViewById(ViewIds.edit_orderLayout_container);
        // With filters enabled, three filter choices are expected in the row.
        assertEquals(3, filters.getChildCount());
        filters.findViewWithTag(SO_FilterTypeEnum.WHITE_BALANCED).performClick();
        // The wait ends once the image view holds a different bitmap instance from the one
        // captured before the click, i.e. the filtered result has replaced it.
        waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap() != shown);
        top(activity).getView().findViewById(ViewIds.edit_subbar_done).performClick();

        // the export goes back to the caller
        waitFor(activity::isFinishing);
        SO_ExportFileEvent event = new Gson().fromJson(
                shadowOf(activity).getResultIntent().getStringExtra("DestinationFilePath"), SO_ExportFileEvent.class);
        // An IMAGES export is expected to report "image/jpg" and put the JPEG itself at the
        // document path.
        assertEquals("image/jpg", event.getMimeType());
        Bitmap jpeg = BitmapFactory.decodeFile(event.getDocumentPath());
        assertEquals(265f / 212f, jpeg.getWidth() / (float) jpeg.getHeight(), 0.08f);
        assertTrue(Color.green(jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2)) > 235);
    }

    @Test
    public void cameraScreenHandsItsPictureToTheEdgeScreen() throws Exception {
        // With these extras, setup is expected to start SO_DSLivePreviewActivity2 for a result
        // straight away.
        Intent intent = new Intent().putExtra("AllowMultiplePages", false).putExtra("StartType", 1)
                .putExtra("JSONDocScannerConfiguration", "{\"cameratype\":1}");
        SO_DetectionActivity activity = Robolectric.buildActivity(SO_DetectionActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SO_DSLivePreviewActivity2.class.getName(), camera.intent.getComponent().getClassName());

        // the camera screen takes the picture the stand-in camera sees
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // CameraEngine is handed the drawn photo's JPEG bytes as the picture to deliver.
        CameraEngine.setPicture(Files.readAllBytes(takePhoto(activity.getCacheDir()).toPath()));
        SO_DSLivePreviewActivity2 cameraScreen = Robolectric.buildActivity(SO_DSLivePreviewActivity2.class, camera.intent)
                .setup().get();
        ViewGroup cameraView = (ViewGroup) cameraScreen.getSupportFragmentManager().getFragments().get(0).getView();
        // The first child of the camera fragment's view is clicked to take the picture, and the
        // screen is expected to finish with a result.
        cameraView.getChildAt(0).performClick();
        waitFor(cameraScreen::isFinishing);
        // Robolectric does not route results between activities, so the camera screen's result
        // code and intent are passed to the scanner by hand.
        shadowOf(activity).receiveResult(camera.intent, shadowOf(cameraScreen).getResultCode(),
                shadowOf(cameraScreen).getResultIntent());

        // the edge screen shows the corners found on it
        waitFor(() -> top(activity) instanceof EdgeDetectionFragment);
        ViewGroup content = (ViewGroup) top(activity).getView().findViewById(ViewIds.fragment_content_container);
        // The same overlay check as on the gallery path, so both sources are expected to end on
        // the edge screen with corners drawn.
        waitFor(() -> content.getChildAt(content.getChildCount() - 1).getClass().getSimpleName().equals("CornerOverlayView"));
    }
}
