package com.norrerix.uqbike.mvp.presenter

import android.os.SystemClock
import com.norrerix.uqbike.functions.Cancellable
import com.norrerix.uqbike.mvp.constract.LoginContract
import com.norrerix.uqbike.mvp.model.Api
import com.norrerix.uqbike.mvp.model.DepositModel
import com.norrerix.uqbike.mvp.model.UserModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class LoginPresenter(private val view: LoginContract.View) : BasePresenter(view::showErrMsg) {
    private var countdown: Cancellable? = null

    /**
     * Seconds until this phone may be sent a code again, 0 when it may.
     */
    fun getAuthCodeResendDelay(phone: String) {
        val wait = sentAt[phone]?.let { it + RESEND_DELAY_MS - SystemClock.elapsedRealtime() } ?: 0
        view.onGetAuthCodeResendDelay((wait.coerceAtLeast(0) + 999) / 1000)
    }

    /**
     * Calls onCountDown once a second, from seconds down to 0.
     */
    fun startCountdown(seconds: Long) {
        countdown?.cancel()
        countdown = track(
            Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe { view.onCountDown(seconds - it) })
    }

    fun sendAuthCode(phone: String): Cancellable = Api.call("sendAuthCode", "phone" to phone).bind {
        sentAt[phone] = SystemClock.elapsedRealtime()
        view.onSendAutoCodeSuccess()
    }

    fun login(phone: String, authCode: String): Cancellable =
        Api.call("login", "phone" to phone, "code" to authCode)
            .map { UserModel.login(it.getJSONObject("data")) }
            .bind { view.onLoginSuccess(it, DepositModel.adDeposit) }

    companion object {
        private const val RESEND_DELAY_MS = 60_000L
        private val sentAt = HashMap<String, Long>()
    }
}
