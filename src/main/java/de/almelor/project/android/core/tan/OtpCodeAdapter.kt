/*
 * Shows a list of one-time-password accounts, each row displaying its current code. For time-based
 * rows, bind shows a code and starts a 100 ms main-thread tick. The tick regenerates the code when
 * the time step changes, drains the countdown indicator and fades the code to red in the last five
 * seconds. The tick stops when the row detaches and restarts when it reattaches. For counter-based
 * rows, the refresh button notifies the listener, advances the holder's counter and shows the next
 * code. The button is then disabled for 5 s, and the code is cleared after 120 s if it is still
 * displayed.
 */
package de.almelor.project.android.core.tan

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.base.BaseApplication
import de.almelor.project.android.baseui.spinner.SO_CountdownIndicator
import de.almelor.project.android.core.crypto.CryptoAuth
import de.almelor.project.android.helper.CryptHelper
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class OtpCodeAdapter(
    private val otpCodes: List<SO_Account>,
    private val listener: (SO_Account) -> Unit
) : RecyclerView.Adapter<OtpCodeAdapter.CodeViewHolder>() {

    override fun onBindViewHolder(holder: CodeViewHolder, position: Int) {
        holder.bind(otpCodes[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CodeViewHolder {
        val itemView = ItemInflater.inflate(parent, R.layout.row_otp_code, attachToParent = false)
        return CodeViewHolder(itemView)
    }

    override fun getItemCount(): Int = otpCodes.size

    /* ============================================================
     *  VIEW HOLDER
     * ============================================================ */

    class CodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Time the HOTP refresh button stays disabled after a click.
         */
        private val refreshDelayMs = 5000L
        private val valueResetDelayMs = 120_000L          // reset code value after 120s
        private val warningThresholdMs = 5_000            // warning when 5s remain

        private val codeValue by lazy { itemView.findViewById<TextView>(R.id.item_value) }
        private val codeTitle by lazy { itemView.findViewById<TextView>(R.id.item_title) }
        private val codeDescription by lazy { itemView.findViewById<TextView>(R.id.item_description) }
        private val codeCounter by lazy { itemView.findViewById<SO_CountdownIndicator>(R.id.countdownIndicator) }
        private val codeRefresh by lazy { itemView.findViewById<AppCompatImageButton>(R.id.next_otp) }

        /**
         * Defaults that hold until bind copies the account's own values.
         */
        private var period: Long = 30
        private var digits: Int = 6
        private var counter: Long = 0

        private lateinit var secret: String

        // UI state
        private var warningShown = false
        private var algorithm: String = "HMACSHA1"

        // Time base for the step counter (seconds)
        private val counterStartSeconds: Int = 0

        // Last time step for which a code was generated
        private var lastStep: Long = Long.MIN_VALUE

        /**
         * Holds at most one tick subscription per holder. scheduleUpdate replaces it, and it is
         * disposed on detach or when the holder is rebound as HOTP.
         */
        private var updateDisposable: Disposable? = null
        /**
         * Decides whether reattaching to the window restarts the tick.
         */
        private var isTimeBased = false

        init {
            // Because the tick runs only while the row is attached, off-screen rows stop updating,
            // and a time-based row resumes when it scrolls back.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (isTimeBased) scheduleUpdate(itemView)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    updateDisposable?.dispose()
                }
            })
        }

        /**
         * Re-enables the refresh button on the main thread after refreshDelayMs. doFinally also
         * runs if the subscription is disposed early.
         */
        private fun scheduleRefreshEnable(): Disposable {
            return Single
                .timer(refreshDelayMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally({
                    codeRefresh.isEnabled = true
                })
                .subscribe()
        }

        /**
         * Time left until the next step begins. Example: with period 30 and nowMs 65_400, nowSec
         * is 65 and the step is 2. The next step starts at second 90, so the result is 90_000 -
         * 65_400 = 24_600.
         */
        private fun remainingMillis(nowMs: Long): Long {
            val nowSec = nowMs / 1000L
            val step = stepIndex(nowSec)
            val nextStepStartSec = stepStart(step + 1)
            return nextStepStartSec * 1000L - nowMs
        }

        /**
         * After 120 s, clears the displayed code, but only if it is still the one this click
         * produced.
         */
        private fun scheduleHideCode(code: String): Disposable {
            return Single
                .timer(valueResetDelayMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally({
                    // Spaces are stripped because the code is shown split in two. A newer code
                    // shown by a later click does not match, so it stays.
                    if (codeValue.text.toString().replace(" ", "") == code) {
                        codeValue.text = "_ _ _ _ _ _"
                    }
                })
                .subscribe()
        }

        /**
         * Ticks every 100 ms on the main thread so the indicator moves smoothly; the subscription
         * is kept so the previous one is disposed.
         */
        private fun scheduleUpdate(view: View) {
            // Periodically update countdown percentage
            updateDisposable?.dispose()
            // onBackpressureDrop discards ticks the main thread has not consumed yet, so updates
            // don't queue up.
            updateDisposable = Flowable.interval(100, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext({
                    updateCode(view)
                })
                .subscribe()
        }

        fun bind(item: SO_Account, listener: (SO_Account) -> Unit) {

            // Bind static/dynamic fields
            codeTitle.text = item.issuer
            codeDescription.text = item.name

            period = item.period
            digits = item.digits
            counter = item.counter.toLong()
            algorithm = item.algorithm

            // The stored secret is decrypted with the two CryptoAuth keys on every bind.
            secret = CryptHelper.decryptString(
                CryptoAuth.getPrimaryKey(),
                CryptoAuth.getSecondaryKey(),
                item.secret
            )

            // Any type other than HOTP is treated as time-based.
            if (item.type != OtpType.HOTP.value) {

                val newCode = OtpGenerator().generateTotp(secret, digits, period, algorithm)

                // Splits the code at half its length. For example, 123456 becomes "123 456", and a
                // 7-digit 1234567 becomes "123 4567".
                codeValue.text = "${newCode.substring(0, newCode.length / 2)} ${newCode.substring(newCode.length / 2, newCode.length)}"

                codeCounter.setVisibility(View.VISIBLE)
                codeRefresh.setVisibility(View.GONE)

                // Reset circle to full
                codeCounter.setPhase(1.0)

                isTimeBased = true
                // scheduleUpdate disposes any earlier tick first, so rebinding doesn't stack
                // subscriptions.
                scheduleUpdate(itemView)
            } else {

                // A holder that showed a time-based code doesn't keep it for this row.
                if (isTimeBased) codeValue.text = ""
                isTimeBased = false
                // Stops a tick left from an earlier time-based binding, so it can't overwrite this
                // row's value.
                updateDisposable?.dispose()

                codeRefresh.setVisibility(View.VISIBLE)

                codeCounter.setVisibility(View.GONE)

                // counter is not automatically updated but changed by click on refresh

                // HOTP: regenerate code on click
                codeRefresh.setOnClickListener {

                    // The listener receives the item before the holder's counter is incremented.
                    listener(item)

                    // Pre-increment: with item.counter 4, the first click generates for 5 and the
                    // next for 6. The counter lives in the holder and is reset from item.counter
                    // on every bind.
                    val newCode = OtpGenerator().generateHotp(secret, digits, ++counter, algorithm)

                    codeValue.text = "${newCode.substring(0, newCode.length / 2)} ${newCode.substring(newCode.length / 2, newCode.length)}"
                    codeRefresh.isEnabled = false

                    scheduleRefreshEnable()
                    scheduleHideCode(newCode)
                }
            }
        }

        /**
         * Runs on every tick and looks its views up through the passed view.
         */
        private fun updateCode(view: View) {

            val nowMs = System.currentTimeMillis()
            val nowSec = nowMs / 1000L
            val idx = stepIndex(nowSec)

            // lastStep starts at Long.MIN_VALUE, so the first tick after construction always
            // regenerates. After that, only a change of step does, which is once per 30 s with the
            // default period.
            if (lastStep != idx) {
                lastStep = idx
                val newCode = OtpGenerator().generateTotp(secret, digits, period, algorithm)

                val valueView = view.findViewById<TextView>(R.id.item_value)

                valueView.text = "${newCode.substring(0, newCode.length / 2)} ${newCode.substring(newCode.length / 2, newCode.length)}"
                view.findViewById<SO_CountdownIndicator>(R.id.countdownIndicator).setPhase(1.0)
                view.findViewById<TextView>(R.id.item_value).setTextColor(
                    BaseApplication.getAppContext().resources.getColor(R.color.primary_color)
                )

                warningShown = false
            }

            // Fraction of the step left. Example: 24_600 ms remaining of a 30 s period gives a
            // phase of 0.82.
            val rem = remainingMillis(nowMs)
            val phase = rem / (period * 1000.0)
            view.findViewById<SO_CountdownIndicator>(R.id.countdownIndicator).setPhase(phase)

            // warningShown limits the red fade to once per step. It is cleared when a new step's
            // code is generated.
            if (rem < warningThresholdMs && !warningShown) {

                val startColor = BaseApplication.getAppContext().resources.getColor(R.color.primary_color)
                val redColor = Color.RED
                warningShown = true

                // trigger color animation locally
                val colorAnim = ValueAnimator.ofObject(ArgbEvaluator(), startColor, redColor)
                colorAnim.addUpdateListener { animation ->
                    view.findViewById<TextView>(R.id.item_value).setTextColor(animation.animatedValue as Int)
                }
                colorAnim.duration = 300
                colorAnim.start()
            }
        }

        private fun stepIndex(nowSec: Long): Long {
            val since = nowSec - counterStartSeconds
            // Floor division, so negative offsets round down. Example: since = -1 with period 30
            // gives (-1 - 29) / 30 = -1 rather than 0, while since = 65 gives 2.
            return if (since >= 0) since / period else (since - (period - 1)) / period
        }

        /**
         * With counterStartSeconds 0 and period 30, step 2 starts at second 60.
         */
        private fun stepStart(stepIdx: Long): Long {
            return counterStartSeconds + stepIdx * period
        }
    }
}
