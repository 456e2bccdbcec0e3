/*
 * Shows a read-only summary of one order that arrives as a navigation argument. The screen lists
 * the order's line items, the price totals and the shipping and billing address blocks.
 * onViewCreated builds the PrefManager and sets the toolbar title, then onActivityCreated reads
 * args.orderData and fills every view. All displayed values come from that argument, and nothing
 * is fetched here.
 */
package com.meldalia.foodhub.ui.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.blisbelly.restaurant.BaseFragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.model.order.ordersend.Order
import com.meldalia.foodhub.ui.plaseorder.PlaceOrderReviewAdapter
import com.meldalia.foodhub.utils.PrefManager
import kotlinx.android.synthetic.main.fragment_your_order_summiry.view.*

class OrderSummiryFragment : BaseFragment() {

    var order = Order()

    // Resolved lazily from the fragment's arguments through OrderSummiryFragmentArgs.fromBundle on
    // first access, so the first read throws if "orderData" is absent or null.
    private val args by navArgs<OrderSummiryFragmentArgs>()
    // Assigned only in onActivityCreated, and reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var placeOrderReviewAdapter: PlaceOrderReviewAdapter
    private var prefManager: PrefManager? = null

    override fun onNetworkChange(isNetworkAvailable: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_your_order_summiry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prefManager = PrefManager(requireContext())
        setToolbarTitle(requireActivity(), "Product Preview", false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // lets setup recyclerView and its adapter
        placeOrderReviewAdapter = PlaceOrderReviewAdapter()
        // The item list is handed to the adapter before the adapter is attached to the
        // RecyclerView below.
        placeOrderReviewAdapter.submitList(args.orderData.order_items)
        // view is the root inflated in onCreateView, and the synthetic properties look up its
        // children by id.
        view!!.recyclerViewReview.apply {
            layoutManager =
                LinearLayoutManager(context)
            adapter = placeOrderReviewAdapter
        }

        // All five money fields use the same price_final format string, so editing that resource
        // changes every total on this screen.
        view!!.textViewTotalOrderValue.text =
            resources.getString(R.string.price_final,
                args.orderData.order_subtotal_excl_tax )
        view!!.textViewTotalOrderTaxtValue.text =
            resources.getString(R.string.price_final, args.orderData.order_tax)
        view!!.textViewTotalDiscountValue.text =
            resources.getString(R.string.price_final,
                args.orderData.order_sub_total_discount_incl_tax)
        view!!.textViewShippingChargeValue.text =
            resources.getString(R.string.price_final,
                args.orderData.order_shipping_incl_tax)
        view!!.textViewGrandTotalValue.text =
            resources.getString(R.string.price_final, args.orderData.order_total)

        //shipping user detail
        view!!.textViewShippingUserName.text =
            "${args.orderData.shipping_address?.first_name } ${args.orderData.shipping_address?.last_name }"

        // address2 is placed before address1 in the joined line.
        view!!.textViewShippingUserAddress.text =
            "${args.orderData.shipping_address?.address2 } ${args.orderData.shipping_address?.address1 }"

        // City and postal code are joined with " , ", so the values "X" and "1" read "X , 1".
        view!!.textViewShippingUserCity.text =
            "${args.orderData.shipping_address?.city } , ${args.orderData.shipping_address?.zip_postal_code}"

        // Country and phone are assigned directly rather than through a template, so a null value
        // gives an empty TextView instead of the word "null".
        view!!.textViewShippingUserCountry.text =
            args.orderData.shipping_address?.country

        view!!.textViewShippingUserPhone.text =
            args.orderData.shipping_address?.phone_number

        //billing user details
        view!!.textViewBillingUserName.text =
            "${args.orderData.billing_address?.first_name } ${args.orderData.billing_address?.last_name}"

        view!!.textViewBillingUserAddress.text =
            "${args.orderData.billing_address?.address2 } ${args.orderData.billing_address?.address1 }"

        view!!.textViewBillingUserCity.text =
            "${args.orderData.billing_address?.city } , ${args.orderData.billing_address?.zip_postal_code }"

        view!!.textViewBillingUserCountry.text =
            args.orderData.billing_address?.country

        view!!.textViewBillingUserPhone.text =
            args.orderData.billing_address?.phone_number
    }
}
