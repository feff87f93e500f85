/*
 * Lets code reach a screen's context and show a DialogFragment on it.
 */
package com.norrerix.uqbike.base

import android.content.Context
import androidx.fragment.app.DialogFragment

interface BaseContextView {
    fun getContext(): Context?

    fun showDialog(dialog: DialogFragment)
}
