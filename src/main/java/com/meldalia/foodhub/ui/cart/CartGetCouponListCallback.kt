/*
 * Single shared callback that takes a nullable string and discards it.
 */
package com.meldalia.foodhub.ui.cart

internal object CartGetCouponListCallback : (String?) -> Unit {
  override fun invoke(it: String?) {

  }
}
