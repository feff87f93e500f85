package androidx.recyclerview.widget

import android.content.Context

/**
 * The grid of the recharge options; the screen gives it the span of each item.
 */
open class CenterGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    abstract class SpanSizeLookup : GridLayoutManager.SpanSizeLookup()
}
