package de.almelor.project.android.core.tan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.almelor.project.android.helper.SO_OTPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtpGeneratorTest {

    /** Base32 of the RFC 4226 test secret "12345678901234567890". */
    private static final String SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    /** RFC 4226 appendix D: counters 0 and 1 give 755224 and 287082. */
    @Test
    public void hotpGivesTheRfcCodes() {
        // Same key as the time-based test; HOTP takes the counter directly, not a time step.
        OtpGenerator generator = new OtpGenerator();
        assertEquals("755224", generator.generateHotp(SECRET, 6, 0, "HmacSHA1"));
        assertEquals("287082", generator.generateHotp(SECRET, 6, 1, "HmacSHA1"));
    }

    /** An otpauth link from a QR code gives the secret and the code's length and period. */
    @Test
    public void otpauthLinkGivesTheCodeParameters() {
        // The secret goes in lower case and must come back upper case. Digits and period come back
        // as the strings of the link.
        SO_OTPHelper.Result result = SO_OTPHelper.parse("otpauth://totp/Portal:alice?secret=" + SECRET.toLowerCase() + "&digits=8&period=60");
        assertTrue(result instanceof SO_OTPHelper.Result.Success);
        SO_OTPHelper.OTPResult otp = ((SO_OTPHelper.Result.Success) result).getResult();
        assertEquals(SECRET, otp.getSecret());
        assertEquals("8", otp.getDigits());
        assertEquals("60", otp.getPeriod());
    }
}
