/*
 * Lists recent searches by name with a ListAdapter that diffs submitted lists using RecentDiff,
 * and hands a tapped Recent to the optional keyClickLis callback. Data arrives through submitList
 * rather than a held list, so getItem reads from whichever list is currently shown.
 */
package com.meldalia.foodhub.ui.homesearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.diff.RecentDiff
import com.meldalia.foodhub.model.recent.Recent
import kotlinx.android.synthetic.main.item_recent_search.view.*

class RecentAdapter(val keyClickLis: ((key: Recent) -> Unit)? = null) :
    androidx.recyclerview.widget.ListAdapter<Recent, RecentAdapter.ViewHolder>(
        RecentDiff()
    ) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_recent_search,
            parent,
            false)
        )
    }

    override fun onBindViewHolder(holder: RecentAdapter.ViewHolder, position: Int) {
        holder.bind()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            // Holders that have no adapter position, such as one whose item was just removed, are
            // left unbound.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                itemView.apply {
                    // getItem is qualified with this@RecentAdapter because the receiver inside the
                    // apply block is the item view.
                    textRecent.text= this@RecentAdapter.getItem(position).name
                    // With no keyClickLis, clicks are ignored. The row's position is read on
                    // click, so rows that shifted since they were bound open their own item.
                    itemView.setOnClickListener {
                        if (adapterPosition != RecyclerView.NO_POSITION)
                            keyClickLis?.invoke(this@RecentAdapter.getItem(adapterPosition))
                    }
                }
            }

        }
    }
}
