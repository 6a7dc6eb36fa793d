package de.almelor.project.android.core.tan

import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.IOException
import java.nio.ByteBuffer

import javax.crypto.Mac

class OtpGenerator2 {
    private var signer: ChallengeSigner?
    private val passCodeLength: Int

    fun interface ChallengeSigner {
        fun sign(challenge: ByteArray): ByteArray
    }

    private class MacSigner(private val mac: Mac) : ChallengeSigner {
        override fun sign(data: ByteArray): ByteArray {
            return mac.doFinal(data)
        }
    }

    constructor(signer: ChallengeSigner?, passCodeLength: Int, digest: Mac? = null) {
        // The check admits a length of 0, in which case the modulus is 1 and the passcode is
        // always "0".
        require(passCodeLength in 0..maxDigits) {
            "PassCodeLength must be between 1 and $maxDigits digits."
        }

        this.signer = signer
        this.passCodeLength = passCodeLength
        // A given Mac replaces the passed signer.
        if (digest != null) {
            this.signer = MacSigner(digest)
        }
    }

    /**
     * Generates a passcode for the given counter value.
     *
     * @return A `passCodeLength`-digit numeric passcode.
     */
    fun generateForCounter(counter: Long): String {
        // The counter becomes an 8-byte big-endian array, so counter 1 is seven zero bytes
        // followed by 0x01.
        val challenge = ByteBuffer.allocate(8).putLong(counter).array()
        return generateForChallenge(challenge)
    }

    fun generateForChallenge(challenge: ByteArray): String {
        // This throws if neither a signer nor a Mac was supplied to the constructor.
        val digest = signer!!.sign(challenge)
        // The low four bits of the last digest byte pick the offset, 0..15, so a 20-byte digest
        // always has four bytes left to read from it.
        val offset = digest[digest.size - 1].toInt() and 0xF
        // Masking with 0x7FFFFFFF drops the sign bit, giving a value from 0 to 2147483647 whatever
        // the top byte was.
        val value = readBigEndianInt(digest, offset).toLong() and 0x7FFFFFFF
        // For a length of 6 this keeps the last six decimal digits, for example 1234567890 %
        // 1000000 gives 567890.
        val passCode = (value % powersOfTen[passCodeLength]).toInt()
        return padWithZeros(passCode)
    }

    /**
     * Zero-pad the given passcode so that it is `passCodeLength` digits long.
     *
     * @param passCode The passcode to be padded.
     * @return A zero-prepended, `passCodeLength`-digit String representation of `passCode`.
     */
    private fun padWithZeros(passCode: Int): String {
        val number = passCode.toString()
        val out = StringBuilder()

        // Zeros are added only while the string is shorter than passCodeLength, so 42 with length
        // 6 becomes "000042".
        var i = number.length
        while (i < passCodeLength) {
            out.append("0")
            i++
        }

        out.append(number)
        return out.toString()
    }

    private fun readBigEndianInt(bytes: ByteArray, offset: Int): Int {
        try {
            val dataInputStream = DataInputStream(
                ByteArrayInputStream(bytes, offset, bytes.size - offset)
            )
            return dataInputStream.readInt()
        } catch (e: IOException) {
            // The checked IOException is rethrown unchecked, which also happens when fewer than
            // four bytes follow the offset.
            throw IllegalStateException(e)
        }
    }

    companion object {
        /**
         * Maximum supported passcode length.
         */
        private const val maxDigits = 9

        /**
         * Powers of ten, indexed by passcode length.
         */
        private val powersOfTen = intArrayOf(1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000)
    }
}
