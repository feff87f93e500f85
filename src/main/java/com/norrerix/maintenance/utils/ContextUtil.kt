package com.norrerix.maintenance.utils

import android.content.Context

/**
 * Holds the application context for code that has no other context at hand. App calls init first.
 */
object ContextUtil {
    private lateinit var appContext: Context

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun getContext(): Context = appContext
}
