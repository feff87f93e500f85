/*
 * Holds the last deposit in memory only; login and deposit queries set it, and logout clears it.
 */
package com.norrerix.uqbike.mvp.model

import com.norrerix.uqbike.bean.AdDeposit

object DepositModel {
    var adDeposit: AdDeposit? = null
}
