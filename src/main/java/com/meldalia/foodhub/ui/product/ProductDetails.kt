/*
 * Shows one product and lets the user pick a size and add-ons, set a quantity, add it to the cart
 * and toggle it on the wish list. On view creation the wish list is requested first, and either
 * outcome then starts the product-details request, whose success callback fills the views, prices,
 * size spinner and option lists. The fields price, priceAddOns, priceAddOnsOne and productQuantity
 * feed updateView, which recomputes the total and the add-ons label after every change. Each size
 * or add-on choice goes through addRemoveAttribute into addOnsArrayMain, which the add-to-cart tap
 * turns into the JSON attribute array. The wish-list heart works from shoppingCarts, so its state
 * depends on that list being present when the details arrive.
 */
package com.meldalia.foodhub.ui.product

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavArgsLazy
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs

import com.blisbelly.restaurant.BaseFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.cartCount
import com.meldalia.foodhub.cartCountCallOrNot
import com.meldalia.foodhub.model.cart.ShoppingCarts
import com.meldalia.foodhub.model.product.AddOnsAttribute
import com.meldalia.foodhub.model.product.ProductDetailsAttributeValues
import com.meldalia.foodhub.model.product.ProductDetailsDto
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.utils.CustomProgressDialog
import com.meldalia.foodhub.utils.PrefManager
import com.squareup.picasso.Picasso

import org.json.JSONObject

/**
 * Casts the host activity to MainActivity for its cart badge text view and its analytics instance,
 * and reads the product id from the navigation arguments.
 */
class ProductDetails : BaseFragment() {

    /**
     * Set in onViewCreated and dereferenced with !! in the cart-layout click, so that click relies
     * on onViewCreated having run.
     */
    var navController: NavController? = null

    /**
     * One bottom sheet for the fragment's whole view lifetime; showPopup replaces its content view
     * on each opening rather than creating a new dialog.
     */
    lateinit var dialog: BottomSheetDialog

    /**
     * Shown by getWishList and by the wish-list and cart taps, and hidden in their callbacks and
     * in onDestroyView.
     */
    lateinit var customProgressDialog: CustomProgressDialog

    /**
     * Assigned only when the details response has at least one product; showPopup reads it, so the
     * add-ons row relies on the details having loaded.
     */
    lateinit var productDetailsDto: ProductDetailsDto
    /**
     * Never drops below 1: decreaseQuantity only subtracts when the value is 2 or more, and
     * updateView multiplies the unit total by it.
     */
    private var productQuantity = 1
    /**
     * Resolved on first access, after the fragment has its arguments; getArgs().id is converted
     * with toInt() wherever it is compared with cart entries.
     */
    private val argsDelegate: NavArgsLazy<ProductDetailsArgs> = navArgs()

    private fun getArgs(): ProductDetailsArgs = argsDelegate.value
    lateinit var prefManager: PrefManager
    private var apiHandler: ApiHandler? = null

    /**
     * Unit price before add-ons, taken from the first size when sizes exist, from the spinner
     * pick, or from the product's base price otherwise.
     */
    var price = 0F

    /**
     * Price adjustment of the first add-on group's option while its checkbox is checked, and 0
     * otherwise; priceAddOnsOne does the same for the second group.
     */
    var priceAddOns = 0F

    var priceAddOnsOne = 0F

    /**
     * Wish-list entries from the last wishList response; hasWishList and getCartId search it by
     * product_id, and both return 0 while it is null.
     */
    var shoppingCarts: List<ShoppingCarts>? = null

    /**
     * Chooses what a heart tap does: false sends addToWishList, true deletes the entry by its cart
     * id.
     */
    var isWishList = false

    /**
     * Size options from the response; after setup, index 0 is the inserted "Select size" entry and
     * the real sizes start at index 1.
     */
    var sizeElement: MutableList<ProductDetailsAttributeValues> = ArrayList()
    /**
     * Options of the first add-on group; showPopup offers only index 0 of this list and of
     * addOnsOneElement.
     */
    private var addOnsElement: MutableList<ProductDetailsAttributeValues> = ArrayList()

    private var addOnsOneElement: MutableList<ProductDetailsAttributeValues> = ArrayList()

    /**
     * Time options; only the first entry's name is shown, and the time text is hidden when there
     * are none.
     */
    private var timeElement: MutableList<ProductDetailsAttributeValues> = ArrayList()

    /**
     * Chosen attributes as group id and option id pairs, sent as "id" and "value" in the
     * add-to-cart request; the size entry is matched by its id against sizeMainId.
     */
    private val addOnsArrayMain: MutableList<AddOnsAttribute> = ArrayList()
    /**
     * Working copy used by addRemoveAttribute to rebuild addOnsArrayMain; it mirrors the main list
     * after each add.
     */
    private val addOnsArrayDuplicate: MutableList<AddOnsAttribute> = ArrayList()

    private val addOnsArrayMainOne: MutableList<AddOnsAttribute> = ArrayList()
    private val addOnsArrayDuplicateOne: MutableList<AddOnsAttribute> = ArrayList()


    lateinit var addOnsAttribute: AddOnsAttribute

    /**
     * Attribute group ids kept as strings; they stay "" until the response sets them, and "" +
     * null would give "null".
     */
    var sizeMainId: String? = ""
    var addOnsMainId: String? = ""
    var specialRequestMainId: String? = ""
    var addOnsOneMainId: String? = ""

    var adapterSizeSize: SizeSpinAdapter? = null

    /**
     * Names of the checked add-ons, "" when unchecked; updateView builds the add-ons label from
     * them and showPopup restores checkbox states from them.
     */
    var addOnsText = ""
    var addOnsOneText = ""


    /**
     * Inflates fragment_details without attaching it, since the fragment manager attaches the
     * returned view.
     */
    override fun onCreateView(
        layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        return layoutInflater.inflate(R.layout.fragment_details, container, false)
    }

    /**
     * Wires the clicks, draws the initial quantity and total, then starts the network chain;
     * apiHandler must be created before getWishList, since its calls use ?. and would be skipped
     * while it is null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        customProgressDialog = CustomProgressDialog(requireContext())
        prefManager = PrefManager(requireContext())
        navController = Navigation.findNavController(view)
        setToolbarTitle(requireActivity(), "Menu Details", true)
        // The cart layout belongs to the activity, not this view, so the click opens the cart from
        // the activity toolbar.
        requireActivity().findViewById<ConstraintLayout>(R.id.layoutCart)
            .setOnClickListener(View.OnClickListener {
                navController!!.navigate(
                    ProductDetailsDirections.actionProductDetailsToCartFragment()
                )
            })
        requireView().findViewById<AppCompatImageView>(R.id.textViewRemove).setOnClickListener {
            clickListener(it)
        }

        requireView().findViewById<AppCompatImageView>(R.id.textViewAdd).setOnClickListener {
            clickListener(it)
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutAddToCart).setOnClickListener {
            clickListener(it)
        }

        requireView().findViewById<AppCompatImageView>(R.id.imageViewWishList).setOnClickListener {
            clickListener(it)
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutAddOns).setOnClickListener {
            clickListener(it)
        }

        // Runs before any data arrives: it shows quantity 1, a total of 0.0 and "Select Add On's",
        // and disables the remove button.
        updateView()
        (requireActivity() as MainActivity).textViewCartCount.setText("" + cartCount)

        dialog = BottomSheetDialog(requireContext(), R.style.TransparentDialog)

        apiHandler = ApiHandler(requireContext())

        getWishList()

    }

    /**
     * Only the success callback reads products; the error callback just hides the progress bar
     * shown by getWishList and shows a toast.
     */
    private fun getProductDetails() {
        apiHandler?.productDetails(getArgs().id, {
            customProgressDialog.hideProgressBar()
            Toast.makeText(requireContext(), "error msg", Toast.LENGTH_LONG).show()
        }, {

            // An empty or missing product list leaves the main layout in its inflated state, and
            // only the progress bar is hidden at the end.
            if (it.products.isNullOrEmpty().not()) {
                val productDetailsResult = it.products?.get(0)
                productDetailsDto = it
                // hasWishList returns the matching product id or 0, so equality with the argument
                // id means the product is already on the wish list.
                if (hasWishList(getArgs().id.toInt()) == getArgs().id.toInt()) {
                    isWishList = true
                    requireView().findViewById<AppCompatImageView>(R.id.imageViewWishList)
                        .setImageResource(R.drawable.ic_active_wishlist)
                } else {
                    isWishList = false
                    requireView().findViewById<AppCompatImageView>(R.id.imageViewWishList)
                        .setImageResource(R.drawable.ic_un_active_wishlist)
                }
                requireView().findViewById<AppCompatTextView>(R.id.textViewProductName).text =
                    productDetailsResult?.name
                requireView().findViewById<AppCompatTextView>(R.id.textViewProductDetails).text =
                    productDetailsResult?.short_description
                // The image is loaded only when the list has entries, and only the first image is
                // used.
                if (productDetailsResult?.images?.isEmpty()!!.not()) {


                    Picasso.get().load(productDetailsResult.images?.get(0)?.src)
                        .into(requireView().findViewById<AppCompatImageView>(R.id.imageViewProductImage))
                }


                // Without attributes, only the base price is set; the size, time and
                // special-request views keep their state from the layout.
                if (productDetailsResult!!.attributes == null) {
                    requireView().findViewById<AppCompatTextView>(R.id.textViewTotalPrice).text =
                        productDetailsResult.price.toString()
                    price = productDetailsResult.price.toFloat()
                    requireView().findViewById<AppCompatTextView>(R.id.textViewProductPrice).text =
                        productDetailsResult.price.toString()
                    updateView()

                } else {

                    // Fresh lists so options from an earlier response do not carry over into this
                    // one.
                    sizeElement = ArrayList()
                    timeElement = ArrayList()
                    addOnsElement = ArrayList()
                    addOnsOneElement = ArrayList()
                    // The attribute value lists are cast to MutableList because sizeElement is
                    // later cleared and has an entry inserted.
                    if (productDetailsResult!!.hasSizeAttribute()) {
                        sizeElement =
                            productDetailsResult.sizeAttribute?.attribute_values as MutableList<ProductDetailsAttributeValues>
                        sizeMainId = "" + productDetailsResult.sizeAttribute?.id
                    }
                    if (productDetailsResult.hasAddOnsAttribute()) {
                        addOnsElement =
                            productDetailsResult.addOnsAttribute?.attribute_values as MutableList<ProductDetailsAttributeValues>;
                        addOnsMainId = "" + productDetailsResult.addOnsAttribute?.id
                    }
                    // The add-ons row is hidden only when neither add-on group has options.
                    if (addOnsElement.size == 0 && !productDetailsResult.hasAddOnsOneAttribute()) {
                        requireView().findViewById<AppCompatTextView>(R.id.textViewAddOnsH).visibility =
                            View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.layoutAddOns).visibility =
                            View.GONE
                    }
                    if (productDetailsResult!!.hasAddOnsOneAttribute()) {
                        addOnsOneElement =
                            productDetailsResult.addOnsOneAttribute?.attribute_values as MutableList<ProductDetailsAttributeValues>;
                        addOnsOneMainId = "" + productDetailsResult.addOnsOneAttribute?.id
                    }

                    // When the time attribute exists but has no values, the time text is hidden,
                    // the same as when the attribute is absent.
                    if (productDetailsResult.hasTimeAttribute()) {
                        timeElement =
                            productDetailsResult.timesAttribute?.attribute_values as MutableList<ProductDetailsAttributeValues>;
                        if (timeElement.size > 0) {
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTime).text =
                                timeElement.get(0).name
                        } else {
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTime).visibility =
                                View.GONE
                        }
                    } else {
                        requireView().findViewById<AppCompatTextView>(R.id.textViewTime).visibility =
                            View.GONE
                    }


                    // A first size named "N/A" empties the list, so the product falls through to
                    // the base-price branch below and the size dropdown is hidden.
                    if (sizeElement.size > 0 && sizeElement.get(0).name.equals("N/A")) {
                        sizeElement.clear()
                    }

                    //Special Request
                    if (productDetailsResult?.specialRequestAttribute != null) {
                        specialRequestMainId = "" + productDetailsResult?.specialRequestAttribute?.id
                        requireView().findViewById<AppCompatEditText>(R.id.editTextInputRequest).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<AppCompatEditText>(R.id.editTextInputRequest).visibility =
                            View.GONE
                    }

                    // Index 0 is still the first real size here, because the "Select size" entry
                    // is inserted only after the price is set.
                    if (sizeElement.size > 0) {
                        requireView().findViewById<AppCompatTextView>(R.id.textViewTotalPrice).text =
                            "" + sizeElement[0].cost
                        price = sizeElement[0].cost!!.toFloat()
                        requireView().findViewById<AppCompatTextView>(R.id.textViewProductPrice).text =
                            "" + sizeElement[0].cost
                        updateView()
                        // placeholder entry shown first in the size spinner
                        sizeElement.add(0, ProductDetailsAttributeValues(name = "Select size"))
                        adapterSizeSize =
                            SizeSpinAdapter(
                                requireContext(),
                                android.R.layout.simple_list_item_1,
                                sizeElement,
                                true,
                                false
                            )
                        requireView().findViewById<AppCompatSpinner>(R.id.spinnerSize).adapter =
                            adapterSizeSize
                        // A Spinner reports its initial position 0 as well, so this listener also
                        // sets the default price: sizeElement[1] then holds the same first size
                        // used above.
                        requireView().findViewById<AppCompatSpinner>(R.id.spinnerSize)
                            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parentView: AdapterView<*>?,
                                selectedItemView: View?,
                                position: Int,
                                id: Long
                            ) {
                                // Reads the adapter's list, which is sizeElement itself, so
                                // positions match the list with the placeholder included.
                                val selectedSize = adapterSizeSize!!.getItem(position)
                                // Example: picking position 2 with cost 150 sets price to 150, and
                                // with quantity 2 and no add-ons updateView shows 300.0.
                                if (position != 0) {
                                    requireView().findViewById<AppCompatTextView>(R.id.textViewTotalPrice).text =
                                        "" + selectedSize.cost
                                    price = selectedSize.cost!!.toFloat()
                                    requireView().findViewById<AppCompatTextView>(R.id.textViewProductPrice).text =
                                        "" + selectedSize.cost
                                    updateView()
                                    // A new pick replaces the size picked before.
                                    addOnsArrayMain.removeAll { it.id == "" + sizeMainId }
                                    // Adds the picked size's option id under the size group id,
                                    // and rebuilds the working copy from addOnsArrayMain.
                                    addRemoveAttribute("" + selectedSize.id, "" + sizeMainId, true)
                                } else {
                                    // With the placeholder at index 0, index 1 is the first real
                                    // size. Its cost is used as the default price, and the size
                                    // picked before is dropped.
                                    price = sizeElement[1].cost!!.toFloat()
                                    requireView().findViewById<AppCompatTextView>(R.id.textViewProductPrice).text =
                                        "" + sizeElement[1].cost
                                    requireView().findViewById<AppCompatTextView>(R.id.textViewTotalPrice).text =
                                        "" + sizeElement[1].cost
                                    updateView()
                                    // Both lists are cleaned here, unlike a real pick, which
                                    // rebuilds the copy through addRemoveAttribute.
                                    addOnsArrayMain.removeAll { it.id == "" + sizeMainId }
                                    addOnsArrayDuplicate.removeAll { it.id == "" + sizeMainId }
                                }


                            }

                            // A selection always exists while the list is non-empty, so this
                            // branch keeps the current price.
                            override fun onNothingSelected(parentView: AdapterView<*>?) {

                            }
                        }

                        requireView().findViewById<ConstraintLayout>(R.id.layoutSizeDropDown).visibility =
                            View.VISIBLE

                    } else {
                        requireView().findViewById<AppCompatTextView>(R.id.textViewTotalPrice).text =
                            productDetailsResult.price.toString()
                        price = productDetailsResult.price.toFloat()
                        requireView().findViewById<AppCompatTextView>(R.id.textViewProductPrice).text =
                            productDetailsResult.price.toString()
                        updateView()
                        requireView().findViewById<ConstraintLayout>(R.id.layoutSizeDropDown).visibility =
                            View.GONE
                    }


                }


                // Reached only with a non-empty product list, whether or not the product had
                // attributes.
                requireView().findViewById<ConstraintLayout>(R.id.layoutProductDetailsMain).visibility =
                    View.VISIBLE
            }


            // Runs for a successful response even when the product list is empty.
            customProgressDialog.hideProgressBar()
        })

    }


    /**
     * One handler for all five clickable views, dispatched on the view id.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun clickListener(view: View) {
        when (view.id) {
            R.id.imageViewWishList -> {
                // An id of 0 in PrefManager is treated as logged out: both the wish-list and cart
                // actions stop at a login toast.
                if (prefManager.id != 0) {
                    customProgressDialog.showProgressBar()
                    if (!isWishList) {
                        // The first callback shows the server's message and resets the heart to
                        // inactive; the second shows a success toast, sets the heart active and
                        // reloads the list to learn the new cart id.
                        ApiHandler(requireContext(), PrefManager(requireContext())).addToWishList(
                            1,
                            1,
                            getArgs().id.toInt(),
                            {
                                // The responsemsg field holds a JSON string itself, so it is
                                // parsed a second time to read ResponseResult.
                                val responseJson = JSONObject(it.toString())
                                val responseMsg = JSONObject(responseJson.getString("responsemsg"))
                                Toast.makeText(
                                    requireContext(),
                                    responseMsg.getString("ResponseResult"),
                                    Toast.LENGTH_LONG
                                ).show()
                                customProgressDialog.hideProgressBar()

                                requireView().findViewById<AppCompatImageView>(R.id.imageViewWishList)
                                    .setImageResource(R.drawable.ic_un_active_wishlist)

                            },
                            {
                                customProgressDialog.hideProgressBar()
                                Toast.makeText(
                                    requireContext(),
                                    "Added to Wishlist successfully",
                                    Toast.LENGTH_LONG
                                ).show()

                                requireView().findViewById<AppCompatImageView>(R.id.imageViewWishList)
                                    .setImageResource(R.drawable.ic_active_wishlist)
                                // Once the new entry's cart_id is known, the next tap removes it.
                                apiHandler?.wishList("" + prefManager.id, {}, {
                                    shoppingCarts = it.shoppingCarts
                                    isWishList = true
                                })

                            })
                    } else {
                        // Wish-list entries are removed by cart_id; getCartId returns 0 when
                        // shoppingCarts has no entry for this product, and that 0 is sent as the
                        // id.
                        apiHandler?.deleteCartItem("" + getCartId(getArgs().id.toInt()), {
                            customProgressDialog.hideProgressBar()
                        }, {
                            customProgressDialog.hideProgressBar()
                            // Only the message "success" clears isWishList; any other reply keeps
                            // the heart active and shows the server's text.
                            if (it?.message.equals("success")) {
                                isWishList = false
                                requireView().findViewById<AppCompatImageView>(R.id.imageViewWishList)
                                    .setImageResource(R.drawable.ic_un_active_wishlist)
                                Toast.makeText(
                                    requireContext(),
                                    it?.responsemsg?.responseResult,
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                Toast.makeText(
                                    requireContext(),
                                    it?.responsemsg?.responseResult,
                                    Toast.LENGTH_LONG
                                ).show()

                                requireView().findViewById<AppCompatImageView>(R.id.imageViewWishList)
                                    .setImageResource(R.drawable.ic_active_wishlist)

                            }

                        })
                    }

                } else {
                    Toast.makeText(requireContext(), "Please Login..", Toast.LENGTH_LONG).show()
                }
            }
            R.id.textViewRemove -> {

                // Taps are ignored at quantity 1, since decreaseQuantity changes nothing there.
                decreaseQuantity()
            }

            R.id.textViewAdd -> {
                increaseQuantity()
            }

            R.id.layoutAddToCart -> {
                if (prefManager.id != 0) {
                    customProgressDialog.showProgressBar()
                    // Example body: [{"id":"3","value":"12"},{"id":"7","value":"no onions"}], the
                    // chosen size and add-ons first, then the typed request.
                    val addOnsArray = JsonArray()
                    for (i in addOnsArrayMain.indices) {
                        val mainJsonObject = JsonObject()
                        mainJsonObject.addProperty("id", addOnsArrayMain[i].id)
                        mainJsonObject.addProperty("value", addOnsArrayMain[i].value)
                        addOnsArray.add(mainJsonObject)
                    }
                    val textRequest =
                        requireView().findViewById<AppCompatEditText>(R.id.editTextInputRequest).text.toString()
                            .trim()
                    // Blank or whitespace-only text adds no entry, because the value is trimmed
                    // first.
                    if (textRequest.isNotEmpty()) {
                        val mainJsonObject = JsonObject()
                        mainJsonObject.addProperty("id", specialRequestMainId)
                        mainJsonObject.addProperty("value", textRequest)
                        addOnsArray.add(mainJsonObject)
                    }

                    // The quantity sent is the current productQuantity; the chosen attributes go
                    // as the JSON array built above.
                    ApiHandler(requireContext(), PrefManager(requireContext())).addToCart(
                        productQuantity,
                        1,
                        getArgs().id.toInt(),
                        addOnsArray,
                        {
                            customProgressDialog.hideProgressBar()
                            Toast.makeText(
                                requireContext(),
                                "Something went wrong",
                                Toast.LENGTH_LONG
                            ).show()


                        },
                        {

                            // Logs the add with the user's id, name and phone number from
                            // PrefManager.
                            val bundle = Bundle()
                            bundle.putString("UserId", "" + prefManager.id)
                            bundle.putString("UserName", "" + prefManager.userName)
                            bundle.putString("UserPhoneNo", "" + prefManager.mobile)
                            (requireActivity() as MainActivity).firebaseAnalytics.logEvent(
                                "AddtoCartFromProductPage",
                                bundle
                            )
                            customProgressDialog.hideProgressBar()
                            // Clears the chosen size and add-ons after a successful add, on
                            // screen too.
                            removePrice()
                            Toast.makeText(
                                requireContext(),
                                "Added to cart",
                                Toast.LENGTH_LONG
                            ).show()

                            // Refreshes the shared cart count and the activity badge from the cart
                            // list.
                            getCart()


                        })
                } else {
                    Toast.makeText(requireContext(), "Please Login..", Toast.LENGTH_LONG).show()

                }
            }

            R.id.layoutAddOns -> {
                // Uses productDetailsDto, so this tap relies on the details response having
                // arrived.
                showPopup(productDetailsDto)
            }

        }
    }


    /**
     * Going from 1 to 2 re-enables the remove button that updateView or decreaseQuantity disabled
     * at 1.
     */
    private fun increaseQuantity() {
        productQuantity += 1
        updateView()
        if (productQuantity == 2) {
            requireView().findViewById<AppCompatImageView>(R.id.textViewRemove).isClickable = true
            requireView().findViewById<AppCompatImageView>(R.id.textViewRemove).isFocusable = true
        }
    }

    /**
     * At 2 the count drops to 1 and the remove button is disabled; above 2 it only drops by one;
     * at 1 nothing happens.
     */
    private fun decreaseQuantity() {

        if (productQuantity == 2) {
            productQuantity -= 1
            requireView().findViewById<AppCompatImageView>(R.id.textViewRemove).isClickable = false
            requireView().findViewById<AppCompatImageView>(R.id.textViewRemove).isFocusable = false
            updateView()
        } else if (productQuantity > 2) {
            productQuantity -= 1
            updateView()
        }
    }


    /**
     * Called after every price, quantity or add-on change, so it recomputes all derived text from
     * the fields.
     */
    @SuppressLint("SetTextI18n")
    fun updateView() {
        requireView().findViewById<AppCompatTextView>(R.id.textViewQuantity).text =
            "" + productQuantity
        // Example: price 120, priceAddOns 30, priceAddOnsOne 0 and quantity 2 give (120 + 30 + 0)
        // × 2, shown as 300.0 since the sum is a Float.
        requireView().findViewById<AppCompatTextView>(R.id.textViewTotalPrice).text =
            "" + (price + priceAddOns + priceAddOnsOne) * productQuantity
        // Label cases: both empty shows "Select Add On's"; one set shows just that name; both set
        // show "Cheese , Sauce" for names Cheese and Sauce.
        if (addOnsText == "" && addOnsOneText == "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewAddOns).text =
                "Select Add On's"
        } else if (addOnsText == "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewAddOns).text =
                "" + addOnsOneText
        } else if (addOnsText != "" && addOnsOneText == "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewAddOns).text =
                "" + addOnsText
        } else
            requireView().findViewById<AppCompatTextView>(R.id.textViewAddOns).text =
                "" + addOnsText + " , " + addOnsOneText

        // Keeps the remove button disabled at quantity 1, so a fresh screen or a reset cannot go
        // below 1.
        if (productQuantity == 1) {
            requireView().findViewById<AppCompatImageView>(R.id.textViewRemove).isClickable = false
            requireView().findViewById<AppCompatImageView>(R.id.textViewRemove).isFocusable = false
        }
    }


    /**
     * The error callback is empty, so a failed refresh leaves the badge and cartCount unchanged.
     */
    fun getCart() {
        apiHandler?.cartList("" + prefManager.id, {

        }, {

            if (it != null) {
                // The count is the number of cart entries, not the sum of their quantities.
                cartCount = it.shoppingCarts.size
                cartCountCallOrNot = true
                (requireActivity() as MainActivity).textViewCartCount.setText(
                    "" + cartCount
                )


            }
        })

    }


    /**
     * Builds a new dialog view on each call, so its checkbox states come from addOnsText and
     * addOnsOneText, not from any earlier dialog.
     */
    @SuppressLint("SetTextI18n", "DefaultLocale")
    private fun showPopup(item: ProductDetailsDto?) {

        val view: View = layoutInflater.inflate(R.layout.add_addons_dialog, null)
        view.findViewById<AppCompatTextView>(R.id.textViewProductName).text =
            item?.products?.get(0)?.name
        // Only the first option of each add-on group is offered, labelled with its name and price
        // adjustment.
        if (addOnsElement.size > 0) {
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOns).text =
                addOnsElement.get(0).name + " , INR : " + addOnsElement.get(0).price_adjustment

            // Set before the listener is attached, so restoring the state does not add the
            // attribute again.
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOns).isChecked =
                !(addOnsText == "")

            // Only the CompoundButton callback is used. Its Boolean argument is the checked state.
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOns)
                .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener,
                    CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        // Checking adds the option under the group id and sets priceAddOns from
                        // its price adjustment; unchecking removes it and sets priceAddOns back to
                        // 0.
                        if (isChecked) {
                            addRemoveAttribute(
                                "" + addOnsElement[0].id,
                                "" + addOnsMainId,
                                true
                            )
                            addOnsText = addOnsElement[0].name.toString()
                            priceAddOns = addOnsElement[0].price_adjustment!!
                            updateView()
                        } else {
                            addRemoveAttribute(
                                "" + addOnsElement[0].id,
                                "" + addOnsMainId,
                                false
                            )
                            addOnsText = ""
                            priceAddOns = 0F
                            updateView()
                        }
                    }

                    // Never called for a checkbox; present only because the object also implements
                    // the RadioGroup interface.
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

                    }
                })

            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOns).visibility = View.VISIBLE
        } else {
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOns).visibility = View.GONE
        }

        if (addOnsOneElement.size > 0) {
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOnsOne).text =
                addOnsOneElement.get(0).name + " , INR : " + addOnsOneElement.get(0).price_adjustment

            // Same order as the first group: state first, then listener, so restoring does not
            // fire it.
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOnsOne).isChecked =
                addOnsOneText != ""

            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOnsOne)
                .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener,
                    CompoundButton.OnCheckedChangeListener {
                    // Mirrors the first group but uses addOnsOneMainId, addOnsOneText and
                    // priceAddOnsOne.
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        if (isChecked) {
                            addRemoveAttribute(
                                "" + addOnsOneElement.get(0).id,
                                "" + addOnsOneMainId,
                                true
                            )
                            addOnsOneText = addOnsOneElement[0].name.toString()
                            priceAddOnsOne = addOnsOneElement[0].price_adjustment!!
                            updateView()
                        } else {
                            addRemoveAttribute(
                                "" + addOnsOneElement[0].id,
                                "" + addOnsOneMainId,
                                false
                            )
                            addOnsOneText = ""
                            priceAddOnsOne = 0F
                            updateView()
                        }
                    }

                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

                    }
                })
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOnsOne).visibility = View.VISIBLE
        } else {
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOnsOne).visibility = View.GONE
        }






        // Both buttons only close the dialog; choices are already applied as each checkbox
        // changes.
        view.findViewById<AppCompatTextView>(R.id.textViewAddOnsButton).setOnClickListener {

            dialog.dismiss()
        }
        view.findViewById<AppCompatImageView>(R.id.imageViewCloseDialog).setOnClickListener {
            dialog.dismiss()
        }


        // The header shows when either group has an option, matching the rule that hides the
        // add-ons row on the main screen.
        if (addOnsElement.size > 0 || addOnsOneElement.size > 0) {
            view.findViewById<AppCompatTextView>(R.id.texViewAttributes).visibility = View.VISIBLE
        } else {
            view.findViewById<AppCompatTextView>(R.id.texViewAttributes).visibility = View.GONE
        }

        // With cancel and outside taps turned off, only the two buttons above close the sheet.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        updateView()


        dialog.setContentView(view)

        dialog.show()


    }

    /**
     * Resets the add-on prices, the names and both attribute lists, including the size entry, so
     * nothing chosen carries over into the next add.
     */
    fun removePrice() {
        priceAddOns = 0F
        priceAddOnsOne = 0F
        addOnsArrayDuplicate.clear()
        addOnsArrayMain.clear()
        addOnsText = ""
        addOnsOneText = ""
        // Back to the "Select size" placeholder, whose pick sets the first size's price.
        requireView().findViewById<AppCompatSpinner>(R.id.spinnerSize).setSelection(0)
        updateView()
    }

    /**
     * Adding appends a pair and copies the whole main list into the working copy; removing finds
     * the option in main and deletes that index from the copy, then rebuilds main from the copy.
     */
    fun addRemoveAttribute(id: String, mainId: String, addOrRemove: Boolean) {

        if (addOrRemove) {
            addOnsAttribute = AddOnsAttribute(mainId, id)
            addOnsArrayMain.add(addOnsAttribute)
            addOnsArrayDuplicate.clear()
            addOnsArrayDuplicate.addAll(addOnsArrayMain)
        } else {
            // Example: main [(size group, 5), (add-on group, 9)] and removing option 9 deletes
            // index 1 from the copy, leaving main as [(size group, 5)].
            for (i in addOnsArrayMain.indices) {
                if (addOnsArrayMain[i].value == id) {
                    addOnsArrayDuplicate.removeAt(i)
                }
            }
            addOnsArrayMain.clear()
            addOnsArrayMain.addAll(addOnsArrayDuplicate)
        }
    }


    /**
     * The progress bar shown here is hidden by the product-details callbacks, since both wishList
     * callbacks go on to getProductDetails.
     */
    fun getWishList() {
        customProgressDialog.showProgressBar()
        apiHandler?.wishList("" + prefManager.id, {
            // On a wish-list failure shoppingCarts keeps its old value, null on first load, so the
            // heart shows the product as not listed.
            getProductDetails()
        }, {
            var wishListGet = it
            getProductDetails()
            if (wishListGet != null) {
                shoppingCarts = wishListGet.shoppingCarts


            }


        })
    }

    /**
     * Returns the product id of the first entry with this id, or 0 when the list is null or has no
     * match.
     */
    fun hasWishList(productId: Int): Int {
        if (shoppingCarts != null) {
            for (i in shoppingCarts!!) {
                if (i.product_id == productId)
                    return i.product_id ?: 0
            }
            return 0
        } else {
            return 0
        }
    }

    /**
     * Returns the first matching entry's cart_id, or 0 when it is null, the list is null or no
     * entry matches.
     */
    fun getCartId(productId: Int): Int {
        if (shoppingCarts != null) {
            for (i in shoppingCarts!!) {
                if (i.product_id == productId)
                    return i.cart_id ?: 0
            }
            return 0
        } else {
            return 0
        }
    }

    /**
     * Network changes are not handled on this screen.
     */
    override fun onNetworkChange(isNetworkAvailable: Boolean) {

    }

    override fun onDestroyView() {
        // Cancels the wish-list and product-details requests with the view, since their callbacks
        // call requireView; onViewCreated requests both again. The progress bar they would have
        // hidden goes too.
        apiHandler?.cancelProductDetailsCall()
        customProgressDialog.hideProgressBar()
        super.onDestroyView()
    }
}
