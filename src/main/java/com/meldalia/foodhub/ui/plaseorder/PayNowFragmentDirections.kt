/*
 * Builds the navigation targets that lead away from the pay-now screen. One private action class
 * carries shipping data, billing data, the restaurant address name and the payment type to the
 * order review destination. It packs them into a Bundle using the same Parcelable-or-Serializable
 * choice as the argument class. The remaining companion functions pass straight through to
 * MobileNavigationDirections, so their results are whatever those global actions return.
 */
package com.meldalia.foodhub.ui.plaseorder

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.login.BillingAddress
import com.meldalia.foodhub.model.order.OrderDto
import com.meldalia.foodhub.model.placeorder.ShippingMethodsDto
import java.io.Serializable

/**
 * The private constructor blocks instantiation, so callers reach everything through the companion
 * object.
 */
class PayNowFragmentDirections private constructor() {
    /**
     * As a data class, two actions with equal fields compare equal and share a hashCode.
     */
    private data class ActionPayNowFragmentToPlaseOrderReviewFragment(
        val addressRestaurant: ShippingMethodsDto,
        val addressModel: BillingAddress,
        val restaurantAddressName: String = "0",
        val paymentType: String = "0"
    ) : NavDirections{
        /**
         * NavController uses this id to choose the graph action, and the action then determines
         * the destination that receives getArguments.
         */
        override fun getActionId(): Int  = R.id.action_payNowFragment_to_plaseOrderReviewFragment

        /**
         * A new Bundle is built on every call, so the Bundle a caller receives is independent of
         * this object and can be changed freely. The keys written here are the names the receiving
         * side reads.
         */
        override fun getArguments()= Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(ShippingMethodsDto::class.java)) {
                    putParcelable("addressRestaurant", this@ActionPayNowFragmentToPlaseOrderReviewFragment.addressRestaurant as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ShippingMethodsDto::class.java)) {
                    putSerializable("addressRestaurant", this@ActionPayNowFragmentToPlaseOrderReviewFragment.addressRestaurant as Serializable)
                } else {
                    // The check is made per class, so a ShippingMethodsDto that implements neither
                    // interface fails on every navigation attempt, not just for certain values.
                    throw UnsupportedOperationException(ShippingMethodsDto::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(BillingAddress::class.java)) {
                    putParcelable("addressModel", this@ActionPayNowFragmentToPlaseOrderReviewFragment.addressModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(BillingAddress::class.java)) {
                    putSerializable("addressModel", this@ActionPayNowFragmentToPlaseOrderReviewFragment.addressModel as Serializable)
                } else {
                    throw UnsupportedOperationException(BillingAddress::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Both strings are always written, with "0" when the caller omitted them. The
                // receiver therefore never sees these keys absent.
                putString("restaurantAddressName", this@ActionPayNowFragmentToPlaseOrderReviewFragment.restaurantAddressName)
                putString("paymentType", this@ActionPayNowFragmentToPlaseOrderReviewFragment.paymentType)
            }
    }

    companion object {
        /**
         * The return type is the NavDirections interface, which keeps the private action class
         * hidden. For example, calling this with only the two address objects produces paymentType
         * "0".
         */
        fun actionPayNowFragmentToPlaseOrderReviewFragment(
            addressRestaurant: ShippingMethodsDto,
            addressModel: BillingAddress,
            restaurantAddressName: String = "0",
            paymentType: String = "0"
        ): NavDirections {
            return ActionPayNowFragmentToPlaseOrderReviewFragment(
                addressRestaurant,
                addressModel,
                restaurantAddressName,
                paymentType
            )
        }

        /**
         * The OrderDto is handed on unchanged, and any Bundle packing happens inside the global
         * action.
         */
        fun actionGlobalOrderSuccessFragment(afterOrderList: OrderDto): NavDirections {
            return MobileNavigationDirections.actionGlobalOrderSuccessFragment(afterOrderList)
        }

        fun actionGlobalOrderFragment(): NavDirections {
            return MobileNavigationDirections.actionGlobalOrderFragment()
        }

        fun actionGlobalEditProfileFragment(): NavDirections {
            return MobileNavigationDirections.actionGlobalEditProfileFragment()
        }

        fun actionGlobalProfileFragment(): NavDirections {
            return MobileNavigationDirections.actionGlobalProfileFragment()
        }

        fun actionGlobalNotificationFragment(): NavDirections {
            return MobileNavigationDirections.actionGlobalNotificationFragment()
        }

        fun actionGlobalPaymentInfoFragment(): NavDirections {
            return MobileNavigationDirections.actionGlobalPaymentInfoFragment()
        }

        fun actionGlobalCouponsAndRewardsFragments(): NavDirections {
            return MobileNavigationDirections.actionGlobalCouponsAndRewardsFragments()
        }

        /**
         * The default "0" applies only when the caller omits id; an explicit id is passed through
         * as given.
         */
        fun actionGlobalCateringsFragment(id: String = "0"): NavDirections {
            return MobileNavigationDirections.actionGlobalCateringsFragment(id)
        }

        fun actionGlobalInviteFriendsFragment(): NavDirections {
            return MobileNavigationDirections.actionGlobalInviteFriendsFragment()
        }

        fun actionGlobalChangeAddressFragment(): NavDirections {
            return MobileNavigationDirections.actionGlobalChangeAddressFragment()
        }

        /**
         * Like the caterings action, this forwards id, or "0" when omitted, to the matching global
         * action.
         */
        fun actionGlobalEventFragment(id: String = "0"): NavDirections {
            return MobileNavigationDirections.actionGlobalEventFragment(id)
        }
    }
}
