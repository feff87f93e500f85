/*
 * Robolectric tests of the application object and the home screen. They check what app start sets
 * up before privacy consent: contexts, the BLE protocol adapter, the event bus scheduler and
 * receiver, and the one-pass SDK. They check that analytics starts only once consent is stored and
 * onCreate runs again. They also check that Glob keeps its values in the "local" preferences under
 * fixed keys, and that each home button starts its own screen.
 */
package com.norrerix.uqbike

import android.content.Context
import com.lsxiao.apollo.core.Apollo
import com.norrerix.maintenance.utils.ContextUtil
import com.norrerix.tbitblesdk.Bike.TbitBle
import com.norrerix.uqbike.activity.ChargeActivity
import com.norrerix.uqbike.activity.DepositActivity
import com.norrerix.uqbike.activity.LoginActivity
import com.norrerix.uqbike.activity.MainActivity
import com.norrerix.uqbike.ble.SecretProtocolAdapter
import com.norrerix.uqbike.mvp.model.TrackEventModel
import com.umeng.commonsdk.UMConfigure
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_main.*
import onepass.OnePass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Test
    fun startSetsUpTheMainProcessAndAnalyticsFollowsPrivacyConsent() {
        assertSame(app, App.context)
        assertSame(app, ContextUtil.getContext())
        assertTrue(TbitBle.protocolAdapter is SecretProtocolAdapter)
        assertSame(AndroidSchedulers.mainThread(), Apollo.scheduler)
        assertTrue(TrackEventModel in Apollo.receivers)
        assertSame(app, OnePass.context)
        // Before consent, analytics is not started.
        assertFalse(UMConfigure.isInit)

        Glob.agreePrivacy = true
        // onCreate is called by hand a second time so the stored consent takes effect.
        app.onCreate()
        assertTrue(UMConfigure.isInit)
    }

    @Test
    fun globKeepsItsValuesInPreferences() {
        // Robolectric gives each test a fresh application and preferences, so the defaults hold
        // here even though the other test stores consent.
        assertFalse(Glob.agreePrivacy)
        assertEquals(0L, Glob.permissionRequestTime)
        Glob.agreePrivacy = true
        Glob.permissionRequestTime = 42L
        // Reads straight from the file that DefaultLocalLoader writes, to check the keys and
        // stored types, not only Glob's getters.
        val preferences = app.getSharedPreferences("local", Context.MODE_PRIVATE)
        assertTrue(preferences.getBoolean("SP_AGREE_PRIVACY", false))
        assertEquals(42L, preferences.getLong("SP_PERMISSION_REQUEST_TIME", 0))
        assertFalse(Glob.isLogin())
    }

    @Test
    fun mainOpensLoginTopUpAndDeposit() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for ((button, screen) in listOf(
            main.button_login to LoginActivity::class.java,
            main.button_charge to ChargeActivity::class.java,
            main.button_deposit to DepositActivity::class.java
        )) {
            button.performClick()
            // nextStartedActivity takes each started intent in turn, so every button is checked
            // against the one screen it started.
            assertEquals(screen.name, shadowOf(app).nextStartedActivity.component?.className)
        }
    }
}
