package com.norrerix.uqbike.ble

import com.norrerix.tbitblesdk.Bike.ProtocolAdapter

/**
 * The app's protocol for the bike locks, handed to the BLE SDK at start.
 */
class SecretProtocolAdapter : ProtocolAdapter
