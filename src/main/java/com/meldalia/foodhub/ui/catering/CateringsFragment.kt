/*
 * Shows a catering order form for one product and adds the filled-in form to the cart. After the
 * view is created, the fragment wires its click targets to one shared listener, builds an
 * ApiHandler and loads the product details. Those details fill the attribute ids, the Yes/No
 * option ids and the event list, and set the default buffet and waiter choices. Taps and spinner
 * changes replace the per-attribute JsonObject fields. A tap on the buffets button validates the
 * form, builds the remaining objects, sends all six in one array to addToCart and then refreshes
 * the cart count through getCart, so the ids filled from the details response shape what is sent.
 */
package com.meldalia.foodhub.ui.catering

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.blisbelly.restaurant.BaseFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.meldalia.foodhub.R
import com.meldalia.foodhub.cartCount
import com.meldalia.foodhub.cartCountCallOrNot
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.model.product.ProductDetailsAttributeValues
import com.meldalia.foodhub.ui.product.AddOnsSpinAdapter
import com.meldalia.foodhub.utils.CustomProgressDialog
import com.meldalia.foodhub.utils.PrefManager
import com.squareup.picasso.Picasso
import java.util.Calendar

class CateringsFragment : BaseFragment() {

    /**
     * Navigation arguments; `id` is passed as text to productDetails and converted with toInt()
     * for addToCart, so a non-numeric id throws at submit time.
     */
    private val args : CateringsFragmentArgs by navArgs()
    private var apiHandler: ApiHandler? = null
    var navController: NavController? = null
    lateinit var prefManager: PrefManager
    var eventAdapter: AddOnsSpinAdapter? = null
    /**
     * Attribute values for the event spinner, with a "Select Event" placeholder inserted at index
     * 0 once values exist.
     */
    private var eventElement: MutableList<ProductDetailsAttributeValues> = mutableListOf()
    /**
     * Values of the "Buffet Setup" attribute, read only to look up the ids of the options named
     * "Yes" and "No".
     */
    private var buffetElement: MutableList<ProductDetailsAttributeValues> = mutableListOf()
    private var waiterElement: MutableList<ProductDetailsAttributeValues> = mutableListOf()
    /**
     * Attribute ids (the *MainId fields) and option ids (the *YesId and *NoId fields) all come
     * from the product details response; each becomes the "id" or "value" of one JsonObject sent
     * to the cart.
     */
    var eventMainId = ""
    var buffetMainId = ""
    var dateMainId = ""
    var waiterMainId = ""
    /**
     * Chosen date as "dd/MM/yyyy"; it stays empty until the picker returns, and the submit check
     * relies on that.
     */
    var dateVale: String = ""
    var buffetYesId = ""
    var buffetNoId = ""
    var waiterYesId = ""
    var waiterNoId = ""
    lateinit var customProgressDialog: CustomProgressDialog
    /**
     * One object per form attribute, each shaped {"id", "value"}; the submit handler adds all six
     * to the cart array in a fixed order, whatever each holds at that moment.
     */
    var whatLookingJsonObject: JsonObject? = null
    var eventJsonObject: JsonObject? = null
    var dateJsonObject: JsonObject? = null
    var guestCountJsonObject: JsonObject? = null
    var buffetJsonObject: JsonObject? = null
    var waiterJsonObject: JsonObject? = null
    /**
     * Error text set on an empty text field, so the field itself shows what is missing.
     */
    val errorMsg = "Can't empty"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_caterings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // PrefManager and the dialog are lateinit and are created here first, because the
        // listeners, the API callbacks and onDestroyView all use them.
        prefManager = PrefManager(requireContext())
        customProgressDialog = CustomProgressDialog(requireContext())
        navController = Navigation.findNavController(view)
        setToolbarTitle(requireActivity(), "Caterings", true)
        // Every form control sends its taps to the same clickListener, which chooses what to do
        // from the view id.
        requireView().findViewById<ConstraintLayout>(R.id.layoutShowMeBuffets)
            .setOnClickListener {
                clickListener(it)
            }
        requireView().findViewById<ConstraintLayout>(R.id.layoutDateDropDown)
            .setOnClickListener {
                clickListener(it)
            }
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBuffetYes)
            .setOnClickListener {
                clickListener(it)
            }
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBuffetNo)
            .setOnClickListener {
                clickListener(it)
            }
        requireView().findViewById<AppCompatImageView>(R.id.imageViewWaiteYes)
            .setOnClickListener {
                clickListener(it)
            }
        requireView().findViewById<AppCompatImageView>(R.id.imageViewWaiteNo)
            .setOnClickListener {
                clickListener(it)
            }
        // The cart button belongs to the activity layout, so this replaces the activity's listener
        // with one that opens the cart through this fragment's NavController.
        requireActivity().findViewById<ConstraintLayout>(R.id.layoutCart)
            .setOnClickListener {
                navController!!.navigate(
                    CateringsFragmentDirections.actionCateringsFragmentToCartFragment()
                )
            }
        // Must be created before getProductDetails; every call goes through `apiHandler?.`, so a
        // null handler would skip the request without any error.
        apiHandler = ApiHandler(requireContext(), prefManager)
        getProductDetails()

    }


    /**
     * A property initialised at construction, so it exists before onViewCreated attaches it; the
     * onClick label lets the validation steps stop the handler with return@onClick.
     */
    private val clickListener = onClick@{ it: View ->

        when (it.id) {

            R.id.layoutDateDropDown -> {
                // The picker opens on today's date, taken from the current Calendar.
                val calendar = Calendar.getInstance()
                val mYear = calendar[Calendar.YEAR]
                val mMonth = calendar[Calendar.MONTH]
                val mDay = calendar[Calendar.DAY_OF_MONTH]
                val datePicker = DatePickerDialog(
                    requireContext(),
                    { view, year, monthOfYear, dayOfMonth ->
                        var month = (monthOfYear + 1).toString()
                        if (month.length == 1)
                            month = "0$month"
                        var day = dayOfMonth.toString()
                        if (day.length == 1)
                            day = "0$dayOfMonth"
                        dateVale = "$day/$month/$year"
                        requireView().findViewById<AppCompatTextView>(R.id.textViewDate).text =
                            dateVale
                    }, mYear, mMonth, mDay
                )
                // Sets the earliest selectable date to now, so no earlier day can be chosen.
                datePicker.datePicker.minDate = Calendar.getInstance().timeInMillis;
                datePicker.show()
            }
            R.id.layoutShowMeBuffets -> {
                // A stored user id of 0 goes to the "Please Login.." branch, and nothing is
                // validated or sent.
                if (prefManager.id != 0) {
                    // The checks run in form order (text, event, date, guest count) and stop at
                    // the first failure, so only one message appears per tap.
                    if (TextUtils.isEmpty(
                            requireView().findViewById<AppCompatEditText>(R.id.editTextWhatLookingFor).text.toString()
                                .trim()
                        )
                    ) {
                        requireView().findViewById<AppCompatEditText>(R.id.editTextWhatLookingFor)
                            .error = errorMsg
                        return@onClick
                    }
                    // Position 0 is the "Select Event" placeholder inserted in getProductDetails,
                    // so it counts as no choice.
                    if (requireView().findViewById<AppCompatSpinner>(R.id.spinnerEvent).selectedItemPosition == 0) {
                        Toast.makeText(
                            requireContext(),
                            "Select Event",
                            Toast.LENGTH_LONG
                        ).show()
                        return@onClick
                    }
                    if (TextUtils.isEmpty(
                            dateVale
                        )
                    ) {
                        Toast.makeText(
                            requireContext(),
                            "Select Date",
                            Toast.LENGTH_LONG
                        ).show()
                        return@onClick
                    }

                    if (TextUtils.isEmpty(
                            requireView().findViewById<AppCompatEditText>(R.id.editTextEnterGuestCount).text.toString()
                                .trim()
                        )
                    ) {
                        requireView().findViewById<AppCompatEditText>(R.id.editTextEnterGuestCount)
                            .error = errorMsg
                        return@onClick
                    }
                    // This field's attribute id is a fixed literal, not read from the details
                    // response.
                    whatLookingJsonObject = JsonObject().apply {
                        addProperty("id", "48")
                        addProperty(
                            "value",
                            requireView().findViewById<AppCompatEditText>(R.id.editTextWhatLookingFor)
                                .text.toString().trim()
                        )
                    }
                    // Keeps the id from the product's dateAttribute when one was loaded, and uses
                    // the literal "50" otherwise.
                    if (dateMainId == "")
                        dateMainId = "50"
                    dateJsonObject = JsonObject().apply {
                        addProperty("id", dateMainId)
                        addProperty(
                            "value",
                            dateVale
                        )
                    }
                    guestCountJsonObject = JsonObject().apply {
                        addProperty("id", "52")
                        addProperty(
                            "value",
                            requireView().findViewById<AppCompatEditText>(R.id.editTextEnterGuestCount).text.toString()
                                .trim()
                        )
                    }
                    // The event, buffet and waiter objects were built earlier by the spinner, the
                    // Yes/No taps or the defaults in getProductDetails, so the array reflects the
                    // last choices made.
                    val jsonArray = JsonArray().apply {
                        add(whatLookingJsonObject)
                        add(eventJsonObject)
                        add(dateJsonObject)
                        add(guestCountJsonObject)
                        add(buffetJsonObject)
                        add(waiterJsonObject)
                    }
                    customProgressDialog.showProgressBar()
                    // The first callback only hides the progress dialog. The second hides it, logs
                    // an analytics event with the user's id, name and phone, shows a toast and
                    // refreshes the cart count.
                    apiHandler?.addToCart(
                        1,
                        1,
                        args.id.toInt(),
                        jsonArray,
                        {
                            customProgressDialog.hideProgressBar()
                        },
                        {
                            customProgressDialog.hideProgressBar()
                            val bundle = Bundle()
                            bundle.putString("UserId", prefManager.id.toString())
                            bundle.putString("UserName", prefManager.userName.toString())
                            bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                            (requireActivity() as MainActivity).firebaseAnalytics.logEvent("AddtoCartFromCatering",bundle)
                            Toast.makeText(
                                requireContext(),
                                "Added to cart",
                                Toast.LENGTH_LONG
                            ).show()
                            getCart()

                        }
                    )
                } else {
                    Toast.makeText(
                        requireContext(),
                        "Please Login..",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // Highlights the tapped option, resets the other one's background, and replaces the
            // buffet object with the "Yes" option id under the buffet attribute id.
            R.id.imageViewBuffetYes -> {
                requireView().findViewById<AppCompatImageView>(R.id.imageViewBuffetYes)
                    .setBackgroundResource(R.drawable.red_corner_10)
                requireView().findViewById<AppCompatImageView>(R.id.imageViewBuffetNo)
                    .setBackgroundResource(R.drawable.white_corner_10_bg)
                buffetJsonObject = JsonObject().apply {
                    addProperty("id", buffetMainId)
                    addProperty("value", buffetYesId)
                }
            }
            // Same as the Yes branch with the highlight swapped, storing the "No" option id.
            R.id.imageViewBuffetNo -> {
                requireView().findViewById<AppCompatImageView>(R.id.imageViewBuffetYes)
                    .setBackgroundResource(R.drawable.white_corner_10_bg)
                requireView().findViewById<AppCompatImageView>(R.id.imageViewBuffetNo)
                    .setBackgroundResource(R.drawable.red_corner_10)
                buffetJsonObject = JsonObject().apply {
                    addProperty("id", buffetMainId)
                    addProperty("value", buffetNoId)
                }
            }

            // Waiter counterpart of the buffet branches; the last tap decides which option id is
            // sent.
            R.id.imageViewWaiteYes -> {
                requireView().findViewById<AppCompatImageView>(R.id.imageViewWaiteYes)
                    .setBackgroundResource(R.drawable.red_corner_10)
                requireView().findViewById<AppCompatImageView>(R.id.imageViewWaiteNo)
                    .setBackgroundResource(R.drawable.white_corner_10_bg)
                waiterJsonObject = JsonObject().apply {
                    addProperty("id", waiterMainId)
                    addProperty("value", waiterYesId)
                }
            }
            R.id.imageViewWaiteNo -> {
                requireView().findViewById<AppCompatImageView>(R.id.imageViewWaiteNo)
                    .setBackgroundResource(R.drawable.red_corner_10)
                requireView().findViewById<AppCompatImageView>(R.id.imageViewWaiteYes)
                    .setBackgroundResource(R.drawable.white_corner_10_bg)

                waiterJsonObject = JsonObject().apply {
                    addProperty("id", waiterMainId)
                    addProperty("value", waiterNoId)
                }
            }
        }
    }


    /**
     * Loads the product for args.id, then uses only the first product in the response; an empty or
     * null list leaves the form layout hidden.
     */
    private fun getProductDetails() {
        customProgressDialog.showProgressBar()
        apiHandler?.productDetails(
            args.id,
            {
                // Failure path: shows the generic error string and hides the dialog.
                Toast.makeText(
                    requireContext(),
                    getString(R.string.error_msg),
                    Toast.LENGTH_LONG
                ).show()
                customProgressDialog.hideProgressBar()
            },
            {
                if (!it.products.isNullOrEmpty()) {
                    // Loads the first image's src into the header image with Picasso.
                    if (!it.products[0].images?.isEmpty()!!) {
                        Picasso.get().load(it.products[0].images?.get(0)?.src)
                            .into(requireView().findViewById<ImageView>(R.id.imageViewProductImage))
                    }
                    if (it.products[0].attributes != null) {
                        // The event and buffet lists are recreated here, so a second load does not
                        // append to values from an earlier response.
                        eventElement = mutableListOf()
                        buffetElement = mutableListOf()
                        // When present, this id replaces the literal fallback used at submit time.
                        if (it.products[0].dateAttribute != null) {
                            dateMainId = it.products[0].dateAttribute?.id.toString()
                        }

                        //Event Drop down
                        it.products[0].attributes?.find { attribute ->
                            attribute.product_attribute_name == "Event"
                        }?.apply {
                            // Attributes are matched by their exact display name. When none
                            // matches, the list stays empty and the id field keeps its previous
                            // value.
                            this.attribute_values?.apply {
                                eventElement.addAll(this)
                                eventMainId = it.products[0].attributes?.find { attribute ->
                                    attribute.product_attribute_name == "Event"
                                }?.id.toString()
                            }
                        }
                        // With no event values the dropdown layout is hidden. The spinner then has
                        // no adapter and its listener is never set.
                        if (eventElement.size > 0) {
                            eventElement.add(
                                0,
                                ProductDetailsAttributeValues(
                                    name = "Select Event"
                                )
                            )
                            eventAdapter = AddOnsSpinAdapter(
                                requireContext(),
                                android.R.layout.simple_list_item_1,
                                eventElement
                            )
                            requireView().findViewById<AppCompatSpinner>(R.id.spinnerEvent)
                                .adapter = eventAdapter
                            requireView().findViewById<AppCompatSpinner>(R.id.spinnerEvent)
                                .onItemSelectedListener =
                                object : AdapterView.OnItemSelectedListener {
                                    // Each selection rebuilds the event object from the chosen
                                    // value's id. Going back to the placeholder clears it to null.
                                    override fun onItemSelected(
                                        p0: AdapterView<*>?,
                                        p1: View?,
                                        position: Int,
                                        p3: Long
                                    ) {
                                        eventAdapter!!.getItem(position)
                                            .let { selectedData ->
                                                if (position != 0) {
                                                    eventJsonObject = JsonObject().apply {
                                                        addProperty("id", eventMainId)
                                                        addProperty(
                                                            "value",
                                                            selectedData?.id.toString()
                                                        )
                                                    }
                                                } else {
                                                    eventJsonObject = null
                                                }
                                            }
                                    }

                                    override fun onNothingSelected(p0: AdapterView<*>?) {
                                    }

                                }
                            requireView().findViewById<ConstraintLayout>(R.id.layoutEventDropDown)
                                .visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.layoutEventDropDown)
                                .visibility = View.GONE
                        }

                        //Buffet Setup
                        it.products[0].attributes?.find { attribute ->
                            attribute.product_attribute_name == "Buffet Setup"
                        }?.apply {
                            this.attribute_values?.apply {
                                buffetElement.addAll(this)
                                buffetMainId = it.products[0].attributes?.find { attribute ->
                                    attribute.product_attribute_name == "Buffet Setup"
                                }?.id.toString()
                            }
                        }
                        // If no value is named "Yes" or "No", the safe call gives null and
                        // toString() turns it into the text "null". The buffet object defaults to
                        // "Yes" whenever values exist.
                        if (buffetElement.size > 0) {
                            buffetYesId =
                                buffetElement.find { values -> values.name == "Yes" }?.id.toString()
                            buffetNoId =
                                buffetElement.find { values -> values.name == "No" }?.id.toString()
                            buffetJsonObject = JsonObject().apply {
                                addProperty("id", buffetMainId)
                                addProperty("value", buffetYesId)
                            }
                        }

                        //Waiter
                        it.products[0].attributes?.find { attribute ->
                            attribute.product_attribute_name == "Waiter"
                        }?.apply {
                            this.attribute_values?.apply {
                                waiterElement.addAll(this)
                                waiterMainId = it.products[0].attributes?.find { attribute ->
                                    attribute.product_attribute_name == "Waiter"
                                }?.id.toString()
                            }
                        }
                        // The waiter object likewise starts on "Yes", matching the branch run when
                        // the Yes image is tapped.
                        if (waiterElement.size > 0) {
                            waiterYesId =
                                waiterElement.find { values -> values.name == "Yes" }?.id.toString()
                            waiterNoId =
                                waiterElement.find { values -> values.name == "No" }?.id.toString()
                            waiterJsonObject = JsonObject().apply {
                                addProperty("id", waiterMainId)
                                addProperty("value", waiterYesId)
                            }
                        }
                    }

                    // The form becomes visible only after a non-empty product list has been
                    // processed.
                    requireView().findViewById<ConstraintLayout>(R.id.layoutCateringMain)
                        .visibility = View.VISIBLE
                }
                // Runs for empty and non-empty lists alike, so the dialog shown at the start of
                // the call is always hidden on success.
                customProgressDialog.hideProgressBar()
            }
        )
    }


    /**
     * Fetches the cart for the stored user id and copies its size into the shared cartCount and
     * the activity's badge. A failure is ignored, and the badge keeps its old value.
     */
    fun getCart() {
        apiHandler?.cartList(
            prefManager.id.toString(),
            {
            },
            {
                // Sets the shared flag along with the count, and writes the badge through a cast
                // to MainActivity, which throws if the fragment is hosted by another activity.
                if (it != null) {
                    cartCount = it.shoppingCarts.size
                    cartCountCallOrNot = true
                    (requireActivity() as MainActivity).textViewCartCount.text =
                        cartCount.toString()
                }
            }
        )
    }

    /**
     * The pending requests are cancelled with the view, whose next creation loads the product
     * again, and the progress dialog that their handlers would have hidden is hidden here.
     */
    override fun onDestroyView() {
        apiHandler?.cancelProductDetailsCall()
        customProgressDialog.hideProgressBar()
        super.onDestroyView()
    }

    override fun onNetworkChange(isNetworkAvailable: Boolean) {
        TODO("Not yet implemented")
    }
}
