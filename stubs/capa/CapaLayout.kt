// Stand-in for the state layout behind id capaLayout, an outside view that no registry serves: it
// shows its content, or an empty view with a short text.
package capa

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class CapaLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val emptyView = TextView(context).apply {
        text = "Nothing here"
        gravity = Gravity.CENTER
    }

    fun toEmpty() = show(true)

    fun toContent() = show(false)

    private fun show(empty: Boolean) {
        if (emptyView.parent == null) addView(emptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if ((child === emptyView) == empty) VISIBLE else GONE
        }
    }
}
