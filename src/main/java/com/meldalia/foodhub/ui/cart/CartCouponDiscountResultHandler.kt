/*
 * Handles a non-null SignUpDto returned by a coupon request on the cart screen. Every result shows
 * responseResult as a long toast. A "success" message also logs an ApplyCoupon analytics event
 * with user details from prefManager, and then reloads the cart.
 */
package com.meldalia.foodhub.ui.cart

import android.os.Bundle
import android.widget.Toast
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.model.login.SignUpDto

internal class CartCouponDiscountResultHandler(private val cartFragment: CartFragment) :
    Function1<SignUpDto, Unit> {
  override fun invoke(it: SignUpDto) {
    // The comparison is exact and case-sensitive, so "Success" falls into the failure branch.
    if (it.message.equals("success")) {
      Toast.makeText(
              cartFragment.requireContext(),
              it.responsemsg?.responseResult,
              Toast.LENGTH_LONG
          )
          .show()

      val bundle = Bundle()
      bundle.putString("PageOpen", "CartPage")
      bundle.putString("UserId", cartFragment.prefManager.id.toString())
      bundle.putString("UserName", cartFragment.prefManager.userName.toString())
      bundle.putString("UserPhoneNo", cartFragment.prefManager.mobile.toString())
      (cartFragment.requireActivity() as MainActivity).firebaseAnalytics.logEvent(
          "ApplyCoupon",
          bundle
      )
      cartFragment.getCart()
    } else {
      Toast.makeText(
              cartFragment.requireContext(),
              it.responsemsg?.responseResult,
              Toast.LENGTH_LONG
          )
          .show()
    }
  }
}
