/*
 * Parses an otpauth URI string into either Success with an OTPResult or Error with a message.
 * parse reads every field first, defaulting digits to "6", period to "30" and algorithm to "SHA1".
 * It then checks the scheme, authority, counter, label and secret in that order, returning at the
 * first failure. Because Result is sealed with only these two subclasses, callers branch on
 * Success or Error.
 */
package de.almelor.project.android.helper

import android.net.Uri
import androidx.annotation.Keep
import java.util.Locale

object SO_OTPHelper {
    private const val OTPAUTH_SCHEME = "otpauth"
    private const val TOTP_AUTHORITY = "totp"
    private const val HOTP_AUTHORITY = "hotp"
    private const val ISSUER_PARAM = "issuer"
    private const val SECRET_PARAM = "secret"
    private const val COUNTER_PARAM = "counter"
    private const val DIGITS_PARAM = "digits"
    private const val PERIOD_PARAM = "period"
    private const val ALGORITHM_PARAM = "algorithm"

    @JvmStatic
    fun parse(url: String): Result {
        val uri = Uri.parse(url)
        // The scheme is lowercased so "OTPAUTH" also matches. A missing scheme becomes "" and
        // fails the check below.
        val scheme = uri.scheme?.lowercase(Locale.getDefault()) ?: ""
        // The secret is uppercased with Locale.ROOT, so "abc" and "ABC" give the same key
        // regardless of device language. It stays null when absent.
        val secret = uri.getQueryParameter(SECRET_PARAM)?.uppercase(Locale.ROOT)
        val name = extractLabel(uri.path)
        val issuer = uri.getQueryParameter(ISSUER_PARAM) ?: ""
        val digits = uri.getQueryParameter(DIGITS_PARAM) ?: "6"
        val period = uri.getQueryParameter(PERIOD_PARAM) ?: "30"
        val algorithm = uri.getQueryParameter(ALGORITHM_PARAM) ?: "SHA1"

        val check = OTPAUTH_SCHEME == scheme
        if (!check) {
            return Result.Error("Cannot interpret QR code!")
        }

        val type: String
        var counter = 0
        // The authority is matched case-sensitively, so "TOTP" falls into the else branch and is
        // rejected.
        when (uri.authority) {
            TOTP_AUTHORITY -> {
                type = TOTP_AUTHORITY
                counter = 0
            }
            HOTP_AUTHORITY -> {
                type = HOTP_AUTHORITY
                val rawCount: String? = uri.getQueryParameter(COUNTER_PARAM)
                // An hotp URI without a counter keeps counter 0. A value such as "x1" or
                // "99999999999" makes toInt throw, which turns into an Error.
                if (rawCount != null) {
                    counter = try {
                        rawCount.toInt()
                    } catch (nfe: NumberFormatException) {
                        return Result.Error("Invalid counter in uri!")
                    }

                }
            }
            else -> return Result.Error("Invalid or missing authority in uri!")
        }

        if (name.isNullOrEmpty()) {
            return Result.Error("Missing user name in uri!")
        }
        if (secret.isNullOrEmpty()) {
            return Result.Error("Secret key not found in URI!")
        }

        // The email and provider fields keep their defaults, and type is the lowercase authority,
        // for example "totp". originalName starts equal to name.
        return Result.Success(OTPResult(
            uri = uri,
            scheme = scheme,
            name = name,
            secret = secret,
            counter = counter,
            type = type,
            issuer = issuer,
            digits = digits,
            period = period,
            algorithm = algorithm,
            originalName = name
        ))
    }

    // the label is the path without its leading slash, null if blank
    private fun extractLabel(path: String?): String? {
        // For example, "/ alice " gives "alice", while "/" or "/  " give null, and so does a path
        // without a leading slash.
        if (path != null && path.startsWith("/")) {
            return path.substring(1).trim().takeIf { it.isNotEmpty() }
        }
        return null
    }

    @Keep
    sealed class Result {
        @Keep
        data class Success(val result: OTPResult) : Result()
        @Keep
        data class Error(val message: String) : Result()
    }

    @Keep
    data class OTPResult(
        val uri: Uri,
        val scheme: String,
        val email: String = "",
        val name: String,
        val secret: String,
        val counter: Int = 0,
        val type: String = "HOTP",
        val provider: Int = 0,
        val issuer: String?,
        val digits: String = "6",
        val period: String = "30",
        val algorithm: String = "SHA1",
        val originalName: String?
    )
}
