/*
 * List adapter that shows one two-line row per bike: the machine number on top and the state
 * below.
 */
package com.norrerix.uqbike.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrerix.uqbike.bean.BikeState

class BikeStateAdapter : RecyclerView.Adapter<BikeStateAdapter.Holder>() {
    private var source: List<BikeState> = emptyList()

    /**
     * Does not notify the list, so the caller must refresh it after setting a new source.
     */
    fun setSource(source: List<BikeState>) {
        this.source = source
    }

    override fun getItemCount() = source.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Rows use the platform simple_list_item_2 layout, whose text1 and text2 views hold the
        // two lines.
        holder.itemView.findViewById<TextView>(android.R.id.text1)!!.text = source[position].machineNO
        holder.itemView.findViewById<TextView>(android.R.id.text2)!!.text = source[position].state
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
