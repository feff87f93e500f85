package com.norrerix.uqbike.bean

/**
 * What the steps of a ride share: the balance it lacks (server's money units, null when none) and
 * the way the user chose to pay.
 */
class RideContext(private val insufficientMoney: Int? = null) {
    var isPayByWechat = false

    fun getInsufficientMoney(): Int? = insufficientMoney
}
