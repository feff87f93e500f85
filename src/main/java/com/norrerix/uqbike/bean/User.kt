/*
 * A user's phone number and name-verification flag, also parsed from the server's JSON.
 */
package com.norrerix.uqbike.bean

import org.json.JSONObject

data class User(val phone: String, val isNameAuth: Boolean) {
    constructor(json: JSONObject) : this(json.getString("phone"), json.getBoolean("nameAuth"))
}
