/*
 * Sets the toolbar title to Invite friends and hides the cart button; the rest of the screen comes
 * from its layout alone.
 */
package com.meldalia.foodhub.ui.invite

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.setToolbarTitle

class InviteFriendsFragment : Fragment(R.layout.fragment_invite_friends) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(requireActivity(), "Invite friends", false)
    }
}
