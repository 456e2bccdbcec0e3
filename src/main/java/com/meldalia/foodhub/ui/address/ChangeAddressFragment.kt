/*
 * Shows the signed-in user's saved addresses in a list and lets a tap make one of them the current
 * address in PrefManager. onViewCreated sets up the helpers, the toolbar, the add-address button
 * and the adapter. It then calls getAddress, which asks ApiHandler for the addresses, and its
 * callbacks either fill the list or show the empty-state text. Choosing a different address logs
 * an analytics event and writes the id and a one-line address text to preferences. onDestroyView
 * cancels the request held in apiHandler.
 */
package com.meldalia.foodhub.ui.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blisbelly.restaurant.BaseFragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.utils.CustomProgressDialog
import com.meldalia.foodhub.utils.PrefManager

class ChangeAddressFragment : BaseFragment() {

    /**
     * These lateinit fields are assigned in onViewCreated. getAddress and onDestroyView both use
     * customProgressDialog, so they depend on onViewCreated having run first.
     */
    private lateinit var addressAdapter: AddressAdapter
    private lateinit var prefManager: PrefManager
    private lateinit var customProgressDialog: CustomProgressDialog
     /**
      * This is null until onViewCreated sets it from the view, which is why the click listener
      * uses a safe call.
      */
     var navController: NavController? = null
    private var apiHandler: ApiHandler? = null

    override fun onNetworkChange(isNetworkAvailable: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefManager = PrefManager(requireContext())
        customProgressDialog = CustomProgressDialog(requireContext())
        setToolbarTitle(requireActivity(), "Change Address", false)
        navController = Navigation.findNavController(view)
        requireView().findViewById<ConstraintLayout>(R.id.layoutAddAddress).setOnClickListener(clickListener)
        // The shared layout's pay-now area is hidden on this screen.
        requireView().findViewById<ConstraintLayout>(R.id.layoutPayNow).visibility = View.GONE
        addressAdapter = AddressAdapter()
        // The adapter stores the tapped id before it calls back, so the check is against the id
        // this screen last handled.
        var currentAddressId = prefManager.addressId
        addressAdapter.setClickListener { item, selectedId ->
            if (currentAddressId != selectedId) {
                currentAddressId = selectedId
                val bundle = bundleOf(
                    "PageOpen" to "ChangeAddress",
                    "UserId" to prefManager.id.toString(),
                    "UserName" to prefManager.userName.toString(),
                    "UserPhoneNo" to prefManager.mobile.toString(),
                    "AddressId" to item.id.toString()
                )
                (requireActivity() as MainActivity).firebaseAnalytics.logEvent(
                    "ChangeAddress",
                    bundle
                )
                // An item with a null id is stored as address id 0.
                prefManager.addressId = item.id ?: 0
                // The stored text prefers address1 and falls back to address2. For example,
                // address1 "A", city "C" and zip "Z" give "A C , Z".
                prefManager.address = if (item.address1.isNullOrEmpty()) {
                    item.address2 + " " + item.city + " , " + item.zip_postal_code
                } else {
                    item.address1 + " " + item.city + " , " + item.zip_postal_code
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewAddress).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = addressAdapter
        }
        getAddress()
    }

    /**
     * Only the add-address layout uses this listener. Any other id falls through the when and does
     * nothing.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.layoutAddAddress -> {
                navController?.navigate(ChangeAddressFragmentDirections.actionChangeAddressFragmentToAddAddressFragment())
            }
        }
    }

    private fun getAddress() {
        customProgressDialog.showProgressBar()
        // The handler is kept in a field so onDestroyView can reach the pending call.
        apiHandler = ApiHandler(requireContext()).also {
            it.getAddress(
                prefManager.id.toString(),
                { _ ->
                    //Failure
                    customProgressDialog.hideProgressBar()
                    // On failure the list keeps whatever it already shows, and the empty-state
                    // text is made visible.
                    requireView().findViewById<AppCompatTextView>(R.id.textViewNoAddressAvailable).visibility =
                            View.VISIBLE
                },
                { address ->
                    //Success
                    customProgressDialog.hideProgressBar()
                    if (address.addresses.size > 0) {
                        // The list is shown in reverse of the received order, so the last address
                        // returned appears first.
                        address.addresses = address.addresses.reversed()
                        addressAdapter.submitList(address.addresses)
                        requireView().findViewById<AppCompatTextView>(R.id.textViewNoAddressAvailable).visibility =
                                View.GONE
                    } else {
                        requireView().findViewById<AppCompatTextView>(R.id.textViewNoAddressAvailable).visibility =
                                View.VISIBLE
                    }

                }
            )
        }
    }

    override fun onDestroyView() {
        // Cancels the address request from getAddress, whose callbacks call requireView(), and
        // hides its dialog; a new view asks again.
        apiHandler?.cancelGetAddressCall()
        customProgressDialog.hideProgressBar()
        super.onDestroyView()
    }
}
