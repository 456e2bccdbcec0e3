/*
 * Adapts a list of attribute values to a spinner. Both the closed spinner view and each drop-down
 * row come from ArrayAdapter and are then relabelled by one helper with the value's name in black
 * text.
 */
package com.meldalia.foodhub.ui.product

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.meldalia.foodhub.model.product.ProductDetailsAttributeValues

/** A spinner adapter over attribute values that shows each value's name. */
class AddOnsSpinAdapter(
    context: Context,
    textViewResourceId: Int,
    private val values: List<ProductDetailsAttributeValues>
) : ArrayAdapter<ProductDetailsAttributeValues>(context, textViewResourceId, values) {

    /**
     * Indexes the constructor's own list directly, so a position maps to exactly the value the
     * caller passed at that index.
     */
    override fun getItem(position: Int): ProductDetailsAttributeValues = values[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        named(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        named(super.getDropDownView(position, convertView, parent), position)

    /**
     * Shared by getView and getDropDownView, so the closed spinner and the open list always show
     * the same name for a position.
     */
    private fun named(view: View, position: Int): View {
        // The cast needs textViewResourceId to be a layout whose root view is a TextView.
        val label = view as TextView
        label.setTextColor(Color.BLACK)
        label.text = values[position].name
        return label
    }
}
