// Stand-in for the carriers' one-pass sign-in SDK, a sign-in service that isn't rebuilt here: it
// only keeps the context it is started with.
package onepass

import android.content.Context

object OnePass {
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context
    }
}
