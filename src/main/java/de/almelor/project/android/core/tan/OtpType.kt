/*
 * Lists two passcode kinds, each tagged with a fixed integer value.
 */
package de.almelor.project.android.core.tan

enum class OtpType(val value: Int?) {
    TOTP(0),
    HOTP(1);

    companion object {
    }
}
