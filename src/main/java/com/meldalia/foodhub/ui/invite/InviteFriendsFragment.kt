package com.meldalia.foodhub.ui.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.setToolbarTitle

class InviteFriendsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setToolbarTitle(requireActivity(), "Invite friends", false)
        return inflater.inflate(R.layout.fragment_invite_friends, container, false)
    }
}
