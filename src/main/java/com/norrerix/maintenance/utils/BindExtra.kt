/*
 * Lazily reads the activity intent's extra under key, cast unchecked to T.
 */
package com.norrerix.maintenance.utils

import android.app.Activity

@Suppress("UNCHECKED_CAST")
fun <T> Activity.bindExtra(key: String): Lazy<T> = lazy { intent.extras?.get(key) as T }
