/*
 * A dialog fragment that lists the choices given to newInstance under a title, with an icon beside
 * each name. The title, icons and names travel in the arguments bundle, so the system can rebuild
 * the sheet. The two listeners are plain fields that the caller sets after creating it.
 */
package com.norrerix.uqbike.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A sheet at the bottom of the screen: a title over one row per name with its icon. A tap reports
 * the row's index; cancelling the sheet reports cancel.
 */
class CustomerServiceBottomSheet : DialogFragment() {
    /**
     * Both defaults do nothing. These fields are not saved with the fragment, so a rebuilt sheet
     * reports nothing until they are set again.
     */
    private var itemClickListener: (Int) -> Unit = {}
    private var cancelListener: () -> Unit = {}

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }

    fun setOnCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        // Icons and names are matched by index. If the icons list is shorter than the names list,
        // drawing the extra rows throws.
        val icons = arguments.getIntegerArrayList(ICONS)!!
        val names = arguments.getStringArrayList(NAMES)!!
        val adapter = object : ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, names) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                (super.getView(position, convertView, parent) as TextView).apply {
                    // Puts the icon on the row's left side; the three zeros leave the other sides
                    // empty.
                    setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0)
                }
        }
        // A tap reports the row's index, and AlertDialog then dismisses rather than cancels, so
        // cancelListener does not run.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(arguments.getString(TITLE))
            .setAdapter(adapter) { _, which -> itemClickListener(which) }
            .create()
        // Pins the dialog window to the bottom edge of the screen.
        dialog.window?.setGravity(Gravity.BOTTOM)
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs after the base handling, for a back press or a touch outside.
        cancelListener()
    }

    companion object {
        private const val TITLE = "TITLE"
        private const val ICONS = "ICONS"
        private const val NAMES = "NAMES"

        fun newInstance(title: String, icons: List<Int>, names: List<String>) = CustomerServiceBottomSheet().apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                // Copied because Bundle takes only ArrayList for these lists.
                putIntegerArrayList(ICONS, ArrayList(icons))
                putStringArrayList(NAMES, ArrayList(names))
            }
        }
    }
}
