/*
 * Inflates the caterings result details layout, then hides the host activity's main app bar, and
 * shows it again when the fragment is destroyed.
 */
package com.meldalia.foodhub.ui.catering

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.blisbelly.restaurant.BaseFragment
import com.google.android.material.appbar.AppBarLayout
import com.meldalia.foodhub.R

class CateringsResultsDetailsFragment : BaseFragment() {
    private val arg :CateringsResultsDetailsFragmentArgs by navArgs()
    var navController: NavController? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
 
        return inflater.inflate(R.layout.fragment_caterings_results_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays null until this runs, because the controller is found from the view.
        navController = Navigation.findNavController(view)

        // Looked up on the host activity, so the activity layout must contain appBarLayoutMain, or
        // setting visibility fails on null.
        requireActivity().findViewById<AppBarLayout>(R.id.appBarLayoutMain).visibility =
            View.GONE


    }
    override fun onNetworkChange(isNetworkAvailable: Boolean) {
        TODO("Not yet implemented")
    }
    override fun onDestroy() {
        super.onDestroy()
        // Undoes the hiding done in onViewCreated.
        requireActivity().findViewById<AppBarLayout>(R.id.appBarLayoutMain).visibility =
            View.VISIBLE
    }

}
