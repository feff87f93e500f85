/*
 * A payment's outcome: whether it was paid, and the billing SDK's message, which may be null.
 */
package com.norrerix.uqbike.pay.bean

data class PayResult(val success: Boolean, val message: String?)
