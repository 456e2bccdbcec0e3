/*
 * Shows the customer's cart for review and then places the order. After the view exists,
 * onActivityCreated fetches the cart through ApiHandler, fills the list and totals, and builds an
 * Order from the cart ids and the navigation-argument address into placeOrderDto. A tap on
 * continue sends that dto through checkOut. On success it logs an analytics event and navigates to
 * the order-success screen with the result. Pending cart and checkout calls are cancelled when the
 * view and then the fragment are destroyed.
 */
package com.meldalia.foodhub.ui.plaseorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blisbelly.restaurant.BaseFragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.model.cart.CartOrderTotal
import com.meldalia.foodhub.model.order.ordersend.Order
import com.meldalia.foodhub.model.order.ordersend.PlaceOrderDto
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.utils.PrefManager

class PlaceOrderReviewFragment : BaseFragment() {

    /**
     * navArgs caches the parsed arguments, so every read of args.addressModel returns the same
     * address object.
     */
    private val args by navArgs<PlaceOrderReviewFragmentArgs>()
    private lateinit var placeOrderReviewAdapter: PlaceOrderReviewAdapter

    private lateinit var prefManager: PrefManager
    private var apiHandler: ApiHandler? = null
    var navController: NavController? = null
    /**
     * Filled in place by the cart callback and shared by reference with placeOrderDto, so edits to
     * it show up in what checkOut sends.
     */
    var order: Order = Order()
    var placeOrderDto: PlaceOrderDto = PlaceOrderDto()
    var cartOrderTotal: CartOrderTotal? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_plase_order_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefManager = PrefManager(requireContext())
        setToolbarTitle(requireActivity(), "Product Preview", false)
        // The controller found here is used later by placeOrder's success callback; if it were
        // null, navigation would be skipped without error.
        navController = Navigation.findNavController(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        placeOrderReviewAdapter = PlaceOrderReviewAdapter()


        // clickListener is declared further down but is a property initialized at construction, so
        // it already holds its lambda here.
        requireView().findViewById<ConstraintLayout>(R.id.layoutPlaceOrdersContinue).setOnClickListener(clickListener)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewReview).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = placeOrderReviewAdapter
        }


        apiHandler = ApiHandler(requireContext())
        // The first lambda is empty, so that outcome leaves the screen blank; only the second
        // lambda fills the list, totals and order.
        apiHandler?.cartList(prefManager.id.toString(), {
        }, {
            if (it != null) {
                cartOrderTotal = it.order_total
                placeOrderReviewAdapter.submitList(it.shoppingCarts)
                order.customer_id = prefManager.id
                // Billing and shipping both point to the one args address, so the resets of id,
                // created_on_utc and customer_attributes act on a single object.
                order.billing_address = args.addressModel
                order.billing_address?.id = null
                order.billing_address?.created_on_utc = null
                order.billing_address?.customer_attributes = ""
                // Every cart must carry a cart_id or the !! throws; carts with ids 5 and 9 give
                // [5, 9].
                order.cart_id = it.shoppingCarts.map { cart -> cart.cart_id!! }
                order.shipping_method = args.restaurantAddressName
                order.shipping_address = args.addressModel
                order.shipping_address?.customer_attributes = ""
                order.shipping_address?.id = null
                order.shipping_address?.created_on_utc = null

                // Until the cart list arrives, placeOrderDto holds no order, and a tap on continue
                // sends nothing.
                placeOrderDto.order = order
                requireView().findViewById<AppCompatTextView>(R.id.textViewBasketTotalValue).text =
                    cartOrderTotal?.sub_total
                requireView().findViewById<AppCompatTextView>(R.id.textViewTotalGrandValue).text =
                    cartOrderTotal?.order_total
                requireView().findViewById<AppCompatTextView>(R.id.textViewDeliveryValue).text =
                    cartOrderTotal?.shipping

                // A null tax_rates list throws here. Only the first rate is shown, so a rate of 5
                // reads "Tax(5%)".
                if (cartOrderTotal?.tax_rates?.size!! > 0) {
                    requireView()?.findViewById<AppCompatTextView>(R.id.textViewTax)?.text =
                        "Tax(${cartOrderTotal?.tax_rates?.get(0)?.rate}%)"
                    requireView()?.findViewById<AppCompatTextView>(R.id.textViewTaxValue)?.text =
                        cartOrderTotal?.tax_rates?.get(0)?.value
                }

                // With no discount from the server, the row shows a fixed zero amount instead of
                // staying empty.
                if (cartOrderTotal?.sub_total_discount != null) {
                    requireView()?.findViewById<AppCompatTextView>(R.id.textViewCouponDiscountValue)?.text =
                        cartOrderTotal?.sub_total_discount
                } else {
                    requireView()?.findViewById<AppCompatTextView>(R.id.textViewCouponDiscountValue)?.text =
                        "INR 0.00"
                }

            }
        })

    }

    /**
     * Dispatches on the tapped view's id; only the continue layout does anything.
     */
    private val clickListener: (View) -> Unit = {
        when (it.id) {
            R.id.layoutPlaceOrdersContinue -> {
                placeOrder()
            }

        }
    }

    private fun placeOrder() {

        // Stops the checkout if the cart callback has not yet set the order.
        if (placeOrderDto.order == null) return
        // The first lambda is empty; the second receives the checkout result, which is passed on
        // unchanged as the success screen's argument.
        apiHandler?.checkOut(placeOrderDto, {

        }, {
            val bundle = Bundle()
            bundle.putString("PageOpen", "placeOrder")
            bundle.putString("fromPage", "PaymentType")
            bundle.putString("UserId",prefManager.id.toString())
            bundle.putString("UserName",prefManager.userName.toString())
            bundle.putString("UserPhoneNo",prefManager.mobile.toString())
            (requireActivity() as MainActivity).firebaseAnalytics.logEvent("placeOrderSuccess", bundle)
            navController?.navigate(
                PlaceOrderReviewFragmentDirections.actionGlobalOrderSuccessFragment(
                    it
                )
            )

        })
    }


    override fun onDestroyView() {
        // The cart list's answer fills the view; onActivityCreated asks for it again.
        apiHandler?.cancelCartCall()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancels the checkout started by placeOrder on apiHandler.
        apiHandler?.cancelOrderCall()
        super.onDestroy()
    }


    override fun onNetworkChange(isNetworkAvailable: Boolean) {
        TODO("Not yet implemented")
    }


}
