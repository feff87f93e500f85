/*
 * An empty singleton that the app registers as an Apollo event receiver.
 */
package com.norrerix.uqbike.mvp.model

object TrackEventModel
