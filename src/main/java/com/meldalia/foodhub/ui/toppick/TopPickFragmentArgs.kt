/*
 * Holds the one required navigation argument, a ProductDetailsDto stored under the key "topPick",
 * and converts it to and from a Bundle. toBundle picks Parcelable or Serializable storage by
 * checking the DTO class at runtime. fromBundle reads the value back and throws on a missing or
 * null value, so a TopPickFragmentArgs it returns always holds a product.
 */
package com.meldalia.foodhub.ui.toppick

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.meldalia.foodhub.model.product.ProductDetailsDto

import java.io.Serializable

import kotlin.jvm.JvmStatic

data class TopPickFragmentArgs(
  val topPick: ProductDetailsDto
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a class implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(ProductDetailsDto::class.java)) {
      result.putParcelable("topPick", this.topPick as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ProductDetailsDto::class.java)) {
      result.putSerializable("topPick", this.topPick as Serializable)
    } else {
      // If the class implements neither interface, writing fails here; the same check guards
      // reading in fromBundle.
      throw UnsupportedOperationException(ProductDetailsDto::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TopPickFragmentArgs {
      // The class loader is set so the bundle can unmarshal the app's own DTO class.
      bundle.setClassLoader(TopPickFragmentArgs::class.java.getClassLoader())
      val __topPick : ProductDetailsDto?
      if (bundle.containsKey("topPick")) {
        if (Parcelable::class.java.isAssignableFrom(ProductDetailsDto::class.java) ||
            Serializable::class.java.isAssignableFrom(ProductDetailsDto::class.java)) {
          // The nullable cast lets a stored null reach the explicit check below rather than
          // failing in the cast.
          __topPick = bundle.get("topPick") as ProductDetailsDto?
        } else {
          throw UnsupportedOperationException(ProductDetailsDto::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__topPick == null) {
          throw IllegalArgumentException("Argument \"topPick\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The argument has no default, so an absent key is an error rather than a fallback.
        throw IllegalArgumentException("Required argument \"topPick\" is missing and does not have an android:defaultValue")
      }
      return TopPickFragmentArgs(__topPick)
    }
  }
}
