package com.meldalia.foodhub.ui.plaseorder

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.meldalia.foodhub.R
import com.meldalia.foodhub.cartCountCallOrNot
import com.meldalia.foodhub.setToolbarTitle

/**
 * Shows the number and total of the order just placed, with a link to the orders list.
 */
class OrderSuccessFragment : Fragment(R.layout.fragment_order_success) {

    private val args by navArgs<OrderSuccessFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(requireActivity(), "Order Placed", false)
        // The placed order emptied the cart, so Home fetches the cart count again.
        cartCountCallOrNot = true
        args.afterOrderList.orders?.firstOrNull()?.let {
            requireView().findViewById<AppCompatTextView>(R.id.textViewOrderNumber).text =
                getString(R.string.order_no, it.id)
            requireView().findViewById<AppCompatTextView>(R.id.textViewOrderTotal).text =
                getString(R.string.price_final, it.order_total)
        }
        requireView().findViewById<ConstraintLayout>(R.id.layoutViewOrders).setOnClickListener {
            Navigation.findNavController(view)
                .navigate(OrderSuccessFragmentDirections.actionGlobalOrderFragment())
        }
    }
}
