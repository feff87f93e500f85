/*
 * A GridLayoutManager subclass, open for extension, with an abstract nested SpanSizeLookup.
 */
package androidx.recyclerview.widget

import android.content.Context

open class CenterGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    abstract class SpanSizeLookup : GridLayoutManager.SpanSizeLookup()
}
