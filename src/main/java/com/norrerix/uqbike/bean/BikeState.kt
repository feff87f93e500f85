/*
 * One bike's machine number and state text. It is Serializable so lists of it can travel in intent
 * extras.
 */
package com.norrerix.uqbike.bean

import java.io.Serializable

data class BikeState(val machineNO: String, val state: String) : Serializable
