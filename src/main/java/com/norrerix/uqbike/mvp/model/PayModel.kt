/*
 * Turns the billing SDK's payment callback into a Single. An unpaid payment arrives as a result
 * with success false, not as an error.
 */
package com.norrerix.uqbike.mvp.model

import billing.Billing
import com.norrerix.uqbike.pay.bean.PayResult
import io.reactivex.Single

object PayModel {
    fun pay(channel: String, order: String): Single<PayResult> = Single.create { emitter ->
        Billing.pay(channel, order) { paid, message -> emitter.onSuccess(PayResult(paid, message)) }
    }
}
