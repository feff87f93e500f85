/*
 * Callbacks the top-up screen receives: the list of amounts, a payment's outcome, and error text.
 */
package com.norrerix.uqbike.mvp.constract

import com.norrerix.uqbike.bean.RechargeConfig
import com.norrerix.uqbike.pay.bean.PayResult

interface ChargeContract {
    interface View {
        fun onGetRechargeConfigSuccess(rechargeConfigs: List<RechargeConfig>)

        fun onPayResult(payResult: PayResult)

        fun showErrMsg(message: String)
    }
}
