/*
 * Base for the app's activities. It gives each screen a lazily built LoadingDialogHelper and the
 * BaseContextView hooks. The helper keeps at most one spinner dialog open, and cancelling that
 * dialog runs the action given to show.
 */
package com.norrerix.uqbike.base

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

open class BaseActivity : AppCompatActivity(), BaseContextView {

    val loadingDialogHelper by lazy { LoadingDialogHelper(this) }

    override fun getContext(): Context? = this

    /**
     * The fragment is shown with no tag.
     */
    override fun showDialog(dialog: DialogFragment) = dialog.show(supportFragmentManager, null)
}

/**
 * A loading dialog; cancelling it runs the action given to show.
 */
class LoadingDialogHelper(private val context: Context) {
    private var dialog: Dialog? = null

    fun show(onCancel: () -> Unit) {
        // Closes any earlier dialog first, so a second show never leaves the first one on screen.
        dismiss()
        dialog = AlertDialog.Builder(context)
            .setView(ProgressBar(context))
            .setOnCancelListener { onCancel() }
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
        // Cleared so that a later dismiss does nothing.
        dialog = null
    }
}
