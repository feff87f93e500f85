/*
 * Implements the BLE SDK's ProtocolAdapter interface and adds no members of its own.
 */
package com.norrerix.uqbike.ble

import com.norrerix.tbitblesdk.Bike.ProtocolAdapter

class SecretProtocolAdapter : ProtocolAdapter
