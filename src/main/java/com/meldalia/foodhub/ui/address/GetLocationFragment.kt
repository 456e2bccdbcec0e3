/*
 * Shares its result through the global mainAddressFinal instead of a return value, so the form has
 * to read that global after this screen closes.
 */
package com.meldalia.foodhub.ui.address

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.mainAddressFinal
import com.meldalia.foodhub.setToolbarTitle

/**
 * Takes address line one as text, keeps it in mainAddressFinal for the address form and goes back.
 */
class GetLocationFragment : Fragment(R.layout.fragment_get_location) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(requireActivity(), "Address", false)
        // Prefilled with the last saved line, so returning here edits the earlier value.
        requireView().findViewById<AppCompatEditText>(R.id.editTextLocation).setText(mainAddressFinal)
        requireView().findViewById<ConstraintLayout>(R.id.layoutSaveLocation).setOnClickListener {
            // The trimmed text replaces the global even when it is empty, which clears an earlier
            // address.
            mainAddressFinal = requireView().findViewById<AppCompatEditText>(R.id.editTextLocation)
                .text.toString().trim()
            // Back returns to the screen that opened this one.
            requireActivity().onBackPressed()
        }
    }
}
