package com.norrerix.uqbike.functions

/**
 * Stops pending work; answers whether there was any.
 */
fun interface Cancellable {
    fun cancel(): Boolean
}
