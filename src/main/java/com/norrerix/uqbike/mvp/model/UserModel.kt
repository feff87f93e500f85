/*
 * Session store. The token and the user's raw JSON live in the "local" preferences, while the
 * deposit lives only in DepositModel's memory. Logout clears all three.
 */
package com.norrerix.uqbike.mvp.model

import com.norrerix.maintenance.utils.DefaultLocalLoader
import com.norrerix.uqbike.bean.AdDeposit
import com.norrerix.uqbike.bean.User
import org.json.JSONObject

/**
 * The session, kept in preferences like Glob's values.
 */
object UserModel {
    private var savedToken: String? by DefaultLocalLoader("SP_TOKEN", null, String::class.java)
    /**
     * The user is kept as its JSON text and parsed again on every getUser call.
     */
    private var savedUser: String? by DefaultLocalLoader("SP_USER", null, String::class.java)

    fun getToken(): String? = savedToken

    fun getUser(): User? = savedUser?.let { User(JSONObject(it)) }

    /**
     * Keeps what the server answered to a login: token, user and deposit.
     */
    fun login(data: JSONObject): User {
        // getString throws JSONException on a missing key, and any step already done stays done.
        savedToken = data.getString("token")
        // Set before the user is returned, so a caller that receives the user can already read
        // this login's deposit from DepositModel.
        DepositModel.adDeposit = AdDeposit(data.getJSONObject("deposit"))
        return setUser(data.getJSONObject("user"))
    }

    /**
     * Saves the server's JSON exactly as received; NameAuthActivity also uses this after
     * verification.
     */
    fun setUser(json: JSONObject): User {
        savedUser = json.toString()
        return User(json)
    }

    fun logout() {
        savedToken = null
        savedUser = null
        DepositModel.adDeposit = null
    }
}
