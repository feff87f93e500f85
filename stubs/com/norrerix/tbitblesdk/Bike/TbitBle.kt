// Stand-in for the bike-lock BLE SDK, which no registry serves and whose locks are devices: it
// keeps the protocol adapter that the app hands it and reaches no device.
package com.norrerix.tbitblesdk.Bike

import android.content.Context

interface ProtocolAdapter

object TbitBle {
    var protocolAdapter: ProtocolAdapter? = null
        private set

    fun initialize(context: Context, adapter: ProtocolAdapter) {
        protocolAdapter = adapter
    }
}
