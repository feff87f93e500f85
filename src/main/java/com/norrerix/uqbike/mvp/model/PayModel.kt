package com.norrerix.uqbike.mvp.model

import billing.Billing
import com.norrerix.uqbike.pay.bean.PayResult
import io.reactivex.Single

object PayModel {
    /**
     * Hands the order to the payment SDK of the channel and answers its result.
     */
    fun pay(channel: String, order: String): Single<PayResult> = Single.create { emitter ->
        Billing.pay(channel, order) { paid, message -> emitter.onSuccess(PayResult(paid, message)) }
    }
}
