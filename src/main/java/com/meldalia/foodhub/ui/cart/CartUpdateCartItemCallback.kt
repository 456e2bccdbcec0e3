/*
 * Single shared callback that takes a Gson JsonObject and discards it.
 */
package com.meldalia.foodhub.ui.cart

import com.google.gson.JsonObject

internal object CartUpdateCartItemCallback : (JsonObject) -> Unit {
  override fun invoke(it: JsonObject) {

  }
}
