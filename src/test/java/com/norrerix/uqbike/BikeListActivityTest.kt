/*
 * Robolectric tests of the bike list screen, opened through its intent helper with a title and a
 * list of bike states. With bikes, the title shows, there is one row per bike, and the empty view
 * is hidden. With none, the empty view shows and the list is hidden.
 */
package com.norrerix.uqbike

import android.view.View
import android.widget.TextView
import com.norrerix.uqbike.activity.BikeListActivity
import com.norrerix.uqbike.bean.BikeState
import kotlinx.android.synthetic.main.activity_bike_list.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BikeListActivityTest {
    private fun open(states: List<BikeState>) = Robolectric.buildActivity(BikeListActivity::class.java,
        BikeListActivity.createIntent(RuntimeEnvironment.getApplication(), "Station 7", states)).setup().get()

    @Test
    fun listShowsTheNameAndOneRowPerBike() {
        val list = open(listOf(BikeState("1001", "Locked"), BikeState("1002", "Low battery")))
        assertEquals("Station 7", list.toolbar_title.text)
        // setup lays the activity out, so childCount counts the rows actually bound; both bikes
        // fit on screen.
        assertEquals(2, list.rcv.childCount)
        // Row 1 is the second bike, whose state is in text2.
        assertEquals("Low battery", list.rcv.getChildAt(1).findViewById<TextView>(android.R.id.text2)?.text)
        assertEquals(View.GONE, list.capaLayout.emptyView.visibility)
    }

    @Test
    fun emptyListShowsTheEmptyView() {
        val list = open(emptyList())
        assertEquals(View.VISIBLE, list.capaLayout.emptyView.visibility)
        assertEquals(View.GONE, list.rcv.visibility)
    }
}
