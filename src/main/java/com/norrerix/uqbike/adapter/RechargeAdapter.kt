/*
 * Adapter for the top-up amount choices, each drawn as a selectable text row. At most one row is
 * selected at a time. The money property gives the selected row's amount.
 */
package com.norrerix.uqbike.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrerix.maintenance.utils.ResUtil
import com.norrerix.uqbike.R
import com.norrerix.uqbike.bean.RechargeConfig
import com.norrerix.uqbike.utils.MoneyUtil

class RechargeAdapter : RecyclerView.Adapter<RechargeAdapter.Holder>() {
    private var source: List<RechargeConfig> = emptyList()
    /**
     * An index into source. NO_POSITION (-1) means nothing is chosen, and getOrNull then makes
     * money null.
     */
    private var selected = RecyclerView.NO_POSITION

    /**
     * The selected option's amount, null while none is selected.
     */
    val money: Int?
        get() = source.getOrNull(selected)?.money

    /**
     * Keeps the selected index as it is and does not notify the list.
     */
    fun setSource(source: List<RechargeConfig>) {
        this.source = source
    }

    override fun getItemCount() = source.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_recharge, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Server amounts are in fen, so 1000 becomes 10.0 and shows as "10.00" followed by the
        // unit string.
        val money = MoneyUtil.standard2Show(source[position].money.toFloat())
        holder.text.text = String.format("%.2f", money) + ResUtil.getString(R.string.money_unit)
        holder.text.isSelected = position == selected
        holder.text.setOnClickListener {
            // Reads adapterPosition at click time rather than the bound position. Notifying every
            // row redraws both the old and the new choice.
            selected = holder.adapterPosition
            notifyDataSetChanged()
        }
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
