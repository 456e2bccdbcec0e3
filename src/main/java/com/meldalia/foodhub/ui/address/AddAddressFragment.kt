/*
 * Shows a delivery-address form, prefilling the contact fields from PrefManager when a user id is
 * stored and address line one from the shared mainAddressFinal value. Tapping line one opens the
 * location screen. The submit layout runs clickListener, which reads and trims each field, flags
 * the first empty one, and otherwise calls addAddressApi. That call goes through the ApiHandler
 * built in onViewCreated, so onViewCreated must run before any click and before onDestroyView can
 * cancel the request.
 */
package com.meldalia.foodhub.ui.address

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.blisbelly.restaurant.BaseFragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.mainAddressFinal
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.utils.PrefManager

class AddAddressFragment : BaseFragment() {

    /**
     * Created in onViewCreated; the click listener and the success callback read the user id, name
     * and phone from it.
     */
    private lateinit var prefManager: PrefManager
    /**
     * Nullable, so the ?. calls in addAddressApi and onDestroyView do nothing if onViewCreated
     * never ran.
     */
    private var apiHandler: ApiHandler? = null
    /**
     * These lateinit fields are set only in the submit branch of clickListener, just before
     * addAddressApi reads them; reading them before a submit click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userFirstName: String
    private lateinit var userLastName: String
    lateinit var userEmail: String
    lateinit var userPhoneNo: String
    lateinit var userCity: String
    lateinit var userAddressOne: String
    lateinit var userAddressTwo: String
    lateinit var userPinCode: String
    /**
     * One message serves every empty-field error, shown as an EditText error or, for address line
     * one, as a toast.
     */
    val errorMsg = "Can't empty"

    var navController: NavController? = null

    override fun onNetworkChange(isNetworkAvailable: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(requireActivity(), "Address", false)
        // Kept for the tap on address line one, the only place in this class that navigates.
        navController = Navigation.findNavController(view)
        prefManager = PrefManager(requireContext())
        apiHandler = ApiHandler(requireContext(), prefManager)

        // An id of 0 is treated as signed out: the contact fields then stay blank and submit shows
        // only the login toast.
        if (prefManager.id != 0) {
            requireView().findViewById<AppCompatEditText>(R.id.editTextFirstName)
                .setText(prefManager.userFirstName.toString())
            requireView().findViewById<AppCompatEditText>(R.id.editTextLastName)
                .setText(prefManager.userLastName.toString())
            requireView().findViewById<AppCompatEditText>(R.id.editTextEmail)
                .setText(prefManager.emaiId.toString())
            requireView().findViewById<AppCompatEditText>(R.id.editTextPhoneNumber)
                .setText(prefManager.mobile.toString())
        }

        // Line one is a text view, not an edit field, so its text comes only from
        // mainAddressFinal; when that is empty, the layout's own text and color remain.
        if (!mainAddressFinal.equals("")) {
            requireView().findViewById<AppCompatTextView>(R.id.editTextAddressLineOne).text =
                mainAddressFinal
            requireView().findViewById<AppCompatTextView>(R.id.editTextAddressLineOne)
                .setTextColor(resources.getColor(R.color.black))
        }

        // Submit goes through the shared clickListener lambda, which branches on the view id.
        requireView().findViewById<ConstraintLayout>(R.id.layoutSubmitAddress)
            .setOnClickListener(clickListener)
        requireView().findViewById<AppCompatTextView>(R.id.editTextAddressLineOne)
            .setOnClickListener {
                navController?.navigate(
                    AddAddressFragmentDirections.actionAddAddressFragmentToGetLocationFragment()
                )
            }
    }

    /**
     * Labeled so each validation failure can use return@clickListener to leave just this lambda.
     */
    private val clickListener: (View) -> Unit = clickListener@{
        when (it.id) {
            R.id.layoutSubmitAddress -> {
                if (prefManager.id != 0) {
                    // Made unclickable first so a second tap cannot start another request; each
                    // early return below makes it clickable again.
                    it.isClickable = false

                    // get values
                    userFirstName = requireView().findViewById<AppCompatEditText>(R.id.editTextFirstName)
                        .text.toString().trim()
                    userLastName = requireView().findViewById<AppCompatEditText>(R.id.editTextLastName)
                        .text.toString().trim()
                    userEmail = requireView().findViewById<AppCompatEditText>(R.id.editTextEmail)
                        .text.toString().trim()
                    userPhoneNo = requireView().findViewById<AppCompatEditText>(R.id.editTextPhoneNumber)
                        .text.toString().trim()
                    userCity = requireView().findViewById<AppCompatEditText>(R.id.editTextCityName)
                        .text.toString().trim()
                    // Taken as it is from mainAddressFinal rather than read from the view, so it
                    // is not trimmed like the other fields.
                    userAddressOne = mainAddressFinal
                    userAddressTwo = requireView().findViewById<AppCompatEditText>(R.id.editTextAddressLineTwo)
                        .text.toString().trim()
                    userPinCode = requireView().findViewById<AppCompatEditText>(R.id.editTextEnterPinCode)
                        .text.toString().trim()

                    // check if values are empty
                    if (TextUtils.isEmpty(userFirstName)) {
                        // Checks run in form order and stop at the first empty field, so one tap
                        // marks only one field; for example, with a blank first name and a blank
                        // city, only the first name gets the error.
                        requireView().findViewById<AppCompatEditText>(R.id.editTextFirstName).error =
                            errorMsg
                        it.isClickable = true
                        return@clickListener
                    }
                    if (TextUtils.isEmpty(userLastName)) {
                        requireView().findViewById<AppCompatEditText>(R.id.editTextLastName).error =
                            errorMsg
                        it.isClickable = true
                        return@clickListener
                    }
                    if (TextUtils.isEmpty(userEmail)) {
                        requireView().findViewById<AppCompatEditText>(R.id.editTextEmail).error =
                            errorMsg
                        it.isClickable = true
                        return@clickListener
                    }
                    if (TextUtils.isEmpty(userPhoneNo)) {
                        requireView().findViewById<AppCompatEditText>(R.id.editTextPhoneNumber).error =
                            errorMsg
                        it.isClickable = true
                        return@clickListener
                    }
                    if (TextUtils.isEmpty(userCity)) {
                        requireView().findViewById<AppCompatEditText>(R.id.editTextCityName).error =
                            errorMsg
                        it.isClickable = true
                        return@clickListener
                    }
                    // Address line one has no editable field to mark, so its error appears as a
                    // long toast instead.
                    if (TextUtils.isEmpty(userAddressOne)) {
                        Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_LONG)
                            .show()
                        it.isClickable = true
                        return@clickListener
                    }
                    if (TextUtils.isEmpty(userAddressTwo)) {
                        requireView().findViewById<AppCompatEditText>(R.id.editTextAddressLineTwo).error =
                            errorMsg
                        it.isClickable = true
                        return@clickListener
                    }
                    if (TextUtils.isEmpty(userPinCode)) {
                        requireView().findViewById<AppCompatEditText>(R.id.editTextEnterPinCode).error =
                            errorMsg
                        it.isClickable = true
                        return@clickListener
                    }

                    // submit address
                    if (TextUtils.isEmpty(userFirstName)) return@clickListener
                    else if (TextUtils.isEmpty(userLastName)) return@clickListener
                    else if (TextUtils.isEmpty(userEmail)) return@clickListener
                    else if (TextUtils.isEmpty(userPhoneNo)) return@clickListener
                    else if (TextUtils.isEmpty(userCity)) return@clickListener
                    else if (TextUtils.isEmpty(userAddressOne)) return@clickListener
                    else if (TextUtils.isEmpty(userAddressTwo)) return@clickListener
                    else if (TextUtils.isEmpty(userPinCode)) return@clickListener
                    else {
                        // The button stays unclickable while the request runs; a refusal makes it
                        // clickable again.
                        addAddressApi()
                    }
                } else
                    Toast.makeText(requireContext(), "Please Login..", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Sends through apiHandler, so onDestroyView can cancel it. The first callback makes the submit
     * button clickable again; the second logs an "AddAddress" event with the user's id, name and
     * phone, then goes back.
     */
    fun addAddressApi() {
        // The literal arguments between the email and the city are sent unchanged on every call;
        // only the values read from the form vary.
        apiHandler?.addAddress(userFirstName,
            userLastName,
            userEmail,
            "RST",
            133,
            "India",
            76,
            userCity,
            userAddressOne,
            userAddressTwo,
            userPinCode,
            userPhoneNo,
            "",
            { view?.findViewById<ConstraintLayout>(R.id.layoutSubmitAddress)?.isClickable = true },
            {
                // The event bundle takes the id, name and phone from PrefManager, not from the
                // form, so values edited on this screen are not the ones logged.
                val bundle = Bundle()
                bundle.putString("fromPage", "AddAddress")
                bundle.putString("UserId",prefManager.id.toString())
                bundle.putString("UserName",prefManager.userName.toString())
                bundle.putString("UserPhoneNo",prefManager.mobile.toString())
                // Any exception from logging is caught, including a failed cast to MainActivity,
                // so going back still happens.
                try {
                    (requireActivity() as MainActivity).firebaseAnalytics.logEvent("AddAddress", bundle)
                } catch (e:Exception) {}

                // Uses the nullable activity, so a callback that arrives after the fragment has
                // detached does not throw here.
                activity?.onBackPressed()
            })
    }

    /**
     * Asks apiHandler to cancel its add-address call with the view, whose answer goes back from
     * this screen.
     */
    override fun onDestroyView() {
        // Called before super, while the view still exists; the failure callback likewise uses
        // view?. so a late answer is harmless.
        apiHandler?.cancelAddAddressCall()
        super.onDestroyView()
    }
}
