package de.almelor.project.android.core.tan

import android.util.Log
import com.google.common.io.BaseEncoding
import de.almelor.project.android.core.tan.OtpGenerator2.ChallengeSigner
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.floor

/**
 * Generator of time-based and counter-based One-Time Passwords
 */
class OtpGenerator {

    private val logTag = "OTPGenerator"

    /**
     * Lets OtpGenerator2 sign through a JCA Mac. doFinal resets the Mac after each call, so every
     * signature starts from the initialized key.
     */
    class MacAdapter(aMac: Mac) : ChallengeSigner {

        private val mac = aMac

        override fun sign(data: ByteArray): ByteArray {
            return mac.doFinal(data)
        }

    }

    /**
     * Transform the secret phrase into binary array, using Base32 key reprentation
     */
    private fun decodeSecret(secret: String): ByteArray {
        // Input outside the Base32 alphabet throws IllegalArgumentException, which createMac turns
        // into null.
        return BaseEncoding.base32().decode(secret)
    }

    /**
     * Generate OTP for counter value directly
     *
     * @param secret Base32-encoded secret
     * @param passCodeLength Length of the generated passcode
     * @param counter Counter value
     * @param algorithm Name of the MAC algorithm to be used
     *
     * @return String representation of OTP value
     */
    fun generateHotp(secret: String, passCodeLength: Int, counter: Long, algorithm: String): String {
        // createMac returns null for a bad secret or algorithm, and that null is still passed to
        // OtpGenerator2.
        val mac = createMac(secret, algorithm)
        val otp = OtpGenerator2(mac, passCodeLength)
        return otp.generateForCounter(counter)
    }

    /**
     * Create initial MAC generator for OTP
     *
     * If it fails, then nothing is returned and the error reason is pushed into logging subsystem
     *
     * @param macAlgorithmName Algorithm to be used for generation of MAC signature
     *
     * @return Instance of ChallengeSigner capable of signing any data, based on secret
     */
    fun createMac(secret: String, macAlgorithmName: String): ChallengeSigner? {
        // Only decoding, unknown-algorithm and key errors are caught. They are logged and give
        // null.
        return try {
            val secretBytes = decodeSecret(secret)
            val mac = Mac.getInstance(macAlgorithmName)
            mac.init(SecretKeySpec(secretBytes, ""))
            MacAdapter(mac)
        } catch (e: BaseEncoding.DecodingException) {
            Log.e(logTag, e.localizedMessage)
            null
        } catch (e: IllegalArgumentException) {
            Log.e(logTag, e.localizedMessage)
            null
        } catch (e: NoSuchAlgorithmException) {
            Log.e(logTag, e.localizedMessage)
            null
        } catch (e: InvalidKeyException) {
            Log.e(logTag, e.localizedMessage)
            null
        }
    }

    /**
     * Generate OTP for current time
     *
     * @param secret Base32-encoded secret
     * @param passCodeLength Length of the generated passcode
     * @param period Period of time-window for every counter number
     * @param algorithm Name of the MAC algorithm to be used
     *
     * @return String representation of OTP value
     */
    fun generateTotp(secret: String, passCodeLength: Int, period: Long, algorithm: String): String {
        // Counter is the number of whole periods elapsed since the epoch
        val deltat = System.currentTimeMillis() / 1000.0
        // With period 30, time 1,000,000,059 s gives counter 33,333,335. Period must be positive:
        // 0 yields Infinity, which toLong turns into Long.MAX_VALUE.
        val counter = floor(deltat / period).toLong()
        val mac = createMac(secret, algorithm)
        val otp = OtpGenerator2(mac, passCodeLength)
        return otp.generateForCounter(counter)
    }

}
