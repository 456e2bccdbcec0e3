/*
 * Lets the user change first name, last name, email and phone number, and sends them to the server
 * through ApiHandler. onViewCreated creates PrefManager and ApiHandler and fills the four fields
 * from stored values. A tap on the update layout reads and trims the fields, checks them in order
 * and calls updateProfile only when none is empty. The four lateinit strings carry those trimmed
 * values from the click into the success callback, which writes them back to PrefManager and
 * leaves the screen. onDestroy calls cancelUpdateProfileCall on the handler.
 */
package com.meldalia.foodhub.ui.profile

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.utils.PrefManager
import kotlinx.android.synthetic.main.fragment_edit_profile.view.*
import org.json.JSONObject

class EditProfileFragment : Fragment() {
    var navController: NavController? = null
    private var apiHandler: ApiHandler? = null
    private lateinit var prefManager: PrefManager
    /**
     * Shown on the first empty field only, because the check below stops at one error.
     */
    val errorMsg = "Can't empty"
    /**
     * Set only by the click listener just before updateProfile runs; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userFirstName: String
    lateinit var userLastName: String
    lateinit var userEmail: String
    lateinit var userPhoneNo: String

    private val clickListener: (View) -> Unit = { view ->
        when (view.id) {
            R.id.layoutUpdateProfile -> {
                userFirstName = requireView().editTextFirstName.text.toString().trim()
                userLastName = requireView().editTextLastName.text.toString().trim()
                userEmail = requireView().editTextEmail.text.toString().trim()
                userPhoneNo = requireView().editTextPhoneNumber.text.toString().trim()
                // The branches are tried in order and only the first match runs. If first name and
                // email are both empty, only first name gets the error; email is flagged on a
                // later tap, once first name is filled. Because of trim, "   " counts as empty.
                when {
                    TextUtils.isEmpty(userFirstName) -> requireView().editTextFirstName.error =
                        errorMsg
                    TextUtils.isEmpty(userLastName) -> requireView().editTextLastName.error =
                        errorMsg
                    TextUtils.isEmpty(userEmail) -> requireView().editTextEmail.error = errorMsg
                    TextUtils.isEmpty(userPhoneNo) -> requireView().editTextPhoneNumber.error =
                        errorMsg
                    else -> {
                        updateProfile()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_edit_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(requireActivity(), "Update Profile", false)
        navController = Navigation.findNavController(view)

        // PrefManager has to exist before ApiHandler, since the handler is built with it.
        prefManager = PrefManager(requireContext())
        apiHandler = ApiHandler(requireContext(), prefManager)

        requireView().editTextFirstName.setText(prefManager.userFirstName.toString())
        requireView().editTextLastName.setText(prefManager.userLastName.toString())
        requireView().editTextEmail.setText(prefManager.emaiId.toString())
        requireView().editTextPhoneNumber.setText(prefManager.mobile.toString())

        // Attached only after the fields are prefilled, so a tap always reads either the stored
        // values or the user's edits.
        requireView().layoutUpdateProfile.setOnClickListener { clickListener(it) }
    }


    private fun updateProfile() {
        // On error the payload is parsed as JSON, the string under "responsemsg" is parsed a
        // second time as JSON, and its "ResponseResult" is shown. A payload without these keys
        // makes JSONObject throw JSONException.
        apiHandler?.updateProfile(userFirstName, userLastName,userEmail,userPhoneNo,  error ={
            val json = JSONObject(it.toString())
            val responseObject = JSONObject(json.getString("responsemsg"))
            Toast.makeText(requireContext(), responseObject.getString("ResponseResult"), Toast.LENGTH_LONG).show()
        },
            success = {
                if(it.message == "success"){
                    // Reached only when the answer's message equals "success". This branch saves
                    // the edited values and closes the screen; the other branch only shows the
                    // response text.
                    val bundle = Bundle()
                    // These values are read before the writes below. So UserPhoneNo holds the
                    // number from before this edit, not userPhoneNo.
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    // Any exception is swallowed, including ClassCastException when the host is
                    // not MainActivity, so saving and navigating still happen.
                    try {
                        (requireActivity() as MainActivity).firebaseAnalytics.logEvent("EditProfile", bundle)
                    }catch (e:Exception){}


                    // Local copies change only after the server reports "success", so a failed
                    // update leaves stored values as they were.
                    prefManager.userFirstName=userFirstName
                    prefManager.mobile = userPhoneNo
                    prefManager.userLastName = userLastName
                    prefManager.emaiId = userEmail
                    Toast.makeText(requireContext(), it.responsemsg?.responseResult, Toast.LENGTH_LONG).show()
                    // Leaves this screen for the previous one.
                    requireActivity().onBackPressed()
                }else{
                    Toast.makeText(requireContext(), it.responsemsg?.responseResult, Toast.LENGTH_LONG).show()
                }
            })

    }

    override fun onDestroy() {
        // Runs before super.onDestroy, while the fragment still holds the handler.
        apiHandler?.cancelUpdateProfileCall()
        super.onDestroy()
    }


}
