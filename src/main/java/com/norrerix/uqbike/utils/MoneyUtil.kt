package com.norrerix.uqbike.utils

object MoneyUtil {
    /**
     * The server counts money in fen; the screens show yuan.
     */
    fun standard2Show(money: Float): Float = money / 100
}
