/*
 * Runs the deposit top-up screen: on creation it sets up the toolbar, the payment-option rows, the
 * pay button and the rules link, then asks the presenter for the deposit using the last known
 * location. A successful fetch stores the AdDeposit and shows its remaining amount. Tapping pay
 * runs the selected PayWay's pay function with that deposit's account id and shows a cancellable
 * loading dialog. The presenter answers through onPayResult or showErrMsg, and both close the
 * dialog. Every click listener first passes a ClickAntiShakeHelper check and drops the tap when
 * the check fails.
 */
package com.norrerix.uqbike.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox

import com.norrerix.maintanenceplus.utils.Selector
import com.norrerix.maintenance.utils.bindExtra
import com.norrerix.uqbike.R
import com.norrerix.uqbike.base.BaseActivity
import com.norrerix.uqbike.bean.AdDeposit
import com.norrerix.uqbike.functions.Cancellable
import com.norrerix.uqbike.mvp.constract.DepositContract
import com.norrerix.uqbike.mvp.model.LocationModel
import com.norrerix.uqbike.mvp.presenter.DepositPresenter
import com.norrerix.uqbike.pay.bean.PayResult
import com.norrerix.uqbike.utils.MoneyUtil
import com.norrerix.uqbike.utils.PaymentUtil
import com.yankaibang.plugin.ClickAntiShakeHelper

import kotlinx.android.synthetic.main.activity_deposit.*

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.toast

/**
 * 押金充值
 */
class DepositActivity : BaseActivity(), DepositContract.View {

    /**
     * Stays null until onGetDepositSuccess receives a non-null deposit, and while it is null pay
     * taps do nothing.
     */
    private var adDeposit: AdDeposit? = null
    private val presenter = DepositPresenter(this, this)

    /**
     * The two callbacks check and uncheck a PayWay's box, so the checkboxes follow the selection
     * held by the selector.
     */
    val payWaySelector = Selector<PayWay>({ payWay ->
        payWay?.checkBox?.isChecked = true
    }, { payWay ->
        payWay?.checkBox?.isChecked = false
    })

    /**
     * Read from the launching intent, where createIntent stores it.
     */
    private val finishOnPaySuccess: Boolean by bindExtra(EXTRA_FINISH_ON_PAY_SUCCESS)

    //region 生命周期方法
    //==============================================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deposit)
        //设置标题
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar_title.text = getString(R.string.deposit_title)
        toolbar.setNavigationIcon(R.drawable.icon_back)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            private val clickHelper = ClickAntiShakeHelper()

            override fun onClick(view: View) {
                if (!clickHelper.check(view)) {
                    return
                }
                onBackPressed()
            }
        })
        // Registered as a lifecycle observer so the presenter follows this activity's lifecycle.
        lifecycle.addObserver(presenter)
        // This is the first access to the lazy payWays, after setContentView, so the synthetic row
        // views already exist. With no supported payment way, null is passed and nothing is
        // selected.
        payWaySelector.setSelected(payWays.firstOrNull())

        // Only rows of supported ways are made visible, while unsupported rows keep the visibility
        // set in the layout.
        for (payWay in payWays) {
            payWay.itemView.visibility = View.VISIBLE
            payWay.itemView.setOnClickListener(object : View.OnClickListener {
                private val clickHelper = ClickAntiShakeHelper()

                override fun onClick(view: View) {
                    if (!clickHelper.check(view)) {
                        return
                    }
                    payWaySelector.setSelected(payWay)
                }
            })
        }

        button_to_charge.setOnClickListener(object : View.OnClickListener {
            private val clickHelper = ClickAntiShakeHelper()

            override fun onClick(view: View) {
                if (!clickHelper.check(view)) {
                    return
                }
                onPayClick()
            }
        })

        text_rules.setOnClickListener(object : View.OnClickListener {
            private val clickHelper = ClickAntiShakeHelper()

            override fun onClick(view: View) {
                if (!clickHelper.check(view)) {
                    return
                }
                onRulesClick()
            }
        })

        getDeposit()
    }
    //==============================================================================================
    //endregion

    private fun onRulesClick() {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra(WebActivity.TITLE, getString(R.string.user_agreement))
        intent.putExtra(WebActivity.URL, getString(R.string.url_customer_service))
        startActivity(intent)
    }

    private fun getDeposit() {
        val lastLocation = LocationModel.lastLocation
        // Latitude and longitude are passed as null when no location has been recorded.
        presenter.getDeposit(lastLocation?.latitude, lastLocation?.longitude)
    }
    //region [押金充值]
    //==============================================================================================
    override fun onGetDepositSuccess(adDeposit: AdDeposit?) {
        if (adDeposit != null) {
            this.adDeposit = adDeposit
            //押金金额
            val depositMoney = MoneyUtil.standard2Show(adDeposit.depositMoney - adDeposit.useDeposit)
            text_deposit.visibility = View.VISIBLE
            text_deposit.text = String.format("%.2f", depositMoney) + getString(R.string.money_unit)
        }
    }

    private fun onPayClick() {
        adDeposit?.apply {
            payWaySelector.getSelected()?.let {
                val cancellable = it.pay(this.accountId)
                // Cancelling the loading dialog calls cancel on the Cancellable returned by pay.
                loadingDialogHelper.show { cancellable.cancel() }
            }
        }
    }

    override fun onPayResult(payResult: PayResult) {
        loadingDialogHelper.dismiss()
        val message = payResult.message
        if (message != null) {
            toast(message)
        }
        // RESULT_OK is set even when the screen stays open, so the caller still receives it
        // whenever the activity finishes later.
        if (payResult.success) {
            setResult(Activity.RESULT_OK)
            if (finishOnPaySuccess) {
                finish()
            }
        }
    }

    override fun showErrMsg(message: String) {
        loadingDialogHelper.dismiss()
        toast(message)
    }

    /**
     * Lazy because the synthetic views it captures only exist after setContentView. Alipay comes
     * first, so it is the default selection when it is supported.
     */
    private val payWays: List<PayWay> by lazy {
        listOfNotNull(
            if (PaymentUtil.isSupportAliPay) {
                PayWay(linear_charge_item_alipay, checkbox_alipay) {
                    presenter.payByAlipay(it)
                }
            } else {
                null
            },
            if (PaymentUtil.isSupportWechatPay) {
                PayWay(linear_charge_item_wechat, checkbox_wechat) {
                    presenter.payByWechat(it)
                }
            } else {
                null
            }
        )
    }

    /**
     * Pairs an option's row and checkbox with a function that takes the deposit's account id and
     * returns a Cancellable for the started payment.
     */
    class PayWay(val itemView: View, val checkBox: CheckBox, val pay: (String) -> Cancellable)

    companion object {
        private const val EXTRA_FINISH_ON_PAY_SUCCESS = "EXTRA_FINISH_ON_PAY_SUCCESS"

        /**
         * With the default false, the screen stays open after a successful payment.
         */
        fun createIntent(context: Context, finishOnPaySuccess: Boolean = false): Intent =
            context.intentFor<DepositActivity>(EXTRA_FINISH_ON_PAY_SUCCESS to finishOnPaySuccess)
    }
}
