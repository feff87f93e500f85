package com.norrerix.uqbike.base

import android.content.Context
import androidx.fragment.app.DialogFragment

/**
 * A screen that steps show their dialogs on.
 */
interface BaseContextView {
    fun getContext(): Context?

    fun showDialog(dialog: DialogFragment)
}
