package com.norrerix.maintenance.utils

import android.app.Activity

/**
 * Reads the intent extra under key on first use.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Activity.bindExtra(key: String): Lazy<T> = lazy { intent.extras?.get(key) as T }
