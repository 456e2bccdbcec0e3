/*
 * Lists the user's saved addresses, lets one be picked, and on Pay Now sends it to getLimit before
 * opening the restaurant address screen. onViewCreated wires the two buttons and the adapter, then
 * fetches the addresses. The adapter callback sets addressId and billingAddressValue together.
 * clickListener calls getLimit only once addressId is no longer -1, which ensures the lateinit
 * address is set when getLimit's success reads it. Each request stores a new ApiHandler in
 * apiHandler, which onDestroyView uses to cancel.
 */
package com.meldalia.foodhub.ui.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blisbelly.restaurant.BaseFragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.model.login.BillingAddress
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.utils.CustomProgressDialog
import com.meldalia.foodhub.utils.PrefManager

class AddressFragment : BaseFragment() {


    /**
     * Nullable and set in onViewCreated from the inflated view, so navigation calls use ?. and do
     * nothing before that.
     */
    var navController: NavController? = null
    private lateinit var prefManager: PrefManager
    private lateinit var customProgressDialog: CustomProgressDialog

    /**
     * Holds the address id passed by the adapter's click listener. -1 means no address has been
     * picked yet, and Pay Now will not continue while it stays -1.
     */
    var addressId = -1;
    /**
     * Assigned only in the adapter's click callback, in the same step as addressId. Reading it
     * while addressId is still -1 would throw, because the lateinit is not yet set.
     */
    private lateinit var billingAddressValue: BillingAddress




    override fun onNetworkChange(isNetworkAvailable: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers are rebuilt on every new view, so they always hold the current context.
        prefManager = PrefManager(requireContext())
        customProgressDialog = CustomProgressDialog(requireContext())

        setToolbarTitle(requireActivity(),"Address",false)

        navController = Navigation.findNavController(view)
        requireView().findViewById<ConstraintLayout>(R.id.layoutAddAddress)
            .setOnClickListener { clickListener(it) }
        requireView().findViewById<ConstraintLayout>(R.id.layoutPayNow).setOnClickListener { clickListener(it) }
        // The adapter must exist before the list is attached and before getAddress runs, because
        // getAddress's success calls submitList on it.
        addressAdapter = AddressAdapter()
        // The callback passes the picked BillingAddress and its id. A later pick overwrites both
        // fields, so only the latest choice counts.
        addressAdapter.setClickListener { address, selectedId ->
            run {
                addressId=selectedId
                billingAddressValue = address
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerViewAddress).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = addressAdapter
        }
        // Called last so that the adapter and list are ready when the answer arrives.
        getAddress()
    }

    private fun clickListener(view: View) {
        when (view.id) {
            R.id.layoutAddAddress -> {
                navController?.navigate(
                    AddressFragmentDirections.actionAddressFragmentToAddAddressFragment()
                )
            }
            R.id.layoutPayNow -> {
                // -1 is the initial value, so this guard keeps getLimit from running before the
                // user has picked any address.
                if (addressId != -1){
                 getLimit()
                }else{
                    Toast.makeText(requireContext(), "Select Address", Toast.LENGTH_LONG)
                        .show()
                }
            }

        }

    }

    /**
     * Set in onViewCreated before getAddress runs, which is the only place that feeds it.
     */
    private lateinit var addressAdapter: AddressAdapter

    /**
     * Each request creates a new handler and overwrites this field, so only the most recent one
     * can be cancelled.
     */
    private var apiHandler: ApiHandler? = null

    /**
     * Shows the progress dialog, and both callbacks hide it. An error or an empty list shows the
     * "no address" text. A non-empty list is shown instead of that text.
     */
    private fun getAddress() {
        customProgressDialog.showProgressBar()
        apiHandler = ApiHandler(requireContext())
        apiHandler?.getAddress(prefManager.id.toString(),
            error = {
                customProgressDialog.hideProgressBar()
                requireView().findViewById<AppCompatTextView>(R.id.textViewNoAddressAvailable)
                    .visibility = View.VISIBLE
            },
            success = {
                customProgressDialog.hideProgressBar()
                if (it.addresses.size > 0) {
                    // reversed() returns a new list in the opposite order, so a response of [A, B,
                    // C] is shown as C, B, A.
                    it.addresses = it.addresses.reversed()

                    addressAdapter.submitList(it.addresses)
                    requireView().findViewById<AppCompatTextView>(R.id.textViewNoAddressAvailable)
                        .visibility = View.GONE
                } else {
                    requireView().findViewById<AppCompatTextView>(R.id.textViewNoAddressAvailable)
                        .visibility = View.VISIBLE
                }
            })
    }


    /**
     * Sends the user id and addressId. On success it logs the Pay Now event, stores the chosen
     * address in preferences and opens the restaurant address screen. The stored text uses
     * address2 when address1 is null or empty, giving "<address2> <city> , <zip>". Navigation
     * passes the fee of the first shipping method; an answer without one, or an error, shows the
     * error text and stays.
     */
    fun getLimit() {
        // Unlike getAddress, this request shows no progress dialog.
        apiHandler = ApiHandler(requireContext())
        apiHandler?.getLimit(prefManager.id.toString(),addressId.toString(),
            error = {
                Toast.makeText(requireContext(), R.string.error_msg, Toast.LENGTH_LONG).show()
            },success = limit@{
                // Without a shipping method there is no branch to choose, so nothing is stored.
                val fee = it.shippingMethods?.firstOrNull()?.fee
                    ?: return@limit Toast.makeText(requireContext(), R.string.error_msg, Toast.LENGTH_LONG).show()

                // Analytics parameters are built from preference values and the chosen addressId.
                val bundle = Bundle()
                bundle.putString("PageOpen", "RestaurantAddress")
                bundle.putString("fromPage", "AddressSelect")
                bundle.putString("UserId", prefManager.id.toString())
                bundle.putString("UserName", prefManager.userName.toString())
                bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                bundle.putString("AddressId", addressId.toString())
                (requireActivity() as MainActivity).firebaseAnalytics.logEvent(
                    "PayNowButtonClick",
                    bundle
                )
                // A null id is stored as 0.
                prefManager.addressId = billingAddressValue.id ?: 0
               if(billingAddressValue.address1.isNullOrEmpty())
                prefManager.address = "${billingAddressValue.address2} ${billingAddressValue.city} , ${billingAddressValue.zip_postal_code}"
                else
                prefManager.address = "${billingAddressValue.address1} ${billingAddressValue.city} , ${billingAddressValue.zip_postal_code}"

                // Passes the whole getLimit response, the picked address and the first shipping
                // method's fee to the next screen.
                navController?.navigate(
                    AddressFragmentDirections.actionAddressFragmentToRestaurantAddressFragment(
                        it,
                        billingAddressValue,
                        fee
                    )
                )
            })
    }

    override fun onDestroyView() {
        // Cancels the pending address or shipping request of the handler last started, whose
        // callbacks call requireView(), and hides the dialog; a new view asks again.
        apiHandler?.cancelGetAddressCall()
        customProgressDialog.hideProgressBar()
        // The base cleanup runs only after the request is cancelled and the dialog is hidden.
        super.onDestroyView()
    }
}
