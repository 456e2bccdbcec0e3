/*
 * Handles a SignUpDto response on the cart screen. Either way the server's responseResult text is
 * shown as a long toast. Only a "success" message also reloads the cart, sets the shared
 * cartCountCallOrNot flag, and logs a deleteCartItem analytics event through MainActivity with the
 * user's id, name and phone taken from prefManager.
 */
package com.meldalia.foodhub.ui.cart

import android.os.Bundle
import android.widget.Toast
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.model.login.SignUpDto
import com.meldalia.foodhub.cartCountCallOrNot

internal class CartActivityCreatedResultHandler(private val cartFragment: CartFragment) :
    Function1<SignUpDto?, Unit> {
  override fun invoke(it: SignUpDto?) {

    // When the response is null, message is null, and Kotlin's nullable equals returns false
    // against "success". So a null response takes the else branch, and its toast text is null.
    if (it?.message.equals("success")) {
      Toast.makeText(
              cartFragment.requireContext(),
              it?.responsemsg?.responseResult,
              Toast.LENGTH_LONG
          )
          .show()
      cartFragment.getCart()
      cartCountCallOrNot = true

      val bundle = Bundle()
      bundle.putString("PageOpen", "CartPage")
      bundle.putString("UserId", cartFragment.prefManager.id.toString())
      bundle.putString("UserName", cartFragment.prefManager.userName.toString())
      bundle.putString("UserPhoneNo", cartFragment.prefManager.mobile.toString())
      (cartFragment.requireActivity() as MainActivity).firebaseAnalytics.logEvent(
          "deleteCartItem",
          bundle
      )
    } else {
      Toast.makeText(
              cartFragment.requireContext(),
              it?.responsemsg?.responseResult,
              Toast.LENGTH_LONG
          )
          .show()
    }
  }
}
