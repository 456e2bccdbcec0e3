/*
 * Sets the toolbar title to Notifications and hides the cart button; the rest of the screen comes
 * from its layout alone.
 */
package com.meldalia.foodhub.ui.notification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.setToolbarTitle

class NotificationFragment : Fragment(R.layout.fragment_notification) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(requireActivity(), "Notifications", false)
    }
}
