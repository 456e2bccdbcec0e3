/*
 * Lets the user pick a payment option before reviewing an order. A radio-group listener keeps
 * paymentType current, and only cash on delivery is accepted: choosing card moves the selection
 * back and shows a toast. Tapping Next sends setPaymentType through ApiHandler. A "success" reply
 * logs an analytics event and moves to the review screen with this screen's navigation arguments
 * plus the chosen type. Any other reply shows the server's result text. The click path uses
 * prefManager and apiHandler, which onActivityCreated creates, so it depends on that method having
 * run.
 */
package com.meldalia.foodhub.ui.plaseorder

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.blisbelly.restaurant.BaseFragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.utils.PrefManager

class PayNowFragment : BaseFragment() {

    /**
     * Kept so the reply callback can still find a NavController if navController was never set.
     */
    lateinit var root: View
    private val args: PayNowFragmentArgs by navArgs()
    private var apiHandler: ApiHandler? = null
    /**
     * Starts as cash on delivery, so Next works even if the user never touches the radio group.
     */
    var paymentType: String = "Cash On Delivery"
    var navController: NavController? = null
    /**
     * Set in onActivityCreated and read in the reply callback for the analytics values.
     */
    lateinit var prefManager: PrefManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_paynow, container, false)
        root = v
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        prefManager = PrefManager(requireContext())
        setToolbarTitle(requireActivity(), "Payment Option", false)
        apiHandler = ApiHandler(requireContext(), prefManager)
        // The view already exists here, because onViewCreated runs before onActivityCreated.
        requireView().findViewById<RadioGroup>(R.id.radioGroupForPay)
                .setOnCheckedChangeListener { _, i ->
                    when (i) {
                        R.id.radioCashOnDelivery -> {
                            paymentType = "Cash On Delivery"
                        }
                        // Setting the cash button checked fires this listener again with the cash
                        // id, which also leaves paymentType as "Cash On Delivery".
                        R.id.radioCardCaOnDelivery ->{
                            // Only cash on delivery is offered, so the selection is moved back
                            requireView().findViewById<AppCompatRadioButton>(R.id.radioCashOnDelivery).isChecked = true
                            Toast.makeText(requireContext(), "Only COD is available for now", Toast.LENGTH_LONG).show()
                            paymentType = "Cash On Delivery"
                        }
                        else -> {
                            // Any other id empties paymentType, which includes -1 when the group
                            // is cleared, and that blocks Next with the "Select payment type"
                            // toast.
                            paymentType = ""
                        }
                    }
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        requireView().findViewById<ConstraintLayout>(R.id.layoutPlaceOrdersNext)
                .setOnClickListener(clickListener)
    }

    /**
     * The id check still matters, because this one listener could be attached to other views.
     */
    private val clickListener: (View) -> Unit = {
        if (it.id == R.id.layoutPlaceOrdersNext) {
            if (!TextUtils.isEmpty(paymentType)) {
                // If apiHandler is still null, the safe call skips the request and the tap does
                // nothing. The second callback receives the reply.
                apiHandler
                        ?.setPaymentType({}, {
                            // Only the exact message "success" moves on. A null reply or any other
                            // text falls through to the toast.
                            if (it?.message == "success") {
                                // Event parameters: user details come from PrefManager as strings,
                                // together with the chosen payment type.
                                val bundle = Bundle()
                                bundle.putString("PageOpen", "PlaceOrderReview")
                                bundle.putString("fromPage", "PaymentType")
                                bundle.putString("UserId", prefManager.id.toString())
                                bundle.putString("UserName", prefManager.userName.toString())
                                bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                                bundle.putString("selectPaymentType", paymentType)
                                (requireActivity() as MainActivity).firebaseAnalytics.logEvent("PlaceOrderReview", bundle)
                                if (navController == null) {
                                    navController = Navigation.findNavController(root)
                                }
                                // The review screen gets the address and restaurant arguments this
                                // screen received, plus the accepted paymentType.
                                navController?.navigate(
                                        PayNowFragmentDirections.actionPayNowFragmentToPlaseOrderReviewFragment(
                                                args.addressRestaurant, args.addressModel,args.restaurantAddressName, paymentType
                                        )
                                )
                            } else {
                                // Shows the server's result text, which may be null if the reply
                                // or its fields are missing.
                                Toast.makeText(requireContext(), it?.responsemsg?.responseResult, Toast.LENGTH_LONG).show()
                            }
                        })
            } else {
                Toast.makeText(requireContext(), "Select payment type", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onNetworkChange(isNetworkAvailable: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onDestroyView() {
        // The payment answer moves on from this screen, so a pending call ends with the view; a
        // tap on Next asks again.
        apiHandler?.cancelPaymentCall()
        super.onDestroyView()
    }
}
