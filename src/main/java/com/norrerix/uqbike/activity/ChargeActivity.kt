/*
 * Lets the user pick a recharge amount and a payment method, then pays through the presenter.
 * onCreate wires up the toolbar, the amount list and the click handlers. It then asks the
 * presenter for the recharge options while a loading dialog is shown; cancelling that dialog
 * cancels the request. The presenter replies through onGetRechargeConfigSuccess, onPayResult or
 * showErrMsg, and each of these dismisses the dialog. Payment methods are built lazily from the
 * kinds PaymentUtil reports as supported, and an amount passed in by the caller is placed at the
 * front of the list.
 */
package com.norrerix.uqbike.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.Toast

import androidx.recyclerview.widget.CenterGridLayoutManager

import com.norrerix.maintanenceplus.utils.Selector
import com.norrerix.maintenance.utils.bindExtra
import com.norrerix.uqbike.R
import com.norrerix.uqbike.adapter.RechargeAdapter
import com.norrerix.uqbike.base.BaseActivity
import com.norrerix.uqbike.bean.RechargeConfig
import com.norrerix.uqbike.functions.Cancellable
import com.norrerix.uqbike.mvp.constract.ChargeContract
import com.norrerix.uqbike.mvp.presenter.ChargePresenter
import com.norrerix.uqbike.pay.bean.PayResult
import com.norrerix.uqbike.utils.PaymentUtil
import com.yankaibang.plugin.ClickAntiShakeHelper

import kotlinx.android.synthetic.main.activity_charge.*

import org.jetbrains.anko.internals.AnkoInternals

class ChargeActivity : BaseActivity(), ChargeContract.View {

    companion object {
        private const val EXTRA_CHARGE_MONEY = "EXTRA_CHARGE_MONEY"
        private const val EXTRA_FINISH_ON_PAY_SUCCESS = "EXTRA_FINISH_ON_PAY_SUCCESS"

        /**
         * Both extras are always added; with the default null amount, handleRequestManualMoney
         * leaves the presenter's list unchanged.
         */
        fun createIntent(context: Context, chargeMoney: Int? = null, finishOnPaySuccess: Boolean = false): Intent = AnkoInternals.createIntent(context, ChargeActivity::class.java, arrayOf(
                EXTRA_FINISH_ON_PAY_SUCCESS to finishOnPaySuccess,
                EXTRA_CHARGE_MONEY to chargeMoney
        ))
    }

    /**
     * Bundles a payment row, its checkbox and a pay function that takes the amount and returns a
     * Cancellable, so the loading dialog can abort the payment.
     */
    class PayWay(val itemView: View, val checkBox: CheckBox, val pay: (Float) -> Cancellable)

    /**
     * Registered as a lifecycle observer in onCreate, and it reports back through the
     * ChargeContract.View callbacks below.
     */
    private val presenter = ChargePresenter(this, this)

    private val payWaySelector = Selector<PayWay>(
            { it?.checkBox?.isChecked = true },
            { it?.checkBox?.isChecked = false }
    )

    private val finishOnPaySuccess: Boolean by bindExtra(EXTRA_FINISH_ON_PAY_SUCCESS)
    private val requestChargeMoney: Int? by bindExtra(EXTRA_CHARGE_MONEY)

    private val adapter = RechargeAdapter()

    /**
     * Lazy because it reads synthetic views, which exist only after setContentView; its first use
     * in onCreate comes after that call.
     */
    private val payWays: List<PayWay> by lazy {createPayWays()}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_charge)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar_title.text = getString(R.string.charge_title)
        toolbar.run {
            setNavigationIcon(R.drawable.icon_back)
            setNavigationOnClickListener(object : View.OnClickListener {
                private val clickHelper = ClickAntiShakeHelper()

                override fun onClick(v: View) {
                    // The back action runs only when clickHelper.check accepts this click.
                    if (!clickHelper.check(v)) return
                    this@ChargeActivity.onBackPressed()
                }
            })
        }

        // Adding the presenter here ties it to this activity's lifecycle before any request is
        // started.
        lifecycle.addObserver(presenter)

        //列表
        rcv_charge.run {
            layoutManager = createLayoutManager()
            adapter = this@ChargeActivity.adapter
        }
        //支付方式
        payWaySelector.selected = payWays.firstOrNull()

        // If no payment method is supported, the list is empty, selected stays null and pay does
        // nothing.
        payWays.forEach { payWay ->
            payWay.itemView.visibility = View.VISIBLE
            payWay.itemView.setOnClickListener(object : View.OnClickListener {
                private val clickHelper = ClickAntiShakeHelper()

                override fun onClick(v: View) {
                    if (!clickHelper.check(v)) return
                    payWaySelector.selected = payWay
                }
            })
        }

        //充值
        button_to_charge.setOnClickListener(object : View.OnClickListener {
            private val clickHelper = ClickAntiShakeHelper()

            override fun onClick(v: View) {
                if (!clickHelper.check(v)) return
                onPayClick()
            }
        })
        //规则
        text_rules.setOnClickListener(object : View.OnClickListener {
            private val clickHelper = ClickAntiShakeHelper()

            override fun onClick(v: View) {
                if (!clickHelper.check(v)) return
                onRulesClick()
            }
        })

        //获取充值配置
        getRechargeConfig()
    }

    /**
     * A two-span grid: items of view type 1 fill both spans (a full row), and all other items take
     * one span, so they sit two per row.
     */
    private fun createLayoutManager(): CenterGridLayoutManager = CenterGridLayoutManager(this, 2).apply {
        spanSizeLookup = object : CenterGridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                    if (this@ChargeActivity.adapter.getItemViewType(position) == 1) {
                        2
                    } else {
                        1
                    }
        }
    }

    /**
     * The request starts before the dialog is shown, and the dialog's cancel callback cancels it.
     */
    private fun getRechargeConfig() {
        val rechargeConfig = presenter.getRechargeConfig()
        //开始加载
        loadingDialogHelper.show {
            rechargeConfig.cancel()
        }
    }

    /**
     * For example, a requested 50 with configs [10, 20] gives [50, 10, 20]. A mutable copy is
     * made, so the presenter's list is not modified.
     */
    private fun handleRequestManualMoney(rechargeConfigs: List<RechargeConfig>): List<RechargeConfig> = requestChargeMoney?.let {
        rechargeConfigs.toMutableList().apply {
            add(0, RechargeConfig(it))
        }
    } ?: rechargeConfigs

    override fun onGetRechargeConfigSuccess(rechargeConfigs: List<RechargeConfig>) {
        //取消加载
        loadingDialogHelper.dismiss()
        //如果有手动输入的金额，则加入至数据源首位
        val source = handleRequestManualMoney(rechargeConfigs)
        adapter.setSource(source)
        // A full refresh is needed because setSource replaces the whole data set.
        adapter.notifyDataSetChanged()
    }

    private fun onRulesClick() {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra(WebActivity.TITLE, getString(R.string.user_agreement))
        intent.putExtra(WebActivity.URL, getString(R.string.url_customer_service))
        startActivity(intent)
    }

    private fun onPayClick() {
        val money = getChargeMoney()

        // A missing or zero amount is rejected with a toast before any payment starts.
        if (money == null || money == 0) {
            Toast.makeText(this, R.string.charge_not_null, Toast.LENGTH_SHORT).show()
            return
        }

        pay(money.toFloat())
    }

    /**
     * With no payment method selected, nothing happens and no dialog is shown.
     */
    private fun pay(money: Float) {
        payWaySelector.selected?.let {
            val cancellable = it.pay(money)
            loadingDialogHelper.show {
                cancellable.cancel()
            }
        }
    }

    /**
     * The amount comes from whatever the adapter currently holds.
     */
    private fun getChargeMoney(): Int? = adapter.money

    /**
     * A null message shows no toast, but the dialog is still dismissed.
     */
    override fun onPayResult(payResult: PayResult) {
        //关闭加载
        loadingDialogHelper.dismiss()
        //打印支付提示
        payResult.message?.let  { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        //支付成功后设置结果，按需返回前一页面
        if (payResult.success) {
            // RESULT_OK is set on every successful payment; the screen closes only if the caller
            // asked for that.
            setResult(Activity.RESULT_OK)
            if (finishOnPaySuccess) finish()
        }
    }

    override fun showErrMsg(message: String) {
        //关闭加载
        loadingDialogHelper.dismiss()
        //打印错误信息
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * listOfNotNull drops unsupported methods. Alipay comes first, so it becomes the default
     * selection when both methods are supported.
     */
    private fun createPayWays(): List<PayWay> = listOfNotNull(
            if (PaymentUtil.isSupportAliPay) {
                PayWay(linear_charge_item_alipay, checkbox_alipay, { presenter.payByAlipay(it) })
            } else null,
            if (PaymentUtil.isSupportWechatPay) {
                PayWay(linear_charge_item_wechat, checkbox_wechat, { presenter.payByWechat(it) })
            } else null
    )
}
