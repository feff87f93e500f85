/*
 * Robolectric test of the step that asks a rider to top up a missing balance. It walks four runs
 * in order. The first pays with the first choice. The second cancels the payment sheet. The third
 * refuses the prompt. The fourth cancels the step from outside while its sheet is open. Each run's
 * result code is appended to results.
 */
package com.norrerix.uqbike

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.norrerix.uqbike.activity.MainActivity
import com.norrerix.uqbike.bean.RideContext
import com.norrerix.uqbike.dialog.CustomerServiceBottomSheet
import com.norrerix.uqbike.step.CheckCharge2ReturnByUserStep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CheckCharge2ReturnByUserStepTest {
    private val results = mutableListOf<Int>()

    private fun shownDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun press(button: Int) {
        shownDialog().getButton(button).performClick()
        // Runs the posted click handlers and dialog changes before the next check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun shortfallLeadsToThePaymentMethodOrCancel() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val step = CheckCharge2ReturnByUserStep(screen)
        val ride = RideContext(350)
        step.execute(ride) { code, _ -> results += code }
        // The shortfall of 350 fen is shown as 3.50.
        assertTrue(shownDialog().findViewById<TextView>(android.R.id.message)!!.text.contains("3.50"))
        press(DialogInterface.BUTTON_POSITIVE)
        val sheet = shownDialog()
        assertTrue(screen.supportFragmentManager.fragments.single() is CustomerServiceBottomSheet)
        // WeChat is the first row of the payment sheet.
        assertEquals(screen.getString(R.string.wechat), sheet.listView.adapter.getItem(0))
        sheet.listView.performItemClick(null, 0, 0)
        assertTrue(ride.isPayByWechat)
        // Picking it marks the ride as paid by WeChat and reports 1.
        assertEquals(listOf(1), results)

        step.execute(RideContext()) { code, _ -> results += code }
        // A ride with no shortfall still shows the prompt, with 0.00.
        assertTrue(shownDialog().findViewById<TextView>(android.R.id.message)!!.text.contains("0.00"))
        press(DialogInterface.BUTTON_POSITIVE)
        shownDialog().cancel()
        step.execute(ride) { code, _ -> results += code }
        press(DialogInterface.BUTTON_NEGATIVE)
        // Cancelling the sheet and pressing the negative button each report -3.
        assertEquals(listOf(1, -3, -3), results)

        val pending = step.execute(ride) { code, _ -> results += code }
        press(DialogInterface.BUTTON_POSITIVE)
        // While the sheet is open, cancel answers true and closes it. A second cancel finds
        // nothing left and answers false.
        assertTrue(pending.cancel())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shownDialog().isShowing)
        assertFalse(pending.cancel())
    }
}
