/*
 * Shows shipping methods as a single-choice list of branches with radio buttons, diffed through
 * ListAdapter with RestaurantAddressDiff. The adapter holds selectedPosition as the one checked
 * row. A tap stores that row's index and rebinds every row, so the old choice unchecks. Each time
 * the selected row is bound, its name is reported through positionClickLis. The listener must
 * therefore be set before the list is submitted to hear the first pick.
 */
package com.meldalia.foodhub.ui.address

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.meldalia.foodhub.R
import com.meldalia.foodhub.diff.RestaurantAddressDiff
import com.meldalia.foodhub.model.placeorder.ShippingMethods
import com.meldalia.foodhub.utils.PrefManager

import kotlinx.android.synthetic.main.item_restauret_adress_view.view.*

class RestaurantAddressAdapter :
    ListAdapter<ShippingMethods, RestaurantAddressAdapter.ViewHolder>(RestaurantAddressDiff()) {
    private lateinit var prefManager: PrefManager

    // Starts at 0, so the first row is checked and reported before any tap; an empty list binds no
    // row and reports nothing.
    var selectedPosition: Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_restauret_adress_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    var positionClickLis: ((String) -> Unit)? = null

    fun setClickListener(positionClickLis: (String) -> Unit) {
        this.positionClickLis = positionClickLis
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            prefManager = PrefManager(itemView.context)
            val position = adapterPosition
            // While the holder is detached, adapterPosition is NO_POSITION and the bind is
            // skipped.
            if (position != RecyclerView.NO_POSITION) {
                val item = getItem(position)
                itemView.textViewUserName.text = item?.name
                // Report the currently selected branch each time it is bound
                if (position == selectedPosition) {
                    itemView.radioButtonAddress.isChecked = true
                    val branchName = item.name
                    // A branch with a null name is checked but not reported.
                    branchName?.let {
                        positionClickLis?.invoke(branchName)
                    }

                }


                itemView.radioButtonAddress.isChecked = position == selectedPosition
                // The tag lets the click handler read the row index at click time.
                // notifyDataSetChanged then rebinds all rows, which reports the new selection
                // through the listener.
                itemView.radioButtonAddress.tag =
                    position;
                itemView.radioButtonAddress.setOnClickListener { view ->
                    selectedPosition = view.tag as Int
                    notifyDataSetChanged()
                }
            }
        }
    }
}
