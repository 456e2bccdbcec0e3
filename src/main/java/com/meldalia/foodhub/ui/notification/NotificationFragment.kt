package com.meldalia.foodhub.ui.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.setToolbarTitle

class NotificationFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setToolbarTitle(requireActivity(), "Notifications", false)
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }
}
