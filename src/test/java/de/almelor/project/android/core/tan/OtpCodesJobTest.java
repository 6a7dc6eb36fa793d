/*
 * Drives the codes screen end to end. It starts the stub backend, grants camera and storage
 * permissions, opens the drawer's "Codes" entry and shows the camera a generated QR bitmap. It
 * then taps the add button, hands the scanner's result back to the codes activity and compares the
 * shown code with one that totp computes locally. The test runs with native graphics so the bitmap
 * built by qrCode holds the pixels drawn into it.
 */
package de.almelor.project.android.core.tan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.camera.StandInCamera;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * One-time codes from the drawer's "Codes": the add button scans an otpauth QR code (the camera
 * stand-in sees it), the account is stored and its row shows the current time-based code, the
 * RFC 6238 code of the secret for this 30-second step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtpCodesJobTest {

    /** RFC 6238's SHA-1 test key "12345678901234567890" in Base32. */
    private static final String SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    @Test
    public void scannedAccountShowsItsCurrentCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            // Granted up front so that opening the scanner raises no permission request.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity codes = StartApp.open(StartApp.run(app, 30000), "Codes", 20000);
            // Set before the click, so the picture is already in place when the scanner opens.
            StandInCamera.point(qrCode("otpauth://totp/Portal:anna?secret=" + SECRET + "&issuer=Portal"));
            codes.findViewById(R.id.fragment_fab).performClick();
            Activity scanner = StartApp.settle(codes, 10000);
            // the scan screen's result goes back to the screen that asked for it
            shadowOf(codes).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            // before and after bracket the settle; if a 30-second step boundary passes in between,
            // either step's code is accepted, e.g. before 59999 ms gives step 1 and after 60001 ms
            // gives step 2.
            long before = System.currentTimeMillis();
            StartApp.settle(codes, 10000);
            // Spaces are dropped so that a grouped display such as "123 456" compares as 123456.
            String shown = ((TextView) codes.findViewById(R.id.item_value)).getText().toString().replace(" ", "");
            long after = System.currentTimeMillis();
            assertTrue(shown + " is not the code of this step",
                    shown.equals(totp(before / 30000)) || shown.equals(totp(after / 30000)));
            assertEquals("Portal:anna", ((TextView) codes.findViewById(R.id.item_description)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** RFC 6238 (HMAC-SHA1, 6 digits) of the test key for this time step. */
    private static String totp(long step) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("12345678901234567890".getBytes(StandardCharsets.US_ASCII), "HmacSHA1"));
        // The step is written as an 8-byte big-endian counter, the message HMAC is computed over.
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        // The low four bits of the last hash byte pick an offset from 0 to 15.
        int offset = hash[hash.length - 1] & 0xf;
        // Masking the sign bit keeps the four bytes read at that offset non-negative.
        int binary = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff;
        // Keeps the last six decimal digits, zero-padded, e.g. 12345 becomes "012345".
        return String.format("%06d", binary % 1000000);
    }

    public static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Every pixel is written, black where the matrix bit is set and white elsewhere, with x
        // and y passed to the matrix in the same order.
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++)
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        return picture;
    }
}
