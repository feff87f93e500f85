/*
 * Starts the one-pass login SDK with ContextUtil's application context.
 */
package com.norrerix.uqbike.mvp.model

import com.norrerix.maintenance.utils.ContextUtil
import onepass.OnePass

object OnePassLoginModel {
    fun init() = OnePass.init(ContextUtil.getContext())
}
