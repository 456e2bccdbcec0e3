/*
 * Shows a list of attribute values as checkable buttons and reports each check or uncheck to a
 * callback. Lists go in through ListAdapter's submitList and are compared with AddOnsAttributDiff,
 * and every bind reads its item with getItem. The adapter-wide checkedValues set holds the checked
 * state, so a recycled row can be re-checked from it instead of keeping the state of the row it
 * showed before. Set membership depends on how ProductDetailsAttributeValues defines equality.
 */
package com.meldalia.foodhub.ui.product

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.diff.AddOnsAttributDiff
import com.meldalia.foodhub.model.product.ProductDetailsAttributeValues
import kotlinx.android.synthetic.main.item_addons_list_view.view.*

class AddOnsAttributeAdapter :
    ListAdapter<ProductDetailsAttributeValues, AddOnsAttributeAdapter.ViewHolder>(AddOnsAttributDiff()) {
    // Gets the toggled value and true when it was checked or false when it was unchecked; while
    // null, toggles still update checkedValues but nobody is told.
    var positionClickLis: ((ProductDetailsAttributeValues, Boolean) -> Unit)? = null
    // Entries are removed only by an uncheck, so a value checked in an earlier list stays checked
    // if an equal value shows up after a new submitList.
    private val checkedValues = mutableSetOf<ProductDetailsAttributeValues>()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            // Uses the holder's current adapterPosition rather than the position passed to
            // onBindViewHolder; when that is NO_POSITION the row keeps its old text, state and
            // listener.
            val position = adapterPosition
            if(position != RecyclerView.NO_POSITION){
                val values = getItem(position)
                itemView.radioButtonAddOns.text = values?.name
                // A recycled row shows whether its new item was checked, without reporting it.
                itemView.radioButtonAddOns.setOnCheckedChangeListener(null)
                itemView.radioButtonAddOns.isChecked = values in checkedValues

                // Because the listener was detached before isChecked was set above, only toggles
                // made after this bind reach it, and it captures this bind's item.
                itemView.radioButtonAddOns.setOnCheckedChangeListener(object :
                    RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        // Adding an already-present value or removing an absent one leaves the set
                        // unchanged, but the callback still fires every time.
                        if(isChecked){
                            checkedValues.add(values)
                            positionClickLis?.invoke(values,true)
                        }else{
                            checkedValues.remove(values)
                            positionClickLis?.invoke(values,false)
                        }
                    }
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

                    }

                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_addons_list_view,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    // Same effect as assigning positionClickLis directly; a second call replaces the earlier
    // callback.
    fun setClickListener(positionClickLis: (ProductDetailsAttributeValues, Boolean) -> Unit) {
        this.positionClickLis = positionClickLis
    }

}
