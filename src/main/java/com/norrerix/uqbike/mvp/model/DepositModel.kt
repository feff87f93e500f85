package com.norrerix.uqbike.mvp.model

import com.norrerix.uqbike.bean.AdDeposit

object DepositModel {
    /**
     * The deposit last answered by the server, null before login.
     */
    var adDeposit: AdDeposit? = null
}
