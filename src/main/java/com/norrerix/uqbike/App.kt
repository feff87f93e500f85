/*
 * Sets up app-wide services when the application process starts, but only in the process whose
 * name matches a fixed package string; any other process returns at once. On the matching process
 * it stores the application context, starts the Bluetooth SDK with a protocol adapter, debug
 * tooling, the Apollo event bus on the Android main thread, analytics and one-pass login.
 * Analytics gets either a full or a pre-init depending on the stored privacy consent.
 */
package com.norrerix.uqbike

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import androidx.multidex.MultiDexApplication
import com.facebook.stetho.Stetho
import com.lsxiao.apollo.core.Apollo
import com.norrerix.maintenance.utils.ContextUtil
import com.norrerix.tbitblesdk.Bike.TbitBle
import com.norrerix.uqbike.ble.SecretProtocolAdapter
import com.norrerix.uqbike.mvp.model.OnePassLoginModel
import com.norrerix.uqbike.mvp.model.TrackEventModel
import com.norrerix.uqbike.utils.UmengIniter

class App : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // Other processes of the same app also run onCreate, so they skip all setup.
        if (!isMainProcess()) {
            return
        }
        // Fills the companion's lateinit field, which throws if read before this point.
        context = applicationContext
        ContextUtil.init(this)

        TbitBle.initialize(this, SecretProtocolAdapter())

        Stetho.initializeWithDefaults(this)
        Apollo.init(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(),this)

        initUmeng()

        OnePassLoginModel.init()

        // Binds the tracking model only after Apollo.init above.
        Apollo.bind(TrackEventModel)
    }

    private fun initUmeng() {
        // Full analytics only once the user has agreed to the privacy terms.
        if (Glob.agreePrivacy)
            UmengIniter.init(applicationContext)
        else {
            UmengIniter.preInit(applicationContext)
        }
    }


    private fun isMainProcess(): Boolean {
        val pid = android.os.Process.myPid()
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        var processName = ""
        // The last entry whose pid matches wins; if none matches, the name stays empty and the
        // method returns false.
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                processName = processInfo.processName
            }
        }

        return TextUtils.equals("com.norrerix.jiejinma", processName)
    }

    companion object {
        lateinit var context: Context
    }
}
