package com.norrerix.uqbike.bean

import org.json.JSONObject

/**
 * The deposit that the server asks of the user, in the server's money units; useDeposit is what is paid.
 */
data class AdDeposit(
    val depositMoney: Float,
    val useDeposit: Float,
    val accountId: String,
    val needNameAuth: Boolean
) {
    constructor(json: JSONObject) : this(
        json.getDouble("depositMoney").toFloat(),
        json.getDouble("useDeposit").toFloat(),
        json.getString("accountId"),
        json.getBoolean("needNameAuth")
    )
}
