/*
 * Callbacks the deposit screen receives: the deposit asked for, which may be null, a payment's
 * outcome, and error text.
 */
package com.norrerix.uqbike.mvp.constract

import com.norrerix.uqbike.bean.AdDeposit
import com.norrerix.uqbike.pay.bean.PayResult

interface DepositContract {
    interface View {
        fun onGetDepositSuccess(adDeposit: AdDeposit?)

        fun onPayResult(payResult: PayResult)

        fun showErrMsg(message: String)
    }
}
