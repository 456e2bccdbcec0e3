/*
 * Shows a product list with wishlist hearts and an add-to-cart flow, and sends taps on a row to
 * that product's own screen. On view creation it loads the user's wishlist first and starts
 * observing the product list only once that answer or failure arrives, so rows can be marked from
 * the saved entries. The view model fetches the products at the same time. Tapping add to cart
 * fetches the product's details, then either adds it at once or opens a bottom-sheet popup for a
 * size, two add-ons and a special request. The popup keeps its price, quantity and picked
 * attributes in fields that removePrice resets before each new product and after each successful
 * add.
 */
package com.meldalia.foodhub.ui.product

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
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blisbelly.restaurant.BaseFragment
import com.google.android.material.appbar.AppBarLayout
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
import com.meldalia.foodhub.viewmodefac.MainViewModelFactory
import com.meldalia.foodhub.viewmodel.ProductPageViewModel
import org.json.JSONException
import org.json.JSONObject

class ProductFragment : BaseFragment() {

    /**
     * Set in onViewCreated from the inflated view, so it is only usable once the view exists.
     */
    var navController: NavController? = null
    /**
     * Carries the id passed to getProductList and the product name handed to the list adapter.
     */
    private val args: ProductFragmentArgs by navArgs()
    /**
     * Kept as a field because the spinner's listener reads the picked row back through getItem.
     */
    private var adapterSizeSize: SizeSpinAdapter? = null
    private lateinit var productPageViewModel: ProductPageViewModel
    private var apiHandler: ApiHandler? = null
    lateinit var customProgressDialog: CustomProgressDialog
    lateinit var prefManager: PrefManager

    lateinit var dialog: BottomSheetDialog
    /**
     * The three value lists are refilled by checkAttribute for the product being added and read by
     * showPopup and its listeners. The first value of each add-on list becomes that add-on's
     * checkbox.
     */
    private var addOnsElement: MutableList<ProductDetailsAttributeValues> = mutableListOf()
    private var addOnsOneElement: MutableList<ProductDetailsAttributeValues> = mutableListOf()
    private var sizeElement: MutableList<ProductDetailsAttributeValues> = mutableListOf()

    /**
     * Base price from the picked size, or the product price when there are no sizes. updateView
     * adds the two add-on adjustments to it and multiplies by productQuantity.
     */
    var price: Float = 0.0F
    var priceAddOns: Float = 0.0F
    var priceAddOnsOne: Float = 0.0F
    lateinit var addOnsAttribute: AddOnsAttribute
    /**
     * Attributes picked in the popup, sent as the cart request's attribute array. The duplicate
     * list mirrors it so that unticked add-ons can be dropped and the rest copied back.
     */
    private var addOnsArrayMain: MutableList<AddOnsAttribute> = mutableListOf()
    private var addOnsArrayDuplicate: MutableList<AddOnsAttribute> = mutableListOf()
    /**
     * Scratch object reused while the add-to-cart array is built, and set to null when the size
     * placeholder is picked.
     */
    var sizeJsonObject: JsonObject? = null

    /**
     * Ids of the attribute groups of the current product. Each becomes the "id" of an entry in the
     * cart request, with the picked value's id as its "value".
     */
    var sizeMainId: String? = ""
    var addOnsMainId: String? = ""
    var addOnsOneMainId: String? = ""
    var specialRequestMainId: String? = ""

    /**
     * Starts at 1 and never goes below 1: decreaseQuantity ignores presses at 1 and updateView
     * disables the minus button there.
     */
    private var productQuantity: Int = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // These helpers are built here, before onViewCreated, because the view model factory and
        // every request below depend on them. The view model is scoped to this fragment, so the
        // view model's copies of the handler and progress dialog are the ones made here.
        prefManager = PrefManager(requireContext())
        apiHandler = ApiHandler(requireContext())
        customProgressDialog = CustomProgressDialog(requireContext())
        productPageViewModel = ViewModelProvider(this, MainViewModelFactory(apiHandler = apiHandler, null, customProgressDialog)).get(ProductPageViewModel::class.java)
        return inflater.inflate(R.layout.fragment_product, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(requireActivity(), "Menu", true)
        navController = Navigation.findNavController(view)

        // One sheet per view, reused by every popup. Each showPopup call replaces its content with
        // setContentView.
        dialog = BottomSheetDialog(requireContext(), R.style.TransparentDialog)
        requireActivity().findViewById<AppBarLayout>(R.id.appBarLayoutMain).visibility = View.VISIBLE

        // The cart button belongs to the activity's layout, so the listener is reattached on each
        // view creation.
        requireActivity().findViewById<ConstraintLayout>(R.id.layoutCart).setOnClickListener {
            navController!!.navigate(ProductFragmentDirections.actionProductFragmentToCartFragment())
        }

        // The wishlist call registers the product list observer once it answers. The product
        // request is started right after and runs alongside it. A LiveData observer receives the
        // latest value when it subscribes, so a product answer that arrives first is not lost.
        getWishList()


        productPageViewModel.getProductList(args.id)
        errorObserve()
    }


    override fun onNetworkChange(isNetworkAvailable: Boolean) {
        TODO("Not yet implemented")
    }


    /**
     * An error message from the server is JSON whose "responsemsg" field holds "ResponseResult";
     * any other message, such as a failed call's text, is shown as it is. The progress bar is
     * hidden even for a null or empty message.
     */
    private fun errorObserve() {
        productPageViewModel.errorMsg.observe(viewLifecycleOwner) {
            if (it != null && it.isNotEmpty()) {
                val message = try {
                    JSONObject(JSONObject(it).getString("responsemsg")).getString("ResponseResult")
                } catch (e: JSONException) {
                    it
                }
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            }
            customProgressDialog.hideProgressBar()
        }
    }




    /**
     * Each answer marks rows whose product id is in the wishlist and builds a new adapter. The tap
     * callback gets the product id, whether the tap was add to cart, whether it was on the heart,
     * the heart's current state and the row position.
     */
    private fun productList() {
        productPageViewModel.productList
            .observe(viewLifecycleOwner) { product ->
                if (!shoppingCarts.isNullOrEmpty()) {
                    // hasWishList returns the matched product id or 0, so the comparison is true
                    // only for products with a wishlist entry.
                    for (i in product?.products?.indices!!) {
                        if (hasWishList(product.products[i].productId) == product.products[i].productId) {
                            product.products[i].isWishList = true
                        }
                    }
                }

                val recyclerViewMenuProduct = requireView().findViewById<RecyclerView>(R.id.recyclerViewMenuProduct)
                recyclerViewMenuProduct.layoutManager = LinearLayoutManager(recyclerViewMenuProduct.context)
                val productAdapter = ProductAdapter(productList = product?.products, args.productName)
                productAdapter.setClickLisner { productId, isAddToCart, isWishList, wishListFlag, position ->
                    if (isAddToCart) {
                        // An id of 0 in the preferences is treated as not logged in, here and in
                        // both heart branches.
                        if (prefManager.id != 0) {
                            if (productId != null) {
                                customProgressDialog.showProgressBar()
                                // Clears the previous popup's price, quantity and picked
                                // attributes before the details request for the new product.
                                removePrice()
                                checkAttribute(productId)
                            }
                        } else {
                            Toast.makeText(requireContext(), "Please Login..", Toast.LENGTH_LONG).show()
                        }
                    } else if (!isAddToCart) {
                        // A heart tap with the flag off adds the entry and with it on deletes it.
                        // A tap elsewhere on the row opens a screen.
                        if (!isWishList) {
                            // A few product ids open their own screens instead of the details page
                            when (productId) {
                                319 -> {
                                    navController?.navigate(
                                        ProductFragmentDirections.actionProductFragmentToCateringsFragment(productId.toString())
                                    )
                                }
                                379 -> {
                                    navController!!.navigate(
                                        ProductFragmentDirections.actionGlobalEventFragment("379")
                                    )
                                }
                                else -> {
                                    navController?.navigate(
                                        ProductFragmentDirections.actionProductFragmentToProductDetails(productId.toString())
                                    )
                                }
                            }
                        } else if (isWishList&&!wishListFlag) {
                            if (prefManager.id != 0) {
                                customProgressDialog.showProgressBar()
                                addWishList(productId, position!!)
                            } else {
                                Toast.makeText(requireContext(), "Please Login..", Toast.LENGTH_LONG).show()
                            }
                        }
                        else if (isWishList&&wishListFlag) {
                            if (prefManager.id != 0) {
                                customProgressDialog.showProgressBar()
                                deleteWishList(productId, position!!)
                            } else {
                                Toast.makeText(requireContext(), "Please Login..", Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
                recyclerViewMenuProduct.adapter = productAdapter
                // Also hides the bar shown by getWishList, since this observer runs only after the
                // wishlist answer.
                customProgressDialog.hideProgressBar()
            }
    }

    /** The heart of the row that was tapped. */
    private fun wishListIcon(position: Int): AppCompatImageView? =
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMenuProduct)
            .findViewHolderForAdapterPosition(position)?.itemView?.findViewById(R.id.imageViewWishList)

    /**
     * Deletion is done by cart id, looked up in shoppingCarts, so it needs the list to hold this
     * product's entry. The heart is emptied only when the answer's message is "success"; otherwise
     * it is filled again and the server's text is shown.
     */
    fun deleteWishList(productId: Int?,position: Int) {
        apiHandler?.deleteCartItem(
            productId?.let { getCartId(it) }.toString(),
            {
                customProgressDialog.hideProgressBar()
            },
            {
                customProgressDialog.hideProgressBar()
                if (it?.message.equals("success")) {
                    wishListIcon(position)
                        ?.setImageResource(R.drawable.ic_un_active_wishlist)
                    Toast.makeText(requireContext(), it?.responsemsg?.responseResult, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(requireContext(), it?.responsemsg?.responseResult, Toast.LENGTH_LONG).show()
                    wishListIcon(position)
                        ?.setImageResource(R.drawable.ic_active_wishlist)
                }
            })
    }


    /**
     * The first callback handles failure and empties the heart; the second fills it and reloads
     * the wishlist. Nothing is sent when productId is null.
     */
    fun addWishList(productId: Int?, position: Int) {
        productId?.let {
            ApiHandler(requireContext(), PrefManager(requireContext())).addToWishList(
                1,
                1,
                productId,
                {
                    customProgressDialog.hideProgressBar()
                    Toast.makeText(requireContext(), "Something went wrong", Toast.LENGTH_LONG).show()
                    wishListIcon(position)
                        ?.setImageResource(R.drawable.ic_un_active_wishlist)
                },
                {
                    customProgressDialog.hideProgressBar()
                    Toast.makeText(requireContext(), "Added to Wishlist successfully", Toast.LENGTH_LONG).show()
                    // The new entry's cart_id is needed for a later delete on this row.
                    apiHandler?.wishList(prefManager.id.toString(), {}, { shoppingCarts = it.shoppingCarts })
                    wishListIcon(position)
                        ?.setImageResource(R.drawable.ic_active_wishlist)
                })
        }
    }

    /**
     * Asks for the product's details to decide between adding straight to the cart and opening the
     * options popup. The progress bar is hidden when the answer or the failure comes back.
     */
    fun checkAttribute(productId: Int) {
        apiHandler?.productDetails(
            productId.toString(),
            {
                customProgressDialog.hideProgressBar()
                Toast.makeText(requireContext(),"error msg",Toast.LENGTH_LONG).show()
            },
            { item ->
                customProgressDialog.hideProgressBar()
                item.products?.let {
                    if (it.isNotEmpty()){
                    // A product with no size, add-on or special request attribute is added at once
                    // with one item and an empty attribute array.
                    if (!it[0].hasSizeAttribute() && !it[0].hasAddOnsAttribute() && !it[0].hasAddOnsOneAttribute() && it[0].getSpecialRequestAttribute() == null) {
                        addToCart(productId, 1, JsonArray())
                    } else {
                        // Fresh lists so that values from a product opened earlier cannot carry
                        // over into this popup.
                        sizeElement = mutableListOf()
                        addOnsElement = mutableListOf()
                        addOnsOneElement = mutableListOf()
                        if (it[0].hasSizeAttribute()) {
                            sizeElement = it[0].sizeAttribute?.attribute_values as MutableList<ProductDetailsAttributeValues>
                            sizeMainId = it[0].sizeAttribute?.id.toString()
                        }
                        if (it[0].hasAddOnsAttribute()) {
                            addOnsElement = it[0].addOnsAttribute?.attribute_values as MutableList<ProductDetailsAttributeValues>
                            addOnsMainId = it[0].addOnsAttribute?.id.toString()
                        }
                        if (it[0].hasAddOnsOneAttribute()) {
                            addOnsOneElement = it[0].addOnsOneAttribute?.attribute_values as MutableList<ProductDetailsAttributeValues>
                            addOnsOneMainId = it[0].addOnsOneAttribute?.id.toString()
                        }
                        // Example: a product whose only size value is named "N/A", with no add-on
                        // values and no special request, skips every popup branch and is added
                        // directly, just like a product without attributes.
                        if (sizeElement.isNotEmpty() && !sizeElement[0].name.equals("N/A")) {
                            showPopup(item, productId)
                        } else if (addOnsElement.isNotEmpty()) {
                            showPopup(item, productId)
                        } else if (addOnsOneElement.isNotEmpty()) {
                            showPopup(item, productId)
                        } else if (it[0].getSpecialRequestAttribute() != null) {
                            showPopup(item, productId)
                        } else {
                            addToCart(productId, 1, JsonArray())
                        }
                    }
                }
            }
            })
    }

    /**
     * Builds the popup from the lists filled by checkAttribute and wires its controls to the
     * shared price and attribute fields. Nothing is sent until the add-to-cart text is tapped.
     */
    private fun showPopup(item: ProductDetailsDto?, productId: Int) {
        val view = layoutInflater.inflate(R.layout.add_to_cart_dialog, null)
        view.findViewById<AppCompatTextView>(R.id.textViewProductName).text = item?.products?.get(0)?.name
        if (item?.products?.get(0)?.getSpecialRequestAttribute() != null) {
            specialRequestMainId = item.products[0].getSpecialRequestAttribute()?.id.toString()
            view.findViewById<AppCompatEditText>(R.id.editTextInputRequest).visibility = View.VISIBLE
        } else {
            view.findViewById<AppCompatEditText>(R.id.editTextInputRequest).visibility = View.GONE
        }
        // A size list headed by "N/A" counts as no sizes, so the dropdown is hidden and the
        // product price is used.
        if (sizeElement.isNotEmpty() && sizeElement[0].name.equals("N/A")) {
            sizeElement.clear()
        }
        if (sizeElement.isNotEmpty()) {
            // The start price is the first real size; updateView then overwrites the text with the
            // full total.
            view.findViewById<AppCompatTextView>(R.id.textViewTotalPrice).text = sizeElement[0].cost.toString()
            price = sizeElement[0].cost!!.toFloat()
            updateView(view)
            // Inserting the "Select size" placeholder at index 0 moves the real sizes up by one,
            // which is why the placeholder branch below reads index 1.
            sizeElement.add(
                0,
                ProductDetailsAttributeValues(name = "Select size")
            )
            adapterSizeSize = SizeSpinAdapter(requireContext(), android.R.layout.simple_list_item_1, sizeElement, showCost = true, priceFirstRow = false)
            view.findViewById<AppCompatSpinner>(R.id.spinnerSize).adapter = adapterSizeSize
            view.findViewById<AppCompatSpinner>(R.id.spinnerSize).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        p0: AdapterView<*>?,
                        p1: View?,
                        p2: Int,
                        p3: Long
                    ) {
                        // Index 0 is the placeholder. Any other row sets the price from that size
                        // and replaces the recorded size pick.
                        val productDetailsAttributeValues = adapterSizeSize!!.getItem(p2)
                        if (p2 != 0) {
                            view.findViewById<AppCompatTextView>(R.id.textViewTotalPrice).text =
                                productDetailsAttributeValues.cost.toString()
                            price = productDetailsAttributeValues.cost!!.toFloat()
                            updateView(view)
                            // A new pick replaces the size picked before.
                            addOnsArrayMain.removeAll { it.id == sizeMainId.toString() }
                            addRemoveAttribute(productDetailsAttributeValues.id.toString(), sizeMainId.toString(), true)
                        } else {
                            // On the placeholder the price falls back to the first real size, the
                            // same as when the popup opened, and no size is sent. A Spinner also
                            // reports its first selection when it is laid out, so this branch runs
                            // once on opening.
                            price = sizeElement[1].cost!!.toFloat()
                            view.findViewById<AppCompatTextView>(R.id.textViewTotalPrice).text = sizeElement[1].cost.toString()
                            sizeJsonObject = null
                            updateView(view)
                            addOnsArrayMain.removeAll { it.id == sizeMainId.toString() }
                            addOnsArrayDuplicate.removeAll { it.id == sizeMainId.toString() }
                        }
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }
                }
            view.findViewById<ConstraintLayout>(R.id.layoutSizeDropDown).visibility = View.VISIBLE
        } else {
            price = item?.products?.get(0)?.price!!
            view.findViewById<ConstraintLayout>(R.id.layoutSizeDropDown).visibility = View.GONE
        }
        if (addOnsElement.isNotEmpty()) {
            // The checkbox label is the first add-on's name and its price adjustment, e.g. a name
            // with 1.5 shows as "name , 1.5".
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOns).text =
                addOnsElement[0].name + " , " + addOnsElement[0].price_adjustment
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOns).setOnCheckedChangeListener(
                object : RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                        if (p1) {
                            addRemoveAttribute(addOnsElement[0].id.toString(), addOnsMainId.toString(), true)
                            priceAddOns = addOnsElement[0].price_adjustment!!
                            updateView(view)
                        } else {
                            addRemoveAttribute(addOnsElement[0].id.toString(), addOnsMainId.toString(), false)
                            priceAddOns = 0.0F
                            updateView(view)
                        }
                    }

                    override fun onCheckedChanged(p0: RadioGroup?, p1: Int) {
                    }
                })
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOns).visibility = View.VISIBLE
        } else {
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOns).visibility = View.GONE
        }
        if (addOnsOneElement.isNotEmpty()) {
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOnsOne).text =
                addOnsOneElement[0].name + " , " + addOnsOneElement[0].price_adjustment
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOnsOne).setOnCheckedChangeListener(
                object : RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                        if (p1) {
                            addRemoveAttribute(addOnsOneElement[0].id.toString(), addOnsOneMainId.toString(), true)
                            priceAddOnsOne = addOnsOneElement[0].price_adjustment!!
                            updateView(view)
                        } else {
                            addRemoveAttribute(addOnsOneElement[0].id.toString(), addOnsOneMainId.toString(), false)
                            priceAddOnsOne = 0.0F
                            updateView(view)
                        }
                    }

                    override fun onCheckedChanged(p0: RadioGroup?, p1: Int) {
                    }
                })
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOnsOne).visibility = View.VISIBLE
        } else {
            view.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOnsOne).visibility = View.GONE
        }

        view.findViewById<AppCompatImageView>(R.id.imageViewCloseDialog).setOnClickListener {
            dialog.dismiss()
        }
        // The add-ons heading appears when at least one add-on checkbox is shown.
        if (addOnsElement.isNotEmpty() || addOnsOneElement.isNotEmpty()) {
            view.findViewById<AppCompatTextView>(R.id.texViewAttributes).visibility = View.VISIBLE
        } else {
            view.findViewById<AppCompatTextView>(R.id.texViewAttributes).visibility = View.GONE
        }
        view.findViewById<AppCompatTextView>(R.id.textViewAddToCart).setOnClickListener {
            // Example: a size group "12" with value "45" and a request text give
            // [{"id":"12","value":"45"},{"id":<special request id>,"value":<text>}]. A blank or
            // whitespace-only request adds nothing.
            val array = JsonArray()
            for (i in addOnsArrayMain.indices) {
                sizeJsonObject = JsonObject()
                sizeJsonObject!!.addProperty("id", addOnsArrayMain[i].id)
                sizeJsonObject!!.addProperty("value", addOnsArrayMain[i].value)
                array.add(sizeJsonObject)
            }
            val requestText = view.findViewById<AppCompatEditText>(R.id.editTextInputRequest).text.toString().trim()
            if (requestText.isNotEmpty()) {
                val jsonObject = JsonObject()
                jsonObject.addProperty("id", specialRequestMainId)
                jsonObject.addProperty("value", requestText)

                array.add(jsonObject)
            }
            addToCart(productId, productQuantity, array)
        }
        // The sheet cannot be dismissed by back or an outside tap; only the close icon or a
        // successful add closes it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        updateView(view)
        view.findViewById<AppCompatImageView>(R.id.textViewAdd).setOnClickListener {
            increaseQuantity(view)
        }

        view.findViewById<AppCompatImageView>(R.id.textViewRemove).setOnClickListener {
            decreaseQuantity(view)
        }
        dialog.setContentView(view)
        dialog.show()


    }

    /**
     * Used both for direct adds and from the popup. On failure the body's "responsemsg" is a JSON
     * string whose "ResponseResult" is shown. On success the add is logged to analytics with the
     * user's id, name and phone, the cart count is refreshed and the popup state is reset.
     */
    private fun addToCart(productId: Int, quantity: Int, attributJsonArray: JsonArray) {
        ApiHandler(requireContext(), PrefManager(requireContext())).addToCart(
            quantity,
            1,
            productId,
            attributJsonArray,
            {
                customProgressDialog.hideProgressBar()
                val json = JSONObject(it.toString())
                val responseMsg = JSONObject(json.getString("responsemsg"))
                Toast.makeText(requireContext(), responseMsg.getString("ResponseResult"), Toast.LENGTH_LONG).show()

            },
            {
                val bundle = Bundle()
                bundle.putString("UserId", (prefManager.id).toString())
                bundle.putString("UserName", (prefManager.userName).toString())
                bundle.putString("UserPhoneNo", (prefManager.mobile).toString())
                (requireActivity() as MainActivity).firebaseAnalytics.logEvent("AddtoCartFromProduct", bundle)
                getCart()
                dialog.dismiss()
                customProgressDialog.hideProgressBar()
                Toast.makeText(requireContext(), "Added to cart", Toast.LENGTH_LONG).show()
                removePrice()
            })
    }

    /**
     * On success it stores the number of cart entries in the shared cartCount, sets
     * cartCountCallOrNot and shows the count on the activity's badge. A failure leaves the count
     * unchanged.
     */
    fun getCart() {
        apiHandler?.cartList(
            prefManager.id.toString(),
            {

            },
            {
                if (it != null) {
                    cartCount = it.shoppingCarts.size
                    cartCountCallOrNot = true
                    (requireActivity() as MainActivity).textViewCartCount.text = cartCount.toString()
                }
            })
    }

    /**
     * Example: a size cost of 5.0 with one add-on at 1.5 and quantity 3 shows (5.0 + 1.5 + 0.0) ×
     * 3 = 19.5.
     */
    private fun updateView(view: View) {
        view.findViewById<AppCompatTextView>(R.id.textViewItemQuantity).text = productQuantity.toString()
        val totalPrice = (price + priceAddOns + priceAddOnsOne) * productQuantity
        view.findViewById<AppCompatTextView>(R.id.textViewTotalPrice).text = totalPrice.toString()
        if (productQuantity == 1) {
            view.findViewById<AppCompatImageView>(R.id.textViewRemove).isClickable = false
            view.findViewById<AppCompatImageView>(R.id.textViewRemove).isFocusable = false
        }
    }

    /**
     * Clears the popup's pricing and picks. The attribute group ids are left as they are and are
     * overwritten by the next product that has those attributes.
     */
    internal fun removePrice() {
        priceAddOns = 0.0F
        priceAddOnsOne = 0.0F
        price = 0.0F
        productQuantity = 1
        addOnsArrayDuplicate.clear()
        addOnsArrayMain.clear()

    }

    private fun increaseQuantity(view: View) {
        productQuantity += 1
        updateView(view)
        // Moving from 1 to 2 is the only step that re-enables the minus button, which was disabled
        // at 1.
        if (productQuantity == 2) {
            view.findViewById<AppCompatImageView>(R.id.textViewRemove).isClickable = true
            view.findViewById<AppCompatImageView>(R.id.textViewRemove).isFocusable = true
        }
    }

    private fun decreaseQuantity(view: View) {
        // Going from 2 to 1 disables minus again. At 1 the press does nothing, so the quantity
        // stays at least 1.
        if (productQuantity == 2) {
            productQuantity -= 1
            view.findViewById<AppCompatImageView>(R.id.textViewRemove).isClickable = false
            view.findViewById<AppCompatImageView>(R.id.textViewRemove).isFocusable = false
            updateView(view)
        } else if (productQuantity > 2) {
            productQuantity -= 1
            updateView(view)
        }
    }

    /**
     * Adding appends an (attribute group id, value id) pair. Removing drops from the duplicate
     * list the entries at the indexes where the main list holds the value, then copies the
     * duplicate back into the main list, so both lists end up equal.
     */
    fun addRemoveAttribute(id: String, mainId: String, addOrRemove: Boolean) {
        if (addOrRemove) {
            addOnsAttribute = AddOnsAttribute(mainId, id)
            addOnsArrayMain.add(addOnsAttribute)
            addOnsArrayDuplicate.clear()
            addOnsArrayDuplicate.addAll(addOnsArrayMain)
        } else {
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
     * Wishlist entries of the user, null until the first answer and replaced after each add.
     * hasWishList and getCartId search it by product id and return 0 when nothing matches.
     */
    var shoppingCarts: List<ShoppingCarts>? = null
    /**
     * Shows the progress bar, which productList's observer hides later. The product list is
     * observed on either outcome, so it still appears when the wishlist request fails.
     */
    fun getWishList() {
        customProgressDialog.showProgressBar()
        apiHandler?.wishList(
            prefManager.id.toString(),
            {
                productList()
            },
            {
                if (it != null) {
                    shoppingCarts = it.shoppingCarts
                }
                productList()
            })
    }

    fun hasWishList(productId: Int): Int {
        // Returns the matched product id rather than a Boolean, so callers compare the result with
        // the id they passed.
        return shoppingCarts?.find { it.product_id == productId }?.product_id ?: 0
    }
    fun getCartId(productId: Int): Int {
        return shoppingCarts?.find { it.product_id == productId }?.cart_id ?: 0
    }

    override fun onDestroyView() {
        // Cancels the product and wishlist requests still in flight with the view, since their
        // callbacks use it; onViewCreated requests both again. The progress bar they would have
        // hidden goes too.
        apiHandler?.cancelProductCall()
        // Runs before the superclass call, while the progress dialog can still be reached through
        // this fragment.
        customProgressDialog.hideProgressBar()
        super.onDestroyView()
    }
}
