/*
 * Shows a read-only list of bike states passed in by another screen, with the screen title as its
 * heading. Callers build the Intent with createIntent, which puts both values under the private
 * keys that the bindExtra properties read back. onCreate wires the toolbar back button, fills the
 * adapter, and shows an empty view when the list is empty.
 */
package com.norrerix.uqbike.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrerix.maintenance.utils.bindExtra
import com.norrerix.uqbike.R
import com.norrerix.uqbike.adapter.BikeStateAdapter
import com.norrerix.uqbike.base.BaseActivity
import com.norrerix.uqbike.bean.BikeState
import com.yankaibang.plugin.ClickAntiShakeHelper
import kotlinx.android.synthetic.main.activity_bike_list.*
import org.jetbrains.anko.intentFor

class BikeListActivity : BaseActivity() {
    private val adapter = BikeStateAdapter()
    /**
     * Read from the Intent extras by bindExtra under EXTRA_NAME; may be null, in which case the
     * title is set to null.
     */
    private val name: String? by bindExtra(EXTRA_NAME)
    /**
     * Declared non-null, so the Intent is expected to carry this extra.
     */
    private val bikeStates: List<BikeState> by bindExtra(EXTRA_BIKE_STATES)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bike_list)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar_title.text = name
        toolbar.setNavigationIcon(R.drawable.icon_back)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            // One helper per listener, so repeated taps on the back icon are filtered.
            private val clickHelper = ClickAntiShakeHelper()

            override fun onClick(v: View) {
                if (clickHelper.check(v))
                    onBackPressed()
            }
        })

        // Source is set before the adapter is attached to the RecyclerView.
        adapter.setSource(bikeStates)
        rcv.adapter = adapter
        rcv.layoutManager = LinearLayoutManager(this)

        // An empty list switches the layout to its empty state instead of a blank list.
        if (bikeStates.isEmpty()) {
            capaLayout.toEmpty()
        } else {
            capaLayout.toContent()
        }
    }

    companion object {
        private const val EXTRA_NAME = "EXTRA_NAME"
        private const val EXTRA_BIKE_STATES = "EXTRA_BIKE_STATES"
        /**
         * Keys here must match the ones the bindExtra properties read, or the screen gets no data.
         */
        fun createIntent(context: Context, name: String?, bikeStates: List<BikeState>): Intent =
                context.intentFor<BikeListActivity>(
                        Pair(EXTRA_NAME, name),
                        Pair(EXTRA_BIKE_STATES, bikeStates))
    }
}
