/*
 * Holds global state: two persisted preferences via DefaultLocalLoader and shortcuts to the user,
 * token and deposit kept in UserModel and DepositModel.
 */
package com.norrerix.uqbike

import com.norrerix.maintenance.utils.DefaultLocalLoader
import com.norrerix.uqbike.bean.AdDeposit
import com.norrerix.uqbike.bean.User
import com.norrerix.uqbike.mvp.model.DepositModel
import com.norrerix.uqbike.mvp.model.UserModel

object Glob {
    /**
     * Read by App.initUmeng to pick full or pre-init analytics; starts false.
     */
    var agreePrivacy by DefaultLocalLoader("SP_AGREE_PRIVACY", false, Boolean::class.java)

    var permissionRequestTime by DefaultLocalLoader("SP_PERMISSION_REQUEST_TIME", 0L, Long::class.java)

    /**
     * Logged in means a non-null token, whatever its contents.
     */
    fun isLogin() = UserModel.getToken() != null

    fun getUser(): User? = UserModel.getUser()

    fun getToken() = UserModel.getToken()

    fun getAdDeposit(): AdDeposit? = DepositModel.adDeposit
}
