/*
 * One top-up option; money is in fen, the server's unit.
 */
package com.norrerix.uqbike.bean

data class RechargeConfig(val money: Int)
