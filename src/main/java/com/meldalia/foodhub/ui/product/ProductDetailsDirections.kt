package com.meldalia.foodhub.ui.product

import androidx.annotation.NonNull
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto

/**
 * The private constructor means these directions can only be built through the companion
 * functions.
 */
class ProductDetailsDirections private constructor() {
    /**
     * Only the cart action belongs to this destination. Every global action is handed to
     * MobileNavigationDirections, so each screen that exposes them navigates with the same action
     * ids and argument handling. The id parameters of the caterings and event actions default to
     * "0" when the caller leaves them out.
     */
    companion object {
        /**
         * Carries no arguments, so an ActionOnlyNavDirections holding only the action id is
         * enough.
         */
        @NonNull
        fun actionProductDetailsToCartFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productDetails_to_cartFragment)

        /**
         * Action in all Fragments
         */
        @NonNull
        fun actionGlobalOrderSuccessFragment(afterOrderList: OrderDto):
                NavDirections = MobileNavigationDirections.actionGlobalOrderSuccessFragment(afterOrderList)

        /**
         * Action in all Fragments
         */
        @NonNull
        fun actionGlobalOrderFragment(): NavDirections =
                MobileNavigationDirections.actionGlobalOrderFragment()

        /**
         * Action in all Fragments
         */
        @NonNull
        fun actionGlobalEditProfileFragment(): NavDirections =
                MobileNavigationDirections.actionGlobalEditProfileFragment()

        /**
         * Action in all Fragments
         */
        @NonNull
        fun actionGlobalProfileFragment(): NavDirections =
                MobileNavigationDirections.actionGlobalProfileFragment()

        /**
         * Action in all Fragments
         */
        @NonNull
        fun actionGlobalNotificationFragment(): NavDirections =
                MobileNavigationDirections.actionGlobalNotificationFragment()

        /**
         * Action in all Fragments
         */
        @NonNull
        fun actionGlobalPaymentInfoFragment(): NavDirections =
                MobileNavigationDirections.actionGlobalPaymentInfoFragment()

        /**
         * Action in all Fragments
         */
        @NonNull
        fun actionGlobalCouponsAndRewardsFragments(): NavDirections =
                MobileNavigationDirections.actionGlobalCouponsAndRewardsFragments()

        /**
         * Action in all Fragments
         */
        @NonNull
        fun actionGlobalCateringsFragment(id: String = "0"):
                NavDirections = MobileNavigationDirections.actionGlobalCateringsFragment(id)

        /**
         * Action in all Fragments
         */
        @NonNull
        fun actionGlobalInviteFriendsFragment(): NavDirections =
                MobileNavigationDirections.actionGlobalInviteFriendsFragment()

        /**
         * Action in all Fragments
         */
        @NonNull
        fun actionGlobalChangeAddressFragment(): NavDirections =
                MobileNavigationDirections.actionGlobalChangeAddressFragment()

        /**
         * Action in all Fragments
         */
        @NonNull
        fun actionGlobalEventFragment(id: String = "0"):
                NavDirections = MobileNavigationDirections.actionGlobalEventFragment(id)
    }
}
