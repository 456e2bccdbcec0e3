/*
 * Lists the products carried by the top-pick navigation argument in a two-column grid, so this
 * screen fetches nothing itself. Tapping a product navigates to its details with the id the
 * adapter hands back, and the activity's cart button navigates to the cart. Both navigations use
 * one NavController, looked up once from the fragment's view.
 */
package com.meldalia.foodhub.ui.toppick

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.ui.home.toppick.TopPickAdapter

class TopPickFragment : Fragment(R.layout.fragment_top_pick) {

    private val args: TopPickFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(requireActivity(), "Top Picks", true)
        val navController = Navigation.findNavController(view)

        view.findViewById<RecyclerView>(R.id.recyclerViewTopPickList).apply {
            layoutManager = GridLayoutManager(context, 2)
            // The adapter is built straight from the argument's products, so the grid shows
            // exactly what the previous screen passed.
            adapter = TopPickAdapter(args.topPick.products).also {
                it.setClickLisner { id ->
                    navController.navigate(TopPickFragmentDirections.actionTopPickFragmentToProductDetails(id))
                }
            }
        }

        // The listener goes on a view owned by the activity, not this fragment, so it replaces
        // whatever listener another screen set on the same cart layout.
        requireActivity().findViewById<ConstraintLayout>(R.id.layoutCart).setOnClickListener {
            navController.navigate(TopPickFragmentDirections.actionTopPickFragmentToCartFragment())
        }
    }
}
