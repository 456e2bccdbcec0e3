/*
 * Shows the bookings layout. The view is inflated with attachToRoot false, so the fragment manager
 * adds it to the container rather than the inflater.
 */
package com.meldalia.foodhub.ui.bookings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import com.blisbelly.restaurant.BaseFragment
import com.meldalia.foodhub.R

class BookingsFragment : BaseFragment() {

    var navController: NavController? = null
    override fun onNetworkChange(isNetworkAvailable: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bookings, container, false)
    }


}
