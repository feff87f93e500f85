/*
 * Drives the top-up and deposit screens under Robolectric against the local backend process. Each
 * test starts or logs in to the backend, builds its screen through createIntent, waits on the main
 * looper for the server's answer, then taps views and checks toasts, checkboxes, results and
 * started activities.
 */
package com.norrerix.uqbike

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.norrerix.uqbike.activity.ChargeActivity
import com.norrerix.uqbike.activity.DepositActivity
import com.norrerix.uqbike.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlinx.android.synthetic.main.activity_charge.rcv_charge
import kotlinx.android.synthetic.main.activity_deposit.*

@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // The payment answer arrives asynchronously, so this first waits for its "not completed"
    // toast, then checks that the screen set a cancelled result and stayed open.
    private fun assertUnpaid(activity: Activity) {
        waitFor { ShadowToast.getTextOfLatestToast()?.contains("not completed") == true }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun topUpOffersTheServersOptionsAndPaysUnpaid() {
        TestBackend.start()
        val charge = Robolectric.buildActivity(ChargeActivity::class.java, ChargeActivity.createIntent(app, 300, true)).setup().get()
        // The test expects five items: the backend's four recharge amounts, led by 1000 fen shown
        // as 10.00 yuan, plus a 3.00 yuan item ahead of them for the 300 in the intent.
        waitFor { charge.rcv_charge.childCount == 5 }
        assertEquals("3.00 yuan", (charge.rcv_charge.getChildAt(0) as TextView).text)
        assertEquals("10.00 yuan", (charge.rcv_charge.getChildAt(1) as TextView).text)
        // With no amount chosen yet, paying must be refused with the charge_not_null toast.
        tap(charge.button_to_charge)
        assertEquals(charge.getString(R.string.charge_not_null), ShadowToast.getTextOfLatestToast())
        tap(charge.rcv_charge.getChildAt(0))
        tap(charge.button_to_charge)
        assertUnpaid(charge)

        // Alipay is chosen by default, and choosing the WeChat row unchecks it.
        assertTrue(charge.checkbox_alipay.isChecked)
        tap(charge.linear_charge_item_wechat)
        assertTrue(charge.checkbox_wechat.isChecked)
        assertFalse(charge.checkbox_alipay.isChecked)
        tap(charge.text_rules)
        assertEquals(WebActivity::class.java.name, shadowOf(charge).nextStartedActivity.component?.className)
    }

    @Test
    fun depositShowsWhatIsLeftToPayAndPaysUnpaid() {
        TestBackend.login("13900000001")
        val deposit = Robolectric.buildActivity(DepositActivity::class.java, DepositActivity.createIntent(app, true)).setup().get()
        // A new user has paid nothing, so the whole 19900 fen deposit shows as 199.00 yuan.
        waitFor { deposit.text_deposit.visibility == View.VISIBLE }
        assertEquals("199.00 yuan", deposit.text_deposit.text)
        tap(deposit.button_to_charge)
        assertUnpaid(deposit)
    }

    @Test
    fun depositRequestThatFailsShowsItsMessage() {
        TestBackend.start()
        Robolectric.buildActivity(DepositActivity::class.java, DepositActivity.createIntent(app)).setup()
        // This test never logs in, so it expects the backend's "Please log in first" answer as a
        // toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "Please log in first" }
    }
}
