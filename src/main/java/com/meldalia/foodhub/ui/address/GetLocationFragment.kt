package com.meldalia.foodhub.ui.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.mainAddressFinal
import com.meldalia.foodhub.setToolbarTitle

/**
 * Takes address line one as text, keeps it in mainAddressFinal for the address form and goes back.
 */
class GetLocationFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_get_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(requireActivity(), "Address", false)
        requireView().findViewById<AppCompatEditText>(R.id.editTextLocation).setText(mainAddressFinal)
        requireView().findViewById<ConstraintLayout>(R.id.layoutSaveLocation).setOnClickListener {
            mainAddressFinal = requireView().findViewById<AppCompatEditText>(R.id.editTextLocation)
                .text.toString().trim()
            requireActivity().onBackPressed()
        }
    }
}
