/*
 * A stage of work on T that reports a code and an optional message, and can be cancelled.
 */
package com.norrerix.uqbike.step

import com.norrerix.uqbike.functions.Cancellable

abstract class Step<T> {

    fun execute(t: T, callback: (Int, String?) -> Unit): Cancellable = executeImpl(t, callback)

    protected abstract fun executeImpl(t: T, callback: (Int, String?) -> Unit): Cancellable
}
