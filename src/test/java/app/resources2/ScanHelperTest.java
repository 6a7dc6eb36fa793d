/*
 * Starts a scan through ScanHelper and checks the intent it launches. It then runs CaptureActivity
 * on that intent with a generated QR code picture and checks the result the scanner hands back.
 */
package app.resources2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.camera.StandInCamera;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.result.parse.WifiConfig;
import app.ui.base.BaseActivity;
import de.almelor.project.android.smingo_codescan.gson.ScannerConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanHelperTest {

    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(app.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void qrCodeIsScannedFromTheCameraPicture() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ScannerConfig config = new ScannerConfig();
        int barcodes = 0;
        // Sets one bit, 1 << ordinal, for every format that getBarcodeFormats returns; for
        // example, a format with ordinal 2 adds 4. Formats outside the mask stay enabled and make
        // up the expected SCAN_FORMATS list.
        for (BarcodeFormat format : BarcodeFormat.getBarcodeFormats()) barcodes |= 1 << format.ordinal();
        config.setDisabledBarcodes(barcodes);

        ScanHelper.startScan(host, 29, config);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // ScanHelper must pass the caller's request code through unchanged.
        assertEquals(29, started.requestCode);
        // the disabled bar codes are left out of the formats the scan screen looks for
        assertEquals("AZTEC,DATA_MATRIX,MAXICODE,PDF_417,QR_CODE", started.intent.getStringExtra("SCAN_FORMATS"));

        BitMatrix matrix = new QRCodeWriter().encode("ORDER-4711;Berlin", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // matrix.get takes column then row, the same order as setPixel, so the picture is drawn
        // without transposing the code.
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++)
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        StandInCamera.point(picture);

        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        // The scan ends during setup: the picture is set before the activity is built, so it
        // decodes it and finishes with RESULT_OK before these checks.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent data = shadowOf(scanner).getResultIntent();
        assertEquals("ORDER-4711;Berlin", data.getStringExtra("SCAN_RESULT"));
        assertEquals("QR_CODE", data.getStringExtra("SCAN_RESULT_FORMAT"));
        WifiConfig scanInfo = new Gson().fromJson(data.getStringExtra("jsonResult"), WifiConfig.class);
        // The jsonResult extra is parsed as a WifiConfig, and its ssid must name a file that
        // exists on disk.
        assertTrue(new File(scanInfo.getSsid()).exists());
    }
}
