/*
 * Presenter for the deposit screen. It fetches the deposit the user owes at a place and pays it.
 * The fetched deposit is saved to DepositModel before the view hears of it, so later readers see
 * the same value. Null coordinates are left out of the query by Api.call.
 */
package com.norrerix.uqbike.mvp.presenter

import android.content.Context
import com.norrerix.uqbike.bean.AdDeposit
import com.norrerix.uqbike.functions.Cancellable
import com.norrerix.uqbike.mvp.constract.DepositContract
import com.norrerix.uqbike.mvp.model.Api
import com.norrerix.uqbike.mvp.model.DepositModel
import com.norrerix.uqbike.mvp.model.PayModel
import com.norrerix.uqbike.mvp.model.UserModel
import com.norrerix.uqbike.utils.PaymentUtil.PayWay

class DepositPresenter(context: Context, private val view: DepositContract.View) : BasePresenter(view::showErrMsg) {

    /**
     * The logged-in user's deposit at this place; null coordinates when no location is known.
     */
    fun getDeposit(latitude: Double?, longitude: Double?): Cancellable =
        Api.call("deposit", "token" to UserModel.getToken(), "lat" to latitude, "lng" to longitude)
            .map { AdDeposit(it.getJSONObject("data")).also { deposit -> DepositModel.adDeposit = deposit } }
            .bind(view::onGetDepositSuccess)

    /**
     * Passes the deposit's account id as the order, not an amount; the channel is the PayWay
     * constant's name.
     */
    fun payByAlipay(accountId: String): Cancellable = PayModel.pay(PayWay.AliPay.name, accountId).bind(view::onPayResult)

    fun payByWechat(accountId: String): Cancellable = PayModel.pay(PayWay.WechatPay.name, accountId).bind(view::onPayResult)
}
