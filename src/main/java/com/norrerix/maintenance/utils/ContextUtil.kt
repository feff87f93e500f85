/*
 * Keeps the application context once init runs; getContext before init throws, because the field
 * is lateinit.
 */
package com.norrerix.maintenance.utils

import android.content.Context

object ContextUtil {
    private lateinit var appContext: Context

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun getContext(): Context = appContext
}
