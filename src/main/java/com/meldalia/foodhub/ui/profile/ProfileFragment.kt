/*
 * Shows the stored first name, last name, email and phone number in the profile layout's fields. A
 * tap on the edit text opens EditProfileFragment. PrefManager is the only data source, and nothing
 * here writes back to it.
 */
package com.meldalia.foodhub.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.meldalia.foodhub.R
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.utils.PrefManager
import kotlinx.android.synthetic.main.fragment_profile.view.*

class ProfileFragment : Fragment() {
    var navController: NavController? = null
    private lateinit var prefManager: PrefManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(requireActivity(), "Profile", false)
        prefManager = PrefManager(requireContext())
        navController = Navigation.findNavController(view)

        // These fields are filled on every onViewCreated, so values saved by the edit screen
        // appear once this view is created again.
        requireView().editTextFirstName.setText(prefManager.userFirstName.toString())
        requireView().editTextLastName.setText(prefManager.userLastName.toString())
        requireView().editTextEmail.setText(prefManager.emaiId.toString())
        requireView().editTextPhoneNumber.setText(prefManager.mobile.toString())
        requireView().textViewEditProfile.setOnClickListener {
            // navController is assigned above, before this listener is attached, so the !! finds a
            // value when the tap arrives.
            navController!!.navigate(
                ProfileFragmentDirections.actionProfileFragmentToEditProfileFragment()
            )
        }
    }
}
