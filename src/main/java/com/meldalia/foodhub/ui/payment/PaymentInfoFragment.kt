/*
 * Shows the payments screen; once its view exists, it only sets the activity's toolbar title to
 * Payments, passing false to setToolbarTitle.
 */
package com.meldalia.foodhub.ui.payment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.setToolbarTitle

class PaymentInfoFragment : Fragment(R.layout.fragment_payment_info) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(requireActivity(), "Payments", false)
    }
}
