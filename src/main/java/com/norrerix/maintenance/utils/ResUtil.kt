/*
 * Resolves string resources through ContextUtil's application context, so ContextUtil.init must
 * run first.
 */
package com.norrerix.maintenance.utils

import androidx.annotation.StringRes

object ResUtil {
    fun getString(@StringRes resId: Int): String = ContextUtil.getContext().getString(resId)
}
