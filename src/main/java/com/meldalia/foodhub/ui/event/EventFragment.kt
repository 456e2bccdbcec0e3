/*
 * Shows one hall-booking product, loaded by the id in the navigation arguments, and lets the user
 * pick an event, a date and a time slot before adding it to the cart. onViewCreated wires the
 * click listeners and calls getProductDetails, whose success callback fills the header views and
 * builds the event and time spinners from the product's attributes. The spinner listeners and the
 * date dialog store the current choices in fields, which the add-to-cart click checks and sends as
 * a three-entry JSON array. After a successful add, getCart refreshes the shared cart count shown
 * in the activity's badge.
 */
package com.meldalia.foodhub.ui.event

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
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
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.model.product.ProductDetailsAttributeValues
import com.meldalia.foodhub.ui.product.AddOnsSpinAdapter
import com.meldalia.foodhub.utils.CustomProgressDialog
import com.meldalia.foodhub.utils.PrefManager
import com.meldalia.foodhub.cartCount
import com.meldalia.foodhub.cartCountCallOrNot
import com.meldalia.foodhub.setToolbarTitle
import com.squareup.picasso.Picasso
import java.util.Calendar

/**
 * Choices are kept in fields so the spinner listeners, the date dialog and the add-to-cart click
 * can share them.
 */
class EventFragment : BaseFragment() {
    var navController: NavController? = null
    /**
     * The id is passed to productDetails as given and converted with toInt for addToCart, which
     * throws if it is not numeric.
     */
    private val args: EventFragmentArgs by navArgs()
    private var apiHandler: ApiHandler? = null
    /**
     * Spinner backing lists; once filled, index 0 holds a "Select ..." placeholder, so spinner
     * position 0 means nothing is chosen.
     */
    private var eventElement: MutableList<ProductDetailsAttributeValues> = ArrayList()
    private var timeElement: MutableList<ProductDetailsAttributeValues> = ArrayList()
    /**
     * Attribute ids sent as the "id" of each cart entry; they stay empty until the product is
     * loaded, and toString on a null id gives the text "null".
     */
    var eventMainId: String = ""
    var timeMainId: String = ""
    var dateMainId: String = ""
    /**
     * The picked date as dd/MM/yyyy; an empty string means no date has been picked, which the
     * add-to-cart click checks.
     */
    var dateVale: String = ""
    /**
     * Cart entries; the event and time ones are null while the placeholder is selected, and the
     * date one is rebuilt on every add-to-cart click.
     */
    var eventJsonObject: JsonObject? = null
    var timeJsonObject: JsonObject? = null
    var dateJsonObject: JsonObject? = null
    lateinit var prefManager: PrefManager
    lateinit var customProgressDialog: CustomProgressDialog
    var eventAdapter: AddOnsSpinAdapter? = null
    var timeAdapter: AddOnsSpinAdapter? = null
    val errorMsg = "Can't empty"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_events, container, false)
    }

    /**
     * prefManager, the progress dialog and apiHandler must exist before getProductDetails runs,
     * since it shows the dialog and calls apiHandler with a safe call that would do nothing if it
     * were still null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefManager = PrefManager(requireContext())
        customProgressDialog = CustomProgressDialog(requireContext())
        navController = Navigation.findNavController(view)
        setToolbarTitle(requireActivity(), "Hall Booking", true)
        requireView().findViewById<ConstraintLayout>(R.id.layoutDateDropDown)
            .setOnClickListener(clickListener)
        requireView().findViewById<ConstraintLayout>(R.id.layoutAddToCart)
            .setOnClickListener(clickListener)
        // The cart button is looked up in the activity, not this fragment's view, so its listener
        // is replaced each time this view is created.
        requireActivity().findViewById<ConstraintLayout>(R.id.layoutCart)
            .setOnClickListener {
                navController!!.navigate(EventFragmentDirections.actionEventFragmentToCartFragment())
            }

        apiHandler = ApiHandler(requireContext(), prefManager)
        getProductDetails()
    }

    /**
     * One listener serves both clickable layouts, dispatching on the view id.
     */
    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.layoutDateDropDown -> {
                val cal = Calendar.getInstance()
                val year = cal[Calendar.YEAR]
                val month = cal[Calendar.MONTH]
                val day = cal[Calendar.DAY_OF_MONTH]

                // The dialog opens on today's date.
                val dialog = DatePickerDialog(requireContext(),
                    { _, year_, month_, dayOfMonth ->

                        var monthValue = (month_ + 1).toString()
                        // month_ is zero-based, so it is raised by one and padded to two digits,
                        // as is the day; month_ 2 and dayOfMonth 5 give 05/03/ followed by the
                        // year.
                        monthValue = if (monthValue.length == 1) {
                            "0${month_ + 1}"
                        } else {
                            monthValue
                        }
                        var dayValue = dayOfMonth.toString()
                        dayValue = if (dayValue.length == 1) {
                            "0$dayOfMonth"
                        } else {
                            dayValue
                        }
                        dateVale = "$dayValue/$monthValue/$year_"
                        requireView().findViewById<AppCompatTextView>(R.id.textViewDate).text =
                            dateVale

                    }, year, month, day)
                // The minimum is the current moment, so past days are disabled while today stays
                // selectable.
                dialog.datePicker.minDate = Calendar.getInstance().timeInMillis
                dialog.show()

            }
            R.id.layoutAddToCart -> {
                // An id of 0 is treated as not logged in.
                if (prefManager.id != 0) {

                    // The checks run event, date, then time, and the first that fails shows its
                    // toast and stops the click.
                    if (requireView().findViewById<AppCompatSpinner>(R.id.spinnerEvent).selectedItemPosition == 0) {
                        Toast.makeText(requireContext(), "Select Event", Toast.LENGTH_LONG)
                            .show()
                        return@OnClickListener
                    }
                    if (TextUtils.isEmpty(dateVale)) {
                        Toast.makeText(requireContext(), "Select Date", Toast.LENGTH_LONG).show()
                        return@OnClickListener
                    }

                    if (requireView().findViewById<AppCompatSpinner>(R.id.spinnerTime).selectedItemPosition == 0) {
                        Toast.makeText(requireContext(), "Select Time", Toast.LENGTH_LONG)
                            .show()
                        return@OnClickListener
                    }

                    // Default date attribute id when the product supplies none
                    if (dateMainId == "") {
                        dateMainId = "55"
                    }

                    // Built at click time so that the latest picked date and the resolved
                    // attribute id are sent.
                    dateJsonObject = JsonObject().apply {
                        addProperty("id", dateMainId)
                        addProperty("value", dateVale)
                    }
                    // Entries go in as event, date, time; Gson stores a null element as a JSON
                    // null, so an unset event or time still keeps its slot.
                    val array = JsonArray()
                    array.add(eventJsonObject)
                    array.add(dateJsonObject)
                    array.add(timeJsonObject)
                    // Both callbacks below hide this progress dialog.
                    customProgressDialog.showProgressBar()
                    apiHandler?.addToCart(
                        1,
                        1, args.id.toInt(), array, {
                            // The first callback only hides the dialog and shows no message.
                            customProgressDialog.hideProgressBar()
                        }, {
                            customProgressDialog.hideProgressBar()
                            // Analytics parameters come from the logged-in user's stored id, name
                            // and phone number.
                            val bundle = Bundle()
                            bundle.putString("UserId", prefManager.id.toString())
                            bundle.putString(
                                "UserName",
                                prefManager.userName.toString()
                            )
                            bundle.putString(
                                "UserPhoneNo",
                                prefManager.mobile.toString()
                            )
                            (requireActivity() as MainActivity).firebaseAnalytics.logEvent(
                                "AddtoCartFromHallBooking",
                                bundle
                            )
                            Toast.makeText(requireContext(), "Added to cart", Toast.LENGTH_LONG)
                                .show()
                            // Refreshes the badge count after the item is added.
                            getCart()
                        })
                } else {
                    Toast.makeText(requireContext(), "Please Login..", Toast.LENGTH_LONG).show()
                }
            }
        }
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

    private fun getProductDetails() {
        // The second callback receives the response and hides the progress dialog itself, and the
        // first shows an error toast; only the first product in the response is used.
        customProgressDialog.showProgressBar()
        apiHandler?.productDetails(args.id, {
            Toast.makeText(requireContext(), getString(R.string.error_msg), Toast.LENGTH_LONG).show()
            customProgressDialog.hideProgressBar()
        }, {
            // With no products, neither the attribute views nor layoutEventMain are touched, and
            // only the dialog is hidden.
            if (!it.products.isNullOrEmpty()) {
                if (!it.products!![0].images!!.isEmpty()) {
                    Picasso.get()
                        .load(it.products!![0].images?.get(0)?.src)
                        .into(requireView().findViewById<AppCompatImageView>(R.id.imageViewProductImage))
                }
                requireView().findViewById<AppCompatTextView>(R.id.textViewHeader).text =
                    it.products?.get(0)?.name
                requireView().findViewById<AppCompatTextView>(R.id.textViewSortDescription).text =
                    it.products?.get(0)?.short_description

                if (it.products!![0].attributes != null) {
                    // New lists are made so that a reload does not add values to the previous
                    // entries.
                    eventElement = ArrayList()
                    timeElement = ArrayList()
                    // Only an attribute named exactly "Event" is used; its id is taken by
                    // searching the attributes a second time with the same name.
                    it.products!![0].attributes?.find { data ->
                        data.product_attribute_name == "Event"

                    }?.attribute_values?.let { data ->
                        eventElement.addAll(data)

                        eventMainId =
                            it.products!![0].attributes?.find { attribute ->
                                attribute.product_attribute_name == "Event"
                            }?.id.toString()
                    }

                    // Time values come from timesAttribute rather than from the name search used
                    // for events.
                    if (it.products!![0].hasTimeAttribute()) {
                        timeElement =
                            it.products!![0].timesAttribute?.attribute_values as MutableList<ProductDetailsAttributeValues>
                        timeMainId = it.products!![0].timesAttribute?.id.toString()
                        // With no time values the time row is hidden and no adapter or listener is
                        // set on the time spinner.
                        if (timeElement.size > 0) {
                            // The placeholder shifts every real value up by one, which is why
                            // position 0 means no choice.
                            timeElement.add(
                                0, ProductDetailsAttributeValues(
                                    null, null, "Select Time", null,
                                    null, null, null,
                                    null, null, null, null,
                                    null, null, null, null
                                )
                            )

                            timeAdapter =
                                AddOnsSpinAdapter(
                                    requireContext(),
                                    android.R.layout.simple_list_item_1,
                                    timeElement
                                )
                            requireView().findViewById<AppCompatSpinner>(R.id.spinnerTime).adapter =
                                timeAdapter
                            requireView().findViewById<AppCompatSpinner>(R.id.spinnerTime).onItemSelectedListener =
                                object : AdapterView.OnItemSelectedListener {
                                    override fun onItemSelected(
                                        p0: AdapterView<*>?,
                                        p1: View?,
                                        position: Int,
                                        p3: Long,
                                    ) {
                                        // At position 0 this is the placeholder, whose entry is
                                        // cleared rather than sent.
                                        val itemAt = timeAdapter!!.getItem(position)
                                        if (position == 0) {
                                            timeJsonObject = null
                                        } else {
                                            timeJsonObject = JsonObject().apply {
                                                addProperty("id", timeMainId)
                                                // The value sent is the chosen value's id, not its
                                                // displayed text.
                                                addProperty("value", itemAt.id.toString())
                                            }
                                        }
                                    }

                                    override fun onNothingSelected(p0: AdapterView<*>?) {
                                    }
                                }
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.layoutTimeDropDown).visibility =
                                View.GONE
                        }

                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.layoutTimeDropDown).visibility =
                            View.GONE
                    }

                    // Without a date attribute, dateMainId keeps its previous value, and the
                    // add-to-cart click falls back when it is empty.
                    if (it.products!![0].dateAttribute != null) {
                        dateMainId = it.products!![0].dateAttribute?.id.toString()
                    }

                    // The event row is shown only when the product has event values.
                    if (eventElement.size > 0) {
                        eventElement.add(
                            0, ProductDetailsAttributeValues(
                                null, null, "Select Event", null,
                                null, null, null,
                                null, null, null, null,
                                null, null, null, null
                            )
                        )

                        eventAdapter =
                            AddOnsSpinAdapter(
                                requireContext(),
                                android.R.layout.simple_list_item_1,
                                eventElement
                            )
                        requireView().findViewById<AppCompatSpinner>(R.id.spinnerEvent).adapter =
                            eventAdapter
                        requireView().findViewById<AppCompatSpinner>(R.id.spinnerEvent).onItemSelectedListener =
                            object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(
                                    p0: AdapterView<*>?,
                                    p1: View?,
                                    position: Int,
                                    p3: Long,
                                ) {
                                    val itemAt = eventAdapter!!.getItem(position)
                                    if (position == 0) {
                                        eventJsonObject = null
                                    } else {
                                        eventJsonObject = JsonObject().apply {
                                            addProperty("id", eventMainId)
                                            addProperty("value", itemAt.id.toString())
                                        }
                                    }
                                }

                                override fun onNothingSelected(p0: AdapterView<*>?) {
                                }
                            }
                        requireView().findViewById<ConstraintLayout>(R.id.layoutEventDropDown).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.layoutEventDropDown).visibility =
                            View.GONE
                    }
                }

                requireView().findViewById<ConstraintLayout>(R.id.layoutEventMain).visibility =
                    View.VISIBLE
            }
            // Reached after every successful response, whether or not any product was returned.
            customProgressDialog.hideProgressBar()
        })
    }

    /**
     * The error callback is empty, so a failed request leaves the badge unchanged; on success the
     * count goes to the shared cartCount, and cartCountCallOrNot is set.
     */
    fun getCart() {
        apiHandler?.cartList(prefManager.id.toString(), {
        }, {
            it?.let {
                cartCount = it.shoppingCarts.size
                cartCountCallOrNot = true
                (requireActivity() as MainActivity).textViewCartCount.text =
                    cartCount.toString()
            }

        })
    }

}
