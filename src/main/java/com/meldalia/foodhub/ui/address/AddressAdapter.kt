/*
 * Shows billing addresses in a RecyclerView, with a radio button checked on the row whose id
 * equals the addressId stored in PrefManager. AddressListDiff works out list updates. While a row
 * binds, the adapter fills in its texts and calls the click callback if that row holds the stored
 * selection, so the owner learns the saved choice without a click. Clicking a radio button stores
 * the new id, calls the callback, redraws every row and logs an analytics event through
 * MainActivity.
 */
package com.meldalia.foodhub.ui.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.diff.AddressListDiff
import com.meldalia.foodhub.model.login.BillingAddress
import com.meldalia.foodhub.utils.PrefManager

import kotlinx.android.synthetic.main.item_adress_view.view.*

class AddressAdapter : ListAdapter<BillingAddress, AddressAdapter.ViewHolder>(AddressListDiff()) {

    // Each bind assigns this from the row's context before using it, so all holders share one
    // reference.
    private lateinit var prefManager: PrefManager

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_adress_view,
                parent,
                false
            )
        )

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Reads adapterPosition at bind time instead of taking the position as a parameter.
        fun bind() {
            prefManager = PrefManager(itemView.context)
            val position = adapterPosition
            // A holder with no valid position gets no data, which avoids calling getItem with -1.
            if (position != RecyclerView.NO_POSITION) {
                with(itemView) {
                    val item = getItem(position)
                    textViewUserName.text =
                        StringBuilder().append(item?.first_name).append(" ").append(item.last_name).toString()
                    textViewUserEmail.text = "Email: ${item.email}"
                    textViewUserPhoneNo.text = "Phone Number: ${item.phone_number}"
                    textViewUserAddressOne.text = "${item.address2} ${item.address1}"
                    textViewUserCity.text =
                        StringBuilder().append(item.city).append(" , ").append(item.zip_postal_code).toString()
                    // For example, if the stored addressId is 5, the row with id 5 calls the
                    // callback every time it binds, including after each notifyDataSetChanged.
                    if (prefManager.addressId == item.id) {
                        item.id?.let { positionClickLis?.invoke(item, it) }
                    }
                    radioButtonAddress.isChecked = prefManager.addressId == item.id
                    // The row's position is stored in the tag so the click handler can read it
                    // back.
                    radioButtonAddress.tag = position
                    radioButtonAddress.setOnClickListener { view ->
                        selectedPosition = view.tag as Int
                        // An address with a null id is stored and reported as 0.
                        prefManager.addressId = item.id ?: 0
                        positionClickLis?.invoke(item, item.id ?: 0)
                        // Rebinds every row so the radio button checked before this click clears.
                        notifyDataSetChanged()

                        val bundle = Bundle()
                        bundle.putString("fromPage","AddressSelect")
                        bundle.putString("UserId", prefManager.id.toString())
                        bundle.putString("UserName", prefManager.userName.toString())
                        bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                        (view.context as MainActivity).firebaseAnalytics.logEvent("AddressSelect", bundle)

                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    // Stays null until setClickListener is called; until then, both invocations in bind are
    // skipped.
    var positionClickLis: ((BillingAddress, Int) -> Unit)? = null
    fun setClickListener(positionClickLis: ((BillingAddress, Int) -> Unit)) {
        this.positionClickLis = positionClickLis
    }

    // Starts at -1 before any click, then holds the position of the last clicked radio button.
    var selectedPosition = -1
}
