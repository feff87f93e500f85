/*
 * Sets up Umeng analytics in two phases. preInit passes the app key and channel read from the
 * app's XML configuration. init finishes setup with logging turned off, then switches page
 * tracking to automatic collection.
 */
package com.norrerix.uqbike.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils

object UmengIniter {

    fun preInit(context: Context) {
        val key =  UMUtils.getAppkeyByXML(context)
        val channel =  UMUtils.getChannelByXML(context)
        UMConfigure.preInit(context, key, channel)
    }

    fun init(context: Context){
        UMConfigure.setLogEnabled(false)
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

}
