/*
 * Builds the navigation actions that start from the search screen. Two private data classes each
 * carry one string "id" argument, for the product-details and caterings actions. The companion
 * functions create those classes. The remaining companion functions pass the call on to
 * MobileNavigationDirections, so the global actions can also be reached through this class.
 * Callers get back only the NavDirections interface, never the concrete types.
 */
package com.meldalia.foodhub.ui.homesearch

import android.os.Bundle
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto

/**
 * The private constructor means this class is never instantiated; all actions come from the
 * companion object.
 */
class SearchFragmentDirections private constructor() {

    /**
     * Being a data class gives equality by id, so two actions for the same id compare equal. The
     * id defaults to "0" when the caller omits it.
     */
    private data class ActionSearchFragmentToProductDetails(val id: String = "0") : NavDirections {
        override fun getActionId(): Int = R.id.action_searchFragment_to_productDetails

        /**
         * Every call builds a new Bundle that holds the id as a string under the key "id".
         */
        override fun getArguments(): Bundle =
            Bundle().apply { putString("id", this@ActionSearchFragmentToProductDetails.id) }
    }

    /**
     * This has the same structure as the product-details action, with only the action id changed.
     */
    private data class ActionSearchFragmentToCateringsFragment(val id: String = "0") : NavDirections {
        override fun getActionId(): Int = R.id.action_searchFragment_to_cateringsFragment

        override fun getArguments(): Bundle =
            Bundle().apply { putString("id", this@ActionSearchFragmentToCateringsFragment.id) }
    }

    companion object {
        /**
         * The return type is NavDirections, so the private data class stays hidden from callers.
         */
        fun actionSearchFragmentToProductDetails(id: String = "0"): NavDirections =
            ActionSearchFragmentToProductDetails(id)

        fun actionSearchFragmentToCateringsFragment(id: String = "0"): NavDirections =
            ActionSearchFragmentToCateringsFragment(id)

        /**
         * This passes the call on unchanged, so the order-success screen gets the same OrderDto
         * argument as it would from the global action.
         */
        fun actionGlobalOrderSuccessFragment(afterOrderList: OrderDto): NavDirections =
            MobileNavigationDirections.actionGlobalOrderSuccessFragment(afterOrderList)

        fun actionGlobalOrderFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalOrderFragment()

        fun actionGlobalEditProfileFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalEditProfileFragment()

        fun actionGlobalProfileFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalProfileFragment()

        fun actionGlobalNotificationFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalNotificationFragment()

        fun actionGlobalPaymentInfoFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalPaymentInfoFragment()

        fun actionGlobalCouponsAndRewardsFragments(): NavDirections =
            MobileNavigationDirections.actionGlobalCouponsAndRewardsFragments()

        /**
         * This keeps the "0" default of the local caterings action, so callers can omit the id
         * either way.
         */
        fun actionGlobalCateringsFragment(id: String = "0"): NavDirections =
            MobileNavigationDirections.actionGlobalCateringsFragment(id)

        fun actionGlobalInviteFriendsFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalInviteFriendsFragment()

        fun actionGlobalChangeAddressFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalChangeAddressFragment()

        /**
         * The id passes through untouched to the global event action.
         */
        fun actionGlobalEventFragment(id: String = "0"): NavDirections =
            MobileNavigationDirections.actionGlobalEventFragment(id)
    }
}
