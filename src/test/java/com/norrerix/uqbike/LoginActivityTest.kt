/*
 * Robolectric tests of the login screen. The tests that need the server start a TestBackend first.
 * They cover sending a code and the per-phone resend countdown, logging in with the code the
 * backend issued, and refusing bad input with toasts. They also cover which screen opens after
 * login: name verification, home, the success intent given to start, and the web pages linked from
 * the agreement text.
 */
package com.norrerix.uqbike

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import com.norrerix.uqbike.activity.ChargeActivity
import com.norrerix.uqbike.activity.LoginActivity
import com.norrerix.uqbike.activity.MainActivity
import com.norrerix.uqbike.activity.NameAuthActivity
import com.norrerix.uqbike.activity.WebActivity
import com.norrerix.uqbike.bean.AdDeposit
import com.norrerix.uqbike.bean.User
import kotlinx.android.synthetic.main.activity_login.*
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun open(successIntent: Intent? = null): LoginActivity {
        LoginActivity.start(app, successIntent)
        // start puts its intent in the application's started queue. Building the activity from
        // that intent gives it the same extras.
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Takes the next intent the activity started, or null when there is none.
     */
    private fun nextScreen(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun loginWithTheCodeThatTheServerSent() {
        TestBackend.start()
        val login = open()
        login.edit_phone_number.setText("13800000001")
        tap(login.button_auth_code)
        // The send runs off the main thread, so the test waits until the success toast appears.
        waitFor { ShadowToast.getTextOfLatestToast() == login.getString(R.string.auth_code_sent) }
        // A fresh send to this phone must wait the full 60 s.
        assertEquals("60s", login.button_auth_code.text.toString())
        assertFalse(login.button_auth_code.isEnabled)
        login.edit_phone_number.setText("13800000002")
        shadowOf(Looper.getMainLooper()).idle()
        // Another phone has no send time, so the button is enabled again.
        assertTrue(login.button_auth_code.isEnabled)
        login.edit_phone_number.setText("13800000001")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // Back on the first phone, 10 s later the countdown reads 50 s.
        assertEquals("50s", login.button_auth_code.text.toString())

        // The backend reveals the code it issued to this phone.
        login.edit_auth_code.setText(TestBackend.codeFor("13800000001"))
        login.check_register_agree.isChecked = true
        tap(login.btn_login)
        waitFor { Glob.isLogin() && ShadowToast.getTextOfLatestToast() == login.getString(R.string.login_success) }
        assertEquals(NameAuthActivity::class.java.name, nextScreen(login))
    }

    @Test
    fun badInputIsRefused() {
        TestBackend.start()
        val login = open()
        // Login stays disabled until the agreement box is checked.
        assertFalse(login.btn_login.isEnabled)
        login.check_register_agree.isChecked = true
        assertTrue(login.btn_login.isEnabled)
        login.edit_phone_number.setText("1380000")
        tap(login.button_auth_code)
        // A seven-digit number fails the phone rule before any request is made.
        assertEquals(login.getString(R.string.phone_num_not_meet_the_rule), ShadowToast.getTextOfLatestToast())
        login.edit_phone_number.setText("13800000003")
        tap(login.btn_login)
        // With no code typed, login is refused on the device.
        assertEquals(login.getString(R.string.auth_code_can_not_be_empty), ShadowToast.getTextOfLatestToast())
        login.edit_auth_code.setText("123456")
        tap(login.btn_login)
        // A wrong code reaches the server, and its message is shown unchanged as the toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "Wrong auth code" }
        assertFalse(Glob.isLogin())
    }

    @Test
    fun afterLoginTheRightScreenOpens() {
        val user = User("13800000004", false)
        val deposit = AdDeposit(19900f, 0f, "account-1", true)
        val login = open()
        login.onLoginSuccess(user, deposit)
        // A user who is not verified, with a deposit, goes to name verification.
        assertEquals(NameAuthActivity::class.java.name, nextScreen(login))
        login.onLoginSuccess(user, null)
        // The same user with no deposit goes home instead.
        assertEquals(MainActivity::class.java.name, nextScreen(login))
        login.onBackPressed()
        // Leaving the login screen also opens home.
        assertEquals(MainActivity::class.java.name, nextScreen(login))
        val text = login.check_register_agree.text as Spanned
        // Every clickable span in the agreement text opens a web page.
        for (link in text.getSpans(0, text.length, ClickableSpan::class.java)) {
            link.onClick(login.check_register_agree)
            assertEquals(WebActivity::class.java.name, nextScreen(login))
        }

        val withSuccess = open(Intent(app, ChargeActivity::class.java))
        withSuccess.onLoginSuccess(user.copy(isNameAuth = true), deposit)
        // A verified user goes straight to the success intent.
        assertEquals(ChargeActivity::class.java.name, nextScreen(withSuccess))
        withSuccess.onLoginSuccess(user, deposit)
        val nameAuth = shadowOf(withSuccess).nextStartedActivityForResult
        shadowOf(withSuccess).receiveResult(nameAuth.intent, Activity.RESULT_OK, null)
        // An unverified user is first sent to name verification for a result; RESULT_OK from it
        // then opens the success intent.
        assertEquals(ChargeActivity::class.java.name, nextScreen(withSuccess))
    }
}
