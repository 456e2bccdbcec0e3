/*
 * Shows the favourites saved for the user id kept in PrefManager as a two-column grid, loaded
 * through ApiHandler.wishList. onViewCreated has to run first, because it creates the PrefManager,
 * progress dialog, ApiHandler and adapter that getWishList, openCart and the click handler all
 * read; it then styles the activity's toolbar and makes the first load. A row tap opens product
 * details. The other click deletes the entry by cartId and, if the reply message equals "success",
 * calls getWishList again, so the grid, item count and total are rebuilt from a fresh reply.
 */
package com.meldalia.foodhub.ui.favourat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blisbelly.restaurant.BaseFragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.model.cart.CartOrderTotal
import com.meldalia.foodhub.utils.CustomProgressDialog
import com.meldalia.foodhub.utils.PrefManager

class FavouriteOrderFragment : BaseFragment() {
    var navController: NavController? = null
    /**
     * Holds order_total from the last non-empty wish-list reply; an empty or null reply does not
     * clear it, so it can keep an older total.
     */
    var cartOrderTotal: CartOrderTotal? = null
    private var apiHandler: ApiHandler? = null
    /**
     * These lateinit fields are only set in onViewCreated, so calling getWishList, openCart or
     * onDestroyView before then throws UninitializedPropertyAccessException.
     */
    lateinit var customProgressDialog: CustomProgressDialog
    private lateinit var favouriteOrderAdapter: FavouriteOrderAdapter
    private lateinit var prefManager: PrefManager
    override fun onNetworkChange(isNetworkAvailable: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_favourite_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefManager = PrefManager(requireContext())
        customProgressDialog = CustomProgressDialog(requireContext())
        (requireActivity() as MainActivity).supportActionBar?.setHomeAsUpIndicator(
            R.drawable.ic_menu
        )
        (requireActivity() as MainActivity).textViewActionBarName.text = "Favourite Order"
        // openCart and the row-tap branch dereference this with !!, so they depend on
        // onViewCreated having assigned it.
        navController = Navigation.findNavController(view)
        requireActivity().findViewById<View>(R.id.appBarLayoutMain)
            .setVisibility(View.VISIBLE)
        (requireActivity() as MainActivity).toolbar.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        // layoutCart belongs to the activity, not this fragment's layout, so each new view
        // replaces the listener there with one bound to this fragment.
        requireActivity().findViewById<View>(R.id.layoutCart)
            .setOnClickListener { openCart(view) }
        apiHandler = ApiHandler(requireContext())
        favouriteOrderAdapter = FavouriteOrderAdapter()
        // Either opens the product or removes the entry from the favourites list
        favouriteOrderAdapter.setClickListener { cartId, isRowTap, productId ->
            val bundle = Bundle()
            // The OpenProduct event is logged before the branch below, so delete clicks record it
            // too.
            bundle.putString("PageOpen", "HomeToProduct")
            bundle.putString("fromPage", "FavouriteOrder")
            bundle.putString("UserId", prefManager.id.toString())
            bundle.putString("UserName", prefManager.userName.toString())
            bundle.putString("UserPhoneNo", prefManager.mobile.toString())
            (requireActivity() as MainActivity).firebaseAnalytics.logEvent(
                "OpenProduct",
                bundle
            )
            // Only isRowTap decides the branch: true navigates with productId as a string, false
            // deletes the entry by cartId.
            if (isRowTap) {
                navController!!.navigate(
                    FavouriteOrderFragmentDirections.actionFavouriteOrderFragmentToProductDetails(
                        productId.toString()
                    )
                )
            } else {
                // Both delete callbacks hide the dialog again, so it does not stay up whichever
                // one fires.
                customProgressDialog.showProgressBar()
                apiHandler?.deleteCartItem(
                    cartId, {
                        customProgressDialog.hideProgressBar()
                    }, {
                        customProgressDialog.hideProgressBar()
                        // On a nullable String, equals returns false for a null message, which
                        // leads to the toast-only branch; only "success" reloads the list.
                        if (it?.message.equals("success")) {
                            Toast.makeText(
                                requireContext(),
                                it?.responsemsg?.responseResult, Toast.LENGTH_LONG
                            ).show()
                            getWishList()
                        } else {
                            Toast.makeText(
                                requireContext(),
                                it?.responsemsg?.responseResult, Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                )
            }

        }
        // Two columns, scrolling vertically, not reversed.
        val layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewWishList).apply {
            this.layoutManager = layoutManager
            adapter = favouriteOrderAdapter
        }
        getWishList()
    }

    private fun openCart(view: View?) {
        val bundle = Bundle()
        bundle.putString("PageOpen", "CartPage")
        bundle.putString("fromPageOpen", "FavouriteOrder")
        bundle.putString("UserId", prefManager.id.toString())
        bundle.putString("UserName", prefManager.userName.toString())
        bundle.putString("UserPhoneNo", prefManager.mobile.toString())
        (requireActivity() as MainActivity).firebaseAnalytics.logEvent(
            "OpenCartPage",
            bundle
        )
        navController!!.navigate(FavouriteOrderFragmentDirections.actionFavouriteOrderFragmentToCartFragment())
    }

    fun getWishList() {
        customProgressDialog.showProgressBar()
        // The first callback treats the request like an empty list: it hides the grid group and
        // shows the no-favourites text.
        apiHandler?.wishList(prefManager.id.toString(), {
            customProgressDialog.hideProgressBar()
            requireView().findViewById<Group>(R.id.groupFavouriteOrder)
                .setVisibility(View.GONE)
            requireView().findViewById<AppCompatTextView>(R.id.textViewNoFavouriteOrderAvailable)
                .setVisibility(View.VISIBLE)
        }, {
            customProgressDialog.hideProgressBar()
            // A null reply only hides the dialog and leaves both views as the last load set them.
            if (it != null) {
                if (it.shoppingCarts.size > 0) {
                    cartOrderTotal = it.order_total
                    // asReversed shows the reply in reverse order: carts [A, B, C] are displayed
                    // as C, B, A.
                    favouriteOrderAdapter.submitList(it.shoppingCarts.asReversed())
                    requireView().findViewById<AppCompatTextView>(R.id.textViewItemCount)
                        .text = " Selected ${it.shoppingCarts.size} items"
                    requireView().findViewById<AppCompatTextView>(R.id.textViewItemPrice)
                        .text =
                        (cartOrderTotal?.order_total)
                    requireView().findViewById<Group>(R.id.groupFavouriteOrder)
                        .setVisibility(View.VISIBLE)
                    requireView().findViewById<AppCompatTextView>(R.id.textViewNoFavouriteOrderAvailable)
                        .setVisibility(View.GONE)
                } else {
                    requireView().findViewById<Group>(R.id.groupFavouriteOrder)
                        .setVisibility(View.GONE)
                    requireView().findViewById<AppCompatTextView>(R.id.textViewNoFavouriteOrderAvailable)
                        .setVisibility(View.VISIBLE)
                }
            }
        })
    }

    override fun onDestroyView() {
        // Cancels the wish-list and delete requests with the view, since their callbacks call
        // requireView; onViewCreated loads the list again. The progress bar goes too.
        apiHandler?.cancelWishListCall()
        customProgressDialog.hideProgressBar()
        super.onDestroyView()
    }
}
