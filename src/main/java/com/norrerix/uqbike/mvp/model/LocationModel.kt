package com.norrerix.uqbike.mvp.model

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.norrerix.maintenance.utils.ContextUtil

object LocationModel {
    /**
     * The last known location of any enabled provider; null when none, or when not permitted.
     */
    val lastLocation: Location?
        @SuppressLint("MissingPermission")
        get() {
            val manager = ContextUtil.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return try {
                manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.firstOrNull()
            } catch (e: SecurityException) {
                null
            }
        }
}
