package de.almelor.project.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.almelor.project.android.core.tan.OtpGenerator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SO_OTPHelperTest {

    // RFC 4226 appendix D: the secret "12345678901234567890" gives 287082 at counter 1.
    @Test
    public void otpauthUrlGivesTheKnownHotpCode() {
        SO_OTPHelper.Result res = SO_OTPHelper.parse(
                "otpauth://hotp/Portal:anna?secret=gezdgnbvgy3tqojqgezdgnbvgy3tqojq&issuer=Portal&counter=1");
        SO_OTPHelper.OTPResult otp = ((SO_OTPHelper.Result.Success) res).getResult();
        assertEquals("Portal:anna", otp.getName());
        String code = new OtpGenerator().generateHotp(otp.getSecret(), Integer.parseInt(otp.getDigits()),
                otp.getCounter(), "HMAC" + otp.getAlgorithm());
        assertEquals("287082", code);
    }

    @Test
    public void foreignCodeOrMissingSecretIsRefused() {
        assertTrue(SO_OTPHelper.parse("https://portal.example/?secret=ABC") instanceof SO_OTPHelper.Result.Error);
        assertTrue(SO_OTPHelper.parse("otpauth://totp/anna") instanceof SO_OTPHelper.Result.Error);
    }
}
