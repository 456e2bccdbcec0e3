/*
 * Lets the user pick a restaurant branch from the shipping methods in its navigation arguments,
 * then go on to payment. The adapter reports the selected branch name, which is kept in
 * addressName and logged to Firebase Analytics. The pay-now click logs again and navigates to the
 * pay-now screen with both arguments and the current addressName. Because the adapter reports
 * whenever the selected row binds, addressName is filled once the list first draws, without a tap.
 */
package com.meldalia.foodhub.ui.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.utils.PrefManager

import kotlinx.android.synthetic.main.fragment_address_restaurant.view.*

class RestaurantAddressFragment : BaseFragment() {
    private var apiHandler: ApiHandler? = null
    var navController: NavController? = null
    private lateinit var prefManager: PrefManager
    private lateinit var restaurantAddressAdapter: RestaurantAddressAdapter
    private val args: RestaurantAddressFragmentArgs by navArgs()
    // Stays empty until the adapter reports a branch; the pay-now click sends whatever it holds at
    // that moment.
    var addressName = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_address_restaurant, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefManager = PrefManager(requireContext())
        setToolbarTitle(requireActivity(),"Select our branch",false)
        navController = Navigation.findNavController(view)
        requireView().layoutPayNow.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("PageOpen", "RestaurantAddress")
            bundle.putString("fromPage", "RestaurantAddress")
            bundle.putString("UserId", prefManager.id.toString())
            bundle.putString("UserName", prefManager.userName.toString())
            bundle.putString("UserPhoneNo", prefManager.mobile.toString())
            bundle.putString("selectRestaurantAddress", addressName)
            (requireActivity() as MainActivity).firebaseAnalytics.logEvent("PayNowButtonClick", bundle)

            // Both incoming arguments are passed on unchanged, together with the branch name
            // chosen here.
            navController?.navigate(
                RestaurantAddressFragmentDirections.actionRestaurantAddressFragmentToPayNowFragment(
                    args.addressRestaurant, args.addressModel, addressName
                )
            )

        }

        restaurantAddressAdapter = RestaurantAddressAdapter()
        // The listener is set before submitList below, so the first bind of row 0 already reaches
        // it.
        restaurantAddressAdapter.setClickListener {
            addressName = it

            val bundle = Bundle()
            bundle.putString("PageOpen", "ChangeAddress")
            bundle.putString("UserId", prefManager.id.toString())
            bundle.putString("UserName", prefManager.userName.toString())
            bundle.putString("UserPhoneNo", prefManager.mobile.toString())
            bundle.putString("selectRestaurantAddress", addressName)
            (requireActivity() as MainActivity).firebaseAnalytics.logEvent("selectRestaurantAddress", bundle)

        }
        requireView().recyclerViewRestaurantAddress.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = restaurantAddressAdapter
        }
        // The list comes straight from the navigation argument, and the adapter checks row 0 when
        // it binds.
        restaurantAddressAdapter.submitList(args.addressRestaurant.shippingMethods)
    }

    override fun onNetworkChange(isNetworkAvailable: Boolean) {
        TODO("Not yet implemented")
    }
}
