/*
 * Shows the coupons and rewards screen inside MainActivity's shared toolbar. After inflating its
 * layout, the fragment sets the activity's menu up-indicator and title, makes the main app bar
 * visible with a white toolbar, and wires the activity's cart layout to navigate to the cart. It
 * must be hosted by MainActivity, because it casts requireActivity() to that type.
 */
package com.meldalia.foodhub.ui.coupons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.blisbelly.restaurant.BaseFragment
import com.google.android.material.appbar.AppBarLayout
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity

class CouponsAndRewardsFragments : BaseFragment() {

    /**
     * Stays null until onViewCreated assigns it, and that happens before the cart listener that
     * dereferences it is installed.
     */
    var navController: NavController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupons, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as MainActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu)
        (requireActivity() as MainActivity).textViewActionBarName.text = getString(R.string.home_coupons_rewards)
        // Navigation.findNavController throws IllegalStateException if the view is not inside a
        // navigation host.
        navController = Navigation.findNavController(view)

        requireActivity().findViewById<AppBarLayout>(R.id.appBarLayoutMain).visibility = View.VISIBLE
        (requireActivity() as MainActivity).toolbar.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.white)
        )

        // This layout belongs to the activity, so setting the listener here replaces whatever
        // listener an earlier screen set on it.
        requireActivity().findViewById<ConstraintLayout>(R.id.layoutCart).setOnClickListener {
            navController!!.navigate(CouponsAndRewardsFragmentsDirections.actionCouponsAndRewardsFragmentsToCartFragment())
        }
    }

    override fun onNetworkChange(isNetworkAvailable: Boolean) {
        TODO("Not yet implemented")
    }

    /**
     * Each time the options menu closes, the activity's back handling runs, which leaves this
     * screen.
     */
    override fun onOptionsMenuClosed(menu: Menu) {
        super.onOptionsMenuClosed(menu)
        requireActivity().onBackPressed()
    }


}
