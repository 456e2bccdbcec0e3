/*
 * Single shared callback that takes a nullable string and does nothing.
 */
package com.meldalia.foodhub.ui.cart

internal object CartCouponDiscountCallback : (String?) -> Unit {
  override fun invoke(it: String?) {

  }
}
