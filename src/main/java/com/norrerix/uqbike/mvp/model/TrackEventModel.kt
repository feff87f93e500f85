package com.norrerix.uqbike.mvp.model

/**
 * Receives the app's events on the event bus for analytics.
 */
object TrackEventModel
