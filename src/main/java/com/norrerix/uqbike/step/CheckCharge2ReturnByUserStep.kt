/*
 * Warns the user that their balance is short by a shown amount and lets them pick a payment method
 * to continue the ride step. A non-cancellable alert comes first. Confirming it opens the
 * payment-method sheet, and choosing an item there records the choice in the ride context and
 * reports 1. Declining either dialog reports -3. The returned Cancellable reaches both dialogs
 * through shared local state, so it can close whichever has appeared.
 */
package com.norrerix.uqbike.step

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.norrerix.maintenance.utils.ContextUtil
import com.norrerix.uqbike.R
import com.norrerix.uqbike.base.BaseContextView
import com.norrerix.uqbike.bean.RideContext
import com.norrerix.uqbike.functions.Cancellable
import com.norrerix.uqbike.utils.MoneyUtil
import com.norrerix.uqbike.utils.PaymentUtil

//金额不足，是否去充值弹出
class CheckCharge2ReturnByUserStep(private val view: BaseContextView) : Step<RideContext>() {

    override fun executeImpl(
        rideContext: RideContext,
        callback: (Int, String?) -> Unit
    ): Cancellable {
        // Falls back to the global context when the view has none, so the builder always gets a
        // context.
        val context: Context = view.getContext() ?: ContextUtil.getContext()
        val money = rideContext.getInsufficientMoney()
        // A null shortfall is shown as a zero amount rather than failing.
        val moneyOfShow = MoneyUtil.standard2Show(money?.toFloat() ?: 0f)
        // Starts as null because the second dialog exists only after the user confirms; the
        // positive-button lambda and cancel() both capture this variable, so cancel() can dismiss
        // it later.
        var paymentMethodDialog: DialogFragment? = null
        val dialog = AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(R.string.dialog_tip)
            .setMessage(
                context.getString(R.string.dialog_content_money_not_enough, moneyOfShow)
            )
            .setPositiveButton(R.string.confirm) { _, _ ->
                paymentMethodDialog = showPaymentMethodDialog(rideContext, callback)
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                callback.invoke(-3, null)
            }
            .show()
        return object : Cancellable {
            override fun cancel(): Boolean {
                // Read before dismissing, since dismissal would clear both showing states and
                // cancel() would always report false.
                val isShowing = dialog.isShowing || paymentMethodDialog?.isAdded == true
                dialog.dismiss()
                paymentMethodDialog?.dismissAllowingStateLoss()
                return isShowing
            }
        }
    }

    private fun showPaymentMethodDialog(
        rideContext: RideContext,
        callback: (Int, String?) -> Unit
    ): DialogFragment {
        val dialog = PaymentUtil.createPaymentMethodDialog(
            {
                when (it) {
                    // Only the two known ids change the flag; any other id leaves the previous
                    // choice but still reports 1.
                    PaymentUtil.PAY_BY_WECHAT -> rideContext.isPayByWechat = true
                    PaymentUtil.PAY_BY_ALIPAY -> rideContext.isPayByWechat = false
                }
                callback.invoke(1, null)
            },
            {
                callback.invoke(-3, null)
            })
        // Shown through the view, while the created fragment is returned so the caller can dismiss
        // it on cancel.
        view.showDialog(dialog)
        return dialog
    }
}
