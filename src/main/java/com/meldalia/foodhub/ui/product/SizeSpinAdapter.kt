/*
 * Supplies a spinner with labels for product attribute values, drawn as black text in the form
 * "name , INR amount". getView labels the collapsed spinner and getDropDownView labels the open
 * list, and both apply the same rule. The first row depends on priceFirstRow, and later rows show
 * either cost or price_adjustment according to showCost. Count and items are read straight from
 * the constructor's list.
 */
package com.meldalia.foodhub.ui.product

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatTextView
import com.meldalia.foodhub.model.product.ProductDetailsAttributeValues

/**
 * showCost chooses cost over price_adjustment for rows after the first. priceFirstRow decides
 * whether the first row shows a price at all.
 */
class SizeSpinAdapter(
    context: Context,
    textViewResourceId: Int,
    private val values: List<ProductDetailsAttributeValues>,
    val showCost: Boolean,
    val priceFirstRow: Boolean
) :
    ArrayAdapter<ProductDetailsAttributeValues>(context, textViewResourceId, values) {

    /**
     * The count is read from values rather than from ArrayAdapter's own storage, so it always
     * matches the list that getView indexes.
     */
    override fun getCount(): Int {
        return values.size
    }

    override fun getItem(position: Int): ProductDetailsAttributeValues {
        return values[position]
    }

    /**
     * The position is used as the id, so ids follow row order and are not tied to the value
     * itself.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast requires the layout given as textViewResourceId to have an AppCompatTextView at
        // its root; any other view type throws ClassCastException.
        val label = super.getView(position, convertView, parent) as AppCompatTextView
        label.setTextColor(Color.BLACK)

        // Row 0 shows the bare name unless priceFirstRow is set. For example, name "Large" with cost
        // 250 gives "Large , INR 250".
        if (position == 0) {
            if(priceFirstRow){
                label.text = values[position].name + " , INR " + values[position].cost
            }else{
                label.text = values[position].name
            }
        } else {
            if (showCost) {
                label.text = values[position].name + " , INR " + values[position].cost
            } else {
                // For example, "Extra cheese" with price_adjustment 40 and showCost false gives
                // "Extra cheese , INR 40".
                label.text = values[position].name + " , INR " + values[position].price_adjustment
            }

        }
        return label
    }

    /**
     * These are the same labelling branches as getView; edit both together, or the closed and open
     * spinner will show different text for the same row.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val label = super.getDropDownView(position, convertView, parent) as AppCompatTextView
        label.setTextColor(Color.BLACK)
        if (position == 0) {
            if(priceFirstRow){
                label.text = values[position].name + " , INR " + values[position].cost
            }else{
                label.text = values[position].name
            }
        } else {
            if (showCost) {
                label.text = values[position].name + " , INR " + values[position].cost
            } else {
                label.text = values[position].name + " , INR " + values[position].price_adjustment
            }
        }
        return label
    }
}
