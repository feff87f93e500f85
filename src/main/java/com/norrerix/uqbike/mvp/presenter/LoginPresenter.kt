/*
 * Presenter for the login screen. It sends codes, counts down the wait before a resend, and logs
 * in. Send times are kept per phone in a companion map, so they outlive one presenter but not the
 * process. The countdown timer is tracked with the other work, so it stops on destroy or when a
 * new countdown starts.
 */
package com.norrerix.uqbike.mvp.presenter

import android.os.CountDownTimer
import android.os.SystemClock
import com.norrerix.uqbike.functions.Cancellable
import com.norrerix.uqbike.mvp.constract.LoginContract
import com.norrerix.uqbike.mvp.model.Api
import com.norrerix.uqbike.mvp.model.DepositModel
import com.norrerix.uqbike.mvp.model.UserModel
import io.reactivex.disposables.Disposables

class LoginPresenter(private val view: LoginContract.View) : BasePresenter(view::showErrMsg) {
    private var countdown: Cancellable? = null

    /**
     * Seconds until this phone may be sent a code again, 0 when it may.
     */
    fun getAuthCodeResendDelay(phone: String) {
        // Milliseconds left. For example, a code sent 15 000 ms ago leaves 60 000 - 15 000 = 45
        // 000. A phone with no send gives 0.
        val wait = sentAt[phone]?.let { it + RESEND_DELAY_MS - SystemClock.elapsedRealtime() } ?: 0
        // Clamps past times to 0, then rounds up to whole seconds: 45 000 gives 45, 1 gives 1, and
        // 0 stays 0.
        view.onGetAuthCodeResendDelay((wait.coerceAtLeast(0) + 999) / 1000)
    }

    /**
     * Calls onCountDown once a second, from seconds down to 0.
     */
    fun startCountdown(seconds: Long) {
        // Stops the previous countdown so only one timer drives onCountDown.
        countdown?.cancel()
        val timer = object : CountDownTimer(seconds * 1000, 1000) {
            // Ticks land a little under whole seconds, so rounding up shows 59 990 ms as 60 rather
            // than 59.
            override fun onTick(millisUntilFinished: Long) = view.onCountDown((millisUntilFinished + 999) / 1000)

            override fun onFinish() = view.onCountDown(0)
        }
        // Tracking the timer lets onDestroy stop it. The returned Cancellable lets the next start
        // stop this one.
        countdown = track(Disposables.fromAction(timer::cancel))
        timer.start()
    }

    fun sendAuthCode(phone: String): Cancellable = Api.call("sendAuthCode", "phone" to phone).bind {
        // Recorded only after the server accepts the request, so a failed send starts no wait.
        sentAt[phone] = SystemClock.elapsedRealtime()
        view.onSendAuthCodeSuccess()
    }

    fun login(phone: String, authCode: String): Cancellable =
        Api.call("login", "phone" to phone, "code" to authCode)
            .map { UserModel.login(it.getJSONObject("data")) }
            .bind { view.onLoginSuccess(it, DepositModel.adDeposit) }

    companion object {
        /**
         * A phone must wait 60 s between codes.
         */
        private const val RESEND_DELAY_MS = 60_000L
        private val sentAt = HashMap<String, Long>()
    }
}
