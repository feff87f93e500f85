/*
 * Builds the payment-method bottom sheet from the pay ways that boolean resources enable. The lazy
 * flags decide which PayWay objects getPayWays includes, always WeChat before Alipay.
 * createPaymentMethodDialog turns that list into parallel name and icon lists. It maps a clicked
 * position back to a PayWay id through the same list, so positions and ids stay aligned.
 */
package com.norrerix.uqbike.utils

import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import com.norrerix.maintenance.utils.ContextUtil
import com.norrerix.maintenance.utils.ResUtil
import com.norrerix.uqbike.R
import com.norrerix.uqbike.dialog.CustomerServiceBottomSheet

object PaymentUtil {

    /**
     * 选择微信支付
     */
    const val PAY_BY_WECHAT = 0

    /**
     * 选择支付宝支付
     */
    const val PAY_BY_ALIPAY = 1

    /**
     * Each object resolves its display name once, when the object is first touched.
     */
    sealed class PayWay(val id: Int, val name: String, @DrawableRes val iconResId: Int) {
        object WechatPay : PayWay(
            PAY_BY_WECHAT,
            ResUtil.getString(R.string.wechat),
            R.drawable.ic_weipay
        )

        object AliPay : PayWay(
            PAY_BY_ALIPAY,
            ResUtil.getString(R.string.alipay),
            R.drawable.ic_alipay
        )
    }

    /**
     * If both flags are false the list is empty and the sheet has no items.
     */
    private fun getPayWays() = listOfNotNull(
        if (isSupportWechatPay) PayWay.WechatPay else null,
        if (isSupportAliPay) PayWay.AliPay else null
    )

    /**
     * Lazy, so the resource is read once per process and cached.
     */
    val isSupportWechatPay: Boolean by lazy {
        ContextUtil.getContext().resources.getBoolean(R.bool.support_wechatpay)
    }

    val isSupportAliPay: Boolean by lazy {
        ContextUtil.getContext().resources.getBoolean(R.bool.support_alipay)
    }

    /**
     * 选择支付方式弹出框
     * @param onPayTypeSelect 具体值请参考@link com.norrerix.uqbike.utils.PaymentUtil#PAY_BY_WECHAT
     */
    fun createPaymentMethodDialog(
        onPayTypeSelect: (Int) -> Unit,
        onCancel: () -> Unit = {}
    ): DialogFragment {
        val payWays = getPayWays()
        val itemNames = payWays.map { it.name }
        val itemIcons = payWays.map { it.iconResId }
        val bottomSheet = CustomerServiceBottomSheet.newInstance(
            ResUtil.getString(R.string.payment_method),
            itemIcons,
            itemNames
        )
        bottomSheet.setOnItemClickListener {
            // Dismissed before the selection callback runs, so the caller sees the sheet already
            // closing.
            bottomSheet.dismissAllowingStateLoss()
            // Maps a position to an id, so with only Alipay enabled, position 0 yields id 1;
            // positions out of range are ignored.
            val payById = payWays.getOrNull(it)?.id
            if (payById != null) onPayTypeSelect(payById)
        }
        // Defaults to a no-op when the caller passes no cancel handler.
        bottomSheet.setOnCancelListener(onCancel)
        return bottomSheet
    }
}
