/*
 * Presenter for the top-up screen. It loads the amount options and starts payments through
 * PayModel. Each result reaches the view on the main thread, and each failure reaches it as error
 * text.
 */
package com.norrerix.uqbike.mvp.presenter

import android.content.Context
import com.norrerix.uqbike.bean.RechargeConfig
import com.norrerix.uqbike.functions.Cancellable
import com.norrerix.uqbike.mvp.constract.ChargeContract
import com.norrerix.uqbike.mvp.model.Api
import com.norrerix.uqbike.mvp.model.PayModel
import com.norrerix.uqbike.utils.PaymentUtil.PayWay

class ChargePresenter(context: Context, private val view: ChargeContract.View) : BasePresenter(view::showErrMsg) {

    fun getRechargeConfig(): Cancellable = Api.call("rechargeConfigs").map { answer ->
        val configs = answer.getJSONArray("data")
        // Built by index because JSONArray cannot be iterated. An entry without an integer money
        // field fails the whole call into showErrMsg.
        List(configs.length()) { RechargeConfig(configs.getJSONObject(it).getInt("money")) }
    }.bind(view::onGetRechargeConfigSuccess)

    /**
     * The amount becomes the order string through Float.toString, so 10.0f is sent as "10.0". The
     * channel is the PayWay constant's name.
     */
    fun payByAlipay(money: Float): Cancellable = PayModel.pay(PayWay.AliPay.name, money.toString()).bind(view::onPayResult)

    fun payByWechat(money: Float): Cancellable = PayModel.pay(PayWay.WechatPay.name, money.toString()).bind(view::onPayResult)
}
