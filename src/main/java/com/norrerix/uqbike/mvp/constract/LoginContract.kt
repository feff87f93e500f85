/*
 * Callbacks the login screen receives: the resend wait and countdown in seconds, code sent, login
 * with its deposit, and error text.
 */
package com.norrerix.uqbike.mvp.constract

import com.norrerix.uqbike.bean.AdDeposit
import com.norrerix.uqbike.bean.User

interface LoginContract {
    interface View {
        fun onGetAuthCodeResendDelay(time: Long)

        fun onCountDown(time: Long)

        fun onSendAuthCodeSuccess()

        fun onLoginSuccess(user: User, adDeposit: AdDeposit?)

        fun showErrMsg(message: String)
    }
}
