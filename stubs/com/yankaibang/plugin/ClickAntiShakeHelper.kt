// Stand-in for the click helper of com.yankaibang.plugin, which no registry serves: check(view)
// refuses a repeat tap on the same view within INTERVAL_MS.
package com.yankaibang.plugin

import android.os.SystemClock
import android.view.View

class ClickAntiShakeHelper {
    private var lastView: View? = null
    private var lastTime = 0L

    fun check(view: View): Boolean {
        val now = SystemClock.uptimeMillis()
        val repeat = view === lastView && now - lastTime < INTERVAL_MS
        lastView = view
        lastTime = now
        return !repeat
    }

    companion object {
        const val INTERVAL_MS = 500L
    }
}
