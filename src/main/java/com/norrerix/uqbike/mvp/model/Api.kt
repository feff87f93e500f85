package com.norrerix.uqbike.mvp.model

import com.norrerix.maintenance.utils.ResUtil
import com.norrerix.uqbike.R
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.io.IOException
import java.net.URL
import java.net.URLEncoder

/**
 * The backend at the server_url setting. An answer with a code other than 0 fails with its message.
 */
object Api {
    fun call(path: String, vararg params: Pair<String, Any?>): Single<JSONObject> = Single.fromCallable {
        val query = params.filter { it.second != null }
            .joinToString("&") { "${it.first}=${URLEncoder.encode(it.second.toString(), "UTF-8")}" }
        val answer = JSONObject(URL(ResUtil.getString(R.string.server_url) + path + "?" + query).readText())
        if (answer.getInt("code") != 0) throw IOException(answer.getString("message"))
        answer
    }.subscribeOn(Schedulers.io())
}
