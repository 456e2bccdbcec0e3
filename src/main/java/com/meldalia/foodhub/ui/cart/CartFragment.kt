/*
 * Shows the user's basket and lets them change it. onActivityCreated loads the cart and the coupon
 * list through ApiHandler, fills a CartItemAdapter and the totals panel, and sends each row action
 * (delete, plus, minus, size change) to a cart request; quantity and size requests reload the cart
 * with getCart when they succeed. A plus tap on a product with options opens an add-or-repeat
 * sheet. There, "repeat" raises the line's quantity, and "add new" opens a second sheet that
 * builds a fresh set of options and posts it with addToCart. That second sheet keeps its state in
 * fragment fields, which removePrice resets after a close or a successful add.
 */
package com.meldalia.foodhub.ui.cart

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
import androidx.constraintlayout.widget.Group
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blisbelly.restaurant.BaseFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.allowOrderOrNot
import com.meldalia.foodhub.allowOrderOrNotMSG
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.model.cart.CartOrderTotal
import com.meldalia.foodhub.model.cart.ShoppingCarts
import com.meldalia.foodhub.model.coupon.DiscountCouponsDto
import com.meldalia.foodhub.model.product.AddOnsAttribute
import com.meldalia.foodhub.model.product.ProductDetailsAttributeValues
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.ui.product.SizeSpinAdapter
import com.meldalia.foodhub.utils.CustomProgressDialog
import com.meldalia.foodhub.utils.PrefManager
import org.json.JSONObject
import java.text.NumberFormat

class CartFragment : BaseFragment() {

    /**
     * Totals block from the latest cart answer. It is written by getCart's success callback and
     * read there to fill the totals panel.
     */
    var cartOrderTotal: CartOrderTotal? = null
    /**
     * Cart lines from the latest cart answer. The place-order check reads this list's size and its
     * first line's product_id.
     */
    var shopingCartList: List<ShoppingCarts>? = null
    private lateinit var cartItemAdapter: CartItemAdapter
    private lateinit var couponListAdapter: CouponListAdapter
    /**
     * Filled by the success callback of getCoupons and null until then. couponDiscount submits
     * whatever this holds at the moment the sheet opens.
     */
    var couponsList: List<DiscountCouponsDto>? = null
    /**
     * Built in onActivityCreated. Any ?. call on it made before then does nothing. onDestroyView
     * uses it to cancel the cart call.
     */
    private var apiHandler: ApiHandler? = null
    private lateinit var customProgressDialog: CustomProgressDialog
    lateinit var prefManager: PrefManager
    var navController: NavController? = null
    /**
     * Rebuilt on each checkAttributeDialog call, so it exists only after the first plus tap on a
     * product with options.
     */
    lateinit var addOrRepeatDialog: BottomSheetDialog
    lateinit var dialogCoupon: BottomSheetDialog
    /**
     * These three lists hold the option values of the line being edited and are refilled on each
     * plus tap. sizeElement is a copy of the product's list. The two add-on lists are the
     * product's own lists cast to MutableList, and showPopup reads only their first element.
     */
    private var addOnsElement = mutableListOf<ProductDetailsAttributeValues>()
    private var addOnsOneElement = mutableListOf<ProductDetailsAttributeValues>()
    private var sizeElement = mutableListOf<ProductDetailsAttributeValues>()
    lateinit var addOnsAttribute: AddOnsAttribute
    /**
     * Picks made in the add-new sheet, one AddOnsAttribute per pick. Its id holds the attribute id
     * and its value holds the chosen value id; the Add to cart tap turns each pick into one JSON
     * object.
     */
    private var addOnsArrayMain = mutableListOf<AddOnsAttribute>()
    /**
     * Scratch copy used by addRemoveAttribute when removing. After each addRemoveAttribute call,
     * it and addOnsArrayMain hold the same items.
     */
    private var addOnsArrayDuplicate = mutableListOf<AddOnsAttribute>()
    /**
     * price, priceAddOns and priceAddOnsOne are the unit price and the two add-on surcharges of
     * the add-new sheet. updateView multiplies their sum by productQuantity.
     */
    var price = 0f
    var priceAddOns = 0f
    private var adapterSizeSize: SizeSpinAdapter? = null
    var priceAddOnsOne = 0f
    /**
     * Set by the Add to cart tap to the last attribute object it builds. The size spinner's
     * placeholder row sets it back to null.
     */
    var sizeJsonObject: JsonObject? = null
    /**
     * Attribute ids, not value ids, of the size, add-on and second add-on attributes, kept as
     * strings. They are set only when the tapped product has that attribute and are not cleared
     * between taps. sizeMainId is also how an earlier size pick is found in the pick lists.
     */
    var sizeMainId = ""
    var addOnsMainId = ""
    var addOnsOneMainId = ""
    /**
     * Quantity chosen in the add-new sheet. decreaseQuantity keeps it at 1 or more, and
     * removePrice sets it back to 1.
     */
    private var productQuantity = 1


    /**
     * Only inflates the layout. The view work is split between onViewCreated and
     * onActivityCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // PrefManager and the progress dialog are created here because onActivityCreated, which
        // runs after this, uses both.
        prefManager = PrefManager(requireContext())
        customProgressDialog = CustomProgressDialog(requireContext())
        setToolbarTitle(requireActivity(), "Basket",false)
        // Used only by the place-order branch of clickListener.
        navController = Navigation.findNavController(view)

    }

    /**
     * Wires the two click targets, starts the cart and coupon loads, then sets up the list.
     * getCart's success callback calls submitList on cartItemAdapter, which is assigned at the end
     * of this method, so that answer has to arrive after this method returns.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both views share clickListener, which tells them apart by view id.
        requireView().findViewById<ConstraintLayout>(R.id.layoutPlaceOrder).setOnClickListener(clickListener)
        requireView().findViewById<AppCompatTextView>(R.id.textViewCouponDiscountValue).setOnClickListener(clickListener)
        // Shows the address stored in preferences as it is. Nothing here reloads it later.
        requireView().findViewById<AppCompatTextView>(R.id.textViewAddress).text =
            prefManager.address
        apiHandler = ApiHandler(requireContext())
        getCart()
        getCouponList()
        val cartItemAddAdapter = CartItemAdapter()
        // The adapter reports each row action through four flags plus sizeIndex. The when takes
        // the first true flag in the order delete, plus, minus, size, so a call with several flags
        // set is handled as the earliest one.
        cartItemAddAdapter.setClickListener { shoppingCartUI, isDelete, isReqOpt, isRemove, isSize, sizeIndex ->
                when {
                    isDelete -> {
                        // The answer goes to the handler objects named here, not to getCart, so
                        // this method does not reload the list itself.
                        apiHandler?.deleteCartItem(shoppingCartUI.id.toString(), CartActivityCreatedCallback, CartActivityCreatedResultHandler(this@CartFragment))
                    }
                    // Plus tap. The three option lists are reset first so that the test below sees
                    // only this line's product and not the previous one.
                    isReqOpt -> {
                        sizeElement = mutableListOf()
                        addOnsElement = mutableListOf()
                        addOnsOneElement = mutableListOf()
                        if (shoppingCartUI.products?.hasSizeAttribute() == true) {
                            // A copy, because showPopup clears it or inserts a placeholder at index
                            // 0, and the line's own list also feeds the row's size spinner.
                            sizeElement =
                                shoppingCartUI.products?.sizeAttribute?.attribute_values!!.toMutableList()
                            sizeMainId = shoppingCartUI.products?.sizeAttribute?.id.toString()
                        }
                        if (shoppingCartUI.products?.hasAddOnsAttribute() == true) {
                            addOnsElement =
                                shoppingCartUI.products?.addOnsAttribute?.attribute_values as MutableList<ProductDetailsAttributeValues>
                            addOnsMainId = shoppingCartUI.products?.addOnsAttribute?.id.toString()
                        }
                        if (shoppingCartUI.products?.hasAddOnsOneAttribute() == true) {
                            addOnsOneElement =
                                shoppingCartUI.products?.addOnsOneAttribute?.attribute_values as MutableList<ProductDetailsAttributeValues>
                            addOnsOneMainId =
                                shoppingCartUI.products?.addOnsOneAttribute?.id.toString()
                        }

                        // Any real option (a size list not starting with "N/A", either add-on
                        // list, or a special request field) opens the add-or-repeat sheet;
                        // otherwise the line just gets one more. For example, sizes [N/A] with no
                        // add-ons and no special request go straight to increaseProductQuantity.
                        // itemAddDialog is created after the sheet is shown, but showPopup fills
                        // it only after a later tap on "add new".
                        if (sizeElement.size > 0 && sizeElement[0].name != "N/A") {
                            checkAttributeDialog(shoppingCartUI)
                            itemAddDialog =
                                BottomSheetDialog(
                                    requireContext(),
                                    R.style.TransparentDialog
                                )
                        } else if (addOnsElement.size > 0) {
                            checkAttributeDialog(shoppingCartUI)
                            itemAddDialog =
                                BottomSheetDialog(
                                    requireContext(),
                                    R.style.TransparentDialog
                                )
                        } else if (addOnsOneElement.size > 0) {
                            checkAttributeDialog(shoppingCartUI)
                            itemAddDialog =
                                BottomSheetDialog(
                                    requireContext(),
                                    R.style.TransparentDialog
                                )
                        } else if(shoppingCartUI.products?.specialRequestAttribute!=null) {
                            checkAttributeDialog(shoppingCartUI)
                            itemAddDialog =
                                BottomSheetDialog(
                                    requireContext(),
                                    R.style.TransparentDialog
                                )
                        } else {
                            // No options to choose, so the line's quantity goes up by one with its
                            // attributes unchanged.
                            increaseProductQuantity(shoppingCartUI)
                        }
                    }
                    isRemove -> {
                        // Sends the quantity minus one with the line's current attributes, so a
                        // line at quantity 1 sends 0. The quantity is read with !!, so a line must
                        // carry one.
                        updateCartItem(shoppingCartUI, shoppingCartUI.quantity!! - 1,existingAttributes(shoppingCartUI))
                    }
                    // Size change on the row. A product without a size attribute does nothing. The
                    // line's attributes are rebuilt in order: every stored attribute is copied
                    // except those named "Size", which are replaced by the new size object, and
                    // the object is appended if none was there. For example, [Size, Sauce] with
                    // the size at index 2 whose id is 15 gives [{id:sizeId, value:"15"}, Sauce].
                    // The quantity is sent unchanged.
                    isSize -> {
                        if(shoppingCartUI.products?.hasSizeAttribute()==true){
                        val sizeId = shoppingCartUI.products.sizeAttribute?.id.toString()
                        val listSize=shoppingCartUI.products.sizeAttribute?.attribute_values
                        val sizeJsonObject = JsonObject()
                        sizeJsonObject.addProperty("id", sizeId)
                        // sizeIndex is an index into the product's size values, not an id.
                        sizeJsonObject.addProperty("value", listSize?.get(sizeIndex)?.id.toString())
                        val jsonArray: JsonArray = if(shoppingCartUI.product_attributes!=null && shoppingCartUI.product_attributes.isNotEmpty()) {
                            val jsonArray = JsonArray()
                            var isSizePresent=false
                            for (i in 0 until shoppingCartUI.product_attributes.size) {
                                // Matched by attribute_name, not by attribute id.
                                if(shoppingCartUI.product_attributes[i].attribute_name=="Size") {
                                    jsonArray.add(sizeJsonObject)
                                    isSizePresent=true
                                }else{
                                    val attributeJsonObject = JsonObject()
                                    attributeJsonObject.addProperty("id", shoppingCartUI.product_attributes[i].id)
                                    attributeJsonObject.addProperty("value", shoppingCartUI.product_attributes[i].value)
                                    jsonArray.add(attributeJsonObject)
                                }
                            }
                            if(!isSizePresent)
                                jsonArray.add(sizeJsonObject)
                            jsonArray
                        }else{
                            val jsonArray = JsonArray()
                            jsonArray.add(sizeJsonObject)
                            jsonArray
                        }

                        // The size branch shares updateCartItem with plus and minus, so the list
                        // and totals come back from the server through getCart.
                        updateCartItem(shoppingCartUI, shoppingCartUI.quantity!!, jsonArray)
                        }
                    }
                }
        }
        cartItemAdapter = cartItemAddAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCart).apply {
            // The row adapter is attached only after its click callback is set, so every row it
            // binds reports to the handler above.
            layoutManager = LinearLayoutManager(context)
            adapter = cartItemAdapter
        }

    }

    /**
     * Turns a line's stored attributes into the request array of {id, value} objects, with each
     * value written as a string. A null line, or one with null or empty attributes, gives an empty
     * array. Plus and minus send this array so the line keeps its options.
     */
    fun existingAttributes(shoppingCarts: ShoppingCarts?): JsonArray {
        val attributeResult=JsonArray()
        if(shoppingCarts?.product_attributes!=null && shoppingCarts.product_attributes.isNotEmpty()){
            for (i in 0 until shoppingCarts.product_attributes.size) {
                val jsonObject = JsonObject()
                jsonObject.addProperty("id", shoppingCarts.product_attributes[i].id)
                jsonObject.addProperty("value", shoppingCarts.product_attributes[i].value.toString())
                attributeResult.add(jsonObject)
            }
        }
        return attributeResult
    }

    /**
     * Logs the increaseProductQuantity event with the user's id, name and phone from PrefManager,
     * then sends the quantity plus one with the line's current attributes. The cast to
     * MainActivity throws if another activity hosts this fragment.
     */
    private fun increaseProductQuantity(shoppingCartUI: ShoppingCarts) {
        val bundle = Bundle()
        bundle.putString("PageOpen", "CartPage")
        bundle.putString("UserId",prefManager.id.toString())
        bundle.putString("UserName",prefManager.userName.toString())
        bundle.putString("UserPhoneNo",prefManager.mobile.toString())
        (requireActivity() as MainActivity).firebaseAnalytics
            .logEvent("increaseProductQuantity", bundle)
        updateCartItem(shoppingCartUI, shoppingCartUI.quantity!! + 1,existingAttributes(shoppingCartUI))
    }

    /**
     * Shows the progress dialog, then asks for this user's cart. The first lambda shows the
     * empty-cart group and hides the main layout. The second gets the cart answer; a null answer
     * only hides the progress dialog.
     */
    fun getCart() {
        customProgressDialog.showProgressBar()
        apiHandler?.cartList(prefManager.id.toString(), {
            requireView().findViewById<Group>(R.id.groupCartEmpty).visibility = View.VISIBLE
            requireView()
                .findViewById<ConstraintLayout>(R.id.layoutCartMain).visibility = View.GONE
            customProgressDialog.hideProgressBar()
        }, {
            if (it != null) {
                (requireActivity() as MainActivity).textViewCartCount.text =
                    it.shoppingCarts.size.toString()
                cartOrderTotal = it.order_total
                shopingCartList = it.shoppingCarts
                cartItemAdapter.submitList(it.shoppingCarts)
                // The delivery time shown is the largest time across the lines. For each line
                // whose product has a times attribute, the first value's name is parsed with the
                // default locale's NumberFormat and truncated to Int. parse reads only the leading
                // number, so "30 mins" gives 30. Names "20" and "35.5" (in a locale with "." as
                // decimal point) show "35Min", and a cart with no timed lines shows "0Min".
                val list=ArrayList<Int>()
                for (i in 0 until it.shoppingCarts.size) {
                    if(it.shoppingCarts[i].products?.timesAttribute!=null)
                        list.add(NumberFormat.getInstance().parse(it.shoppingCarts[i].products?.timesAttribute?.attribute_values?.get(0)?.name).toInt())
                }
                val maxVal=list.maxOrNull() ?: 0
                requireView().findViewById<AppCompatTextView>(R.id.textViewWithinTime).text = "${maxVal}Min"

                // An answer with zero lines still counts as success but switches to the empty-cart
                // state.
                if (it.shoppingCarts.size > 0) {
                    requireView().findViewById<Group>(R.id.groupCartEmpty).visibility =
                        View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.layoutCartMain).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<Group>(R.id.groupCartEmpty).visibility =
                        View.VISIBLE
                    requireView()
                        .findViewById<ConstraintLayout>(R.id.layoutCartMain).visibility = View.GONE
                }
                // The totals are shown exactly as the server sent them, with no formatting or
                // arithmetic here.
                requireView().findViewById<AppCompatTextView>(R.id.textViewBasketTotalValue).text =
                    cartOrderTotal?.sub_total
                requireView().findViewById<AppCompatTextView>(R.id.textViewTotalGrandValue).text =
                    cartOrderTotal?.order_total
                requireView().findViewById<AppCompatTextView>(R.id.textViewDeliveryValue).text =
                    cartOrderTotal?.shipping
                // Only the first tax rate is shown. With an empty tax_rates list the tax views
                // keep their earlier text. The !! means tax_rates, and the totals block itself,
                // must be present in every answer.
                if (cartOrderTotal?.tax_rates?.size!! > 0) {
                    requireView().findViewById<AppCompatTextView>(R.id.textViewTax).text =
                        "Tax(" + cartOrderTotal?.tax_rates!![0].rate + "%)"
                    requireView().findViewById<AppCompatTextView>(R.id.textViewTaxValue).text =
                        cartOrderTotal?.tax_rates!![0].value
                }
                // The same view shows the discount or the "Apply Promo Code" prompt, and in both
                // cases a tap on it opens the coupon sheet.
                if (cartOrderTotal?.sub_total_discount!=null) {
                    requireView().findViewById<AppCompatTextView>(R.id.textViewCouponDiscountValue).text =
                        cartOrderTotal?.sub_total_discount
                } else {
                    requireView().findViewById<AppCompatTextView>(R.id.textViewCouponDiscountValue).text =
                        "Apply Promo Code"
                }
            }
            customProgressDialog.hideProgressBar()
        })
    }

    /**
     * Runs once per onActivityCreated. Taps made before this answers open a sheet with no coupons.
     */
    fun getCouponList(){
        apiHandler?.getCoupons(CartGetCouponListCallback, {
            couponsList=it
        })
    }

    /**
     * Builds a new sheet on each tap from the coupons loaded by getCouponList. Picking a coupon
     * closes the sheet first, then asks the server to apply that coupon to this user's cart.
     * Cancelling is turned off, so only a pick or the close icon dismisses the sheet.
     */
    private fun couponDiscount() {
        dialogCoupon = BottomSheetDialog(requireContext(), R.style.TransparentDialog)
        val viewDialog: View = layoutInflater.inflate(R.layout.coupon_dialog, null)
        couponListAdapter = CouponListAdapter {
            dialogCoupon.dismiss()
            apiHandler?.applyCoupon(prefManager.id.toString(), it, CartCouponDiscountCallback, CartCouponDiscountResultHandler(this))
        }
        viewDialog.findViewById<RecyclerView>(R.id.recyclerViewCoupon).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = couponListAdapter
        }
        couponListAdapter.submitList(couponsList)
        dialogCoupon.setCancelable(false)
        viewDialog.findViewById<AppCompatImageView>(R.id.imageViewCloseDialog)
            .setOnClickListener {
                dialogCoupon.dismiss()
            }
        dialogCoupon.setContentView(viewDialog)
        dialogCoupon.show()
    }

    /**
     * Shared by the place-order layout and the coupon text, keyed on the tapped view's id.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.layoutPlaceOrder -> {
                // allowOrderOrNot and allowOrderOrNotMSG are shared flags outside this class. When
                // ordering is closed, the check below stops the tap with a toast.
                if(!allowOrderOrNot){
                    // Products 319 (as the only item) and 379 may be ordered even when ordering is closed
                    if(!((shopingCartList?.size==1 && shopingCartList?.get(0)?.product_id==319) || (shopingCartList?.get(0)?.product_id==379))) {
                        Toast.makeText(requireContext(),
                            allowOrderOrNotMSG
                            , Toast.LENGTH_LONG).show()
                        return@OnClickListener
                    }
                }
                // Reached when ordering is open or one of the listed exceptions holds.
                navController?.navigate(CartFragmentDirections.actionCartFragmentToAddressFragment())
            }
            R.id.textViewCouponDiscountValue -> couponDiscount()
        }
    }

    /**
     * Sends the new quantity and the attribute array for an existing line through a fresh
     * ApiHandler, always passing the constant 1 as the second argument. product_id and cart_id are
     * read with !!, so both must be set. On success it logs UpdateCartFromCartPage and calls
     * getCart, so the row and the totals show the server's numbers, not ones worked out here.
     */
    private fun updateCartItem(cartItem: ShoppingCarts, count: Int, jsonArray: JsonArray) {
        ApiHandler(
            requireContext(),
            PrefManager(requireContext())
        ).addQuantityToCart(count, 1, cartItem.product_id!!, cartItem.cart_id!!, jsonArray, CartUpdateCartItemCallback, {
            val bundle = Bundle()
            bundle.putString("PageOpen", "CartPage")
            bundle.putString("UserId",prefManager.id.toString())
            bundle.putString("UserName",prefManager.userName.toString())
            bundle.putString("UserPhoneNo",prefManager.mobile.toString())
            (requireActivity() as MainActivity).firebaseAnalytics
                .logEvent("UpdateCartFromCartPage", bundle)
            getCart()
        })
    }

    /**
     * Created by the plus branch right after checkAttributeDialog returns. showPopup fills and
     * shows it, so it must exist before "add new" is tapped.
     */
    lateinit var itemAddDialog: BottomSheetDialog
    /**
     * Fills the add-new sheet from the option lists set on the plus tap. The starting price is the
     * first real size's cost, or the product price when there are no real sizes. Each add-on
     * checkbox adds its price_adjustment. Picks build up in addOnsArrayMain, and Add to cart sends
     * them with any special request text and productQuantity as a new line.
     */
    private fun showPopup(shopinCarts: ShoppingCarts?) {
        val viewDialog: View = layoutInflater.inflate(R.layout.add_to_cart_dialog, null)
        viewDialog.findViewById<AppCompatTextView>(R.id.textViewProductName).text =
            shopinCarts?.products?.name
        var specialRequestId=""
        if(shopinCarts?.products?.specialRequestAttribute!=null){
            specialRequestId= shopinCarts?.products?.specialRequestAttribute?.id.toString()
            viewDialog.findViewById<AppCompatEditText>(R.id.editTextInputRequest).visibility=View.VISIBLE
        }else{
            viewDialog.findViewById<AppCompatEditText>(R.id.editTextInputRequest).visibility=View.GONE
        }
        // "N/A" as the first size means the product has no real sizes. Clearing the list sends it
        // to the product-price branch below.
        if (sizeElement.size > 0 && sizeElement[0].name == "N/A") {
            sizeElement.clear()
        }
        if (sizeElement.size > 0) {
            // The price is taken before the placeholder is inserted, while index 0 is still the
            // first real size.
            price = sizeElement[0].cost!!.toFloat()
            viewDialog.findViewById<AppCompatTextView>(R.id.textViewTotalPrice).text =
                sizeElement[0].cost.toString()
            updateView(viewDialog)
            // With the "Select size" row at index 0, real sizes start at index 1, and the
            // spinner's first position selects no size.
            sizeElement.add(
                0,
                ProductDetailsAttributeValues(
                    name = "Select size"
                )
            )
            adapterSizeSize = SizeSpinAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                sizeElement,
                showCost = true,
                priceFirstRow = false
            )
            viewDialog.findViewById<AppCompatSpinner>(R.id.spinnerSize).adapter = adapterSizeSize
            viewDialog.findViewById<AppCompatSpinner>(R.id.spinnerSize).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    // Position 0 goes back to the first real size's price and removes any size
                    // pick. Any other position prices that size and replaces the earlier size
                    // pick. For example, sizes costing 8 and 10 give [Select size, 8, 10]:
                    // position 2 sets the price to 10, and position 0 sets it to 8 with no size in
                    // the picks.
                    override fun onItemSelected(
                        adapter: AdapterView<*>?,
                        v: View?,
                        position: Int,
                        id: Long
                    ) {
                        val selectedSize = adapterSizeSize!!.getItem(position)
                        if (position != 0) {
                            price = selectedSize.cost!!.toFloat()
                            viewDialog.findViewById<AppCompatTextView>(R.id.textViewTotalPrice).text =
                                selectedSize.cost.toString()
                            updateView(viewDialog)
                            // A new pick replaces the size picked before.
                            addOnsArrayMain.removeAll { it.id == sizeMainId }
                            addRemoveAttribute(selectedSize.id.toString(), sizeMainId, true)
                        } else {
                            // sizeElement[1] is the first real size, the same price the sheet
                            // opened with.
                            price = sizeElement[1].cost!!.toFloat()
                            viewDialog.findViewById<AppCompatTextView>(R.id.textViewTotalPrice).text =
                                sizeElement[1].cost.toString()
                            sizeJsonObject = null
                            updateView(viewDialog)
                            addOnsArrayMain.removeAll { it.id == sizeMainId }
                            addOnsArrayDuplicate.removeAll { it.id == sizeMainId }
                        }
                    }

                    override fun onNothingSelected(adapter: AdapterView<*>?) {
                    }
                }
            viewDialog.findViewById<ConstraintLayout>(R.id.layoutSizeDropDown).visibility =
                View.VISIBLE
        } else {
            price = shopinCarts?.products?.price!!
            viewDialog.findViewById<ConstraintLayout>(R.id.layoutSizeDropDown).visibility =
                View.GONE
        }
        // Only the first value of each add-on list is offered, as one checkbox labelled "name ,
        // adjustment".
        if (addOnsElement.size > 0) {
            viewDialog.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOns).text =
                "${addOnsElement[0].name} , ${addOnsElement[0].price_adjustment}"
            viewDialog.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOns)
                .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener,
                    CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {}
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        if (isChecked) {
                            addRemoveAttribute(
                                addOnsElement[0].id.toString(),
                                addOnsMainId,
                                true
                            )
                            // Ticking adds the value's id to the picks, and unticking removes it
                            // by the same id. The surcharge is set to the adjustment or back to 0,
                            // never added up, so repeated toggles can't pile it up.
                            priceAddOns = (addOnsElement[0].price_adjustment!!)
                            updateView(viewDialog)
                        } else {
                            addRemoveAttribute(
                                addOnsElement[0].id.toString(),
                                addOnsMainId,
                                false
                            )
                            priceAddOns = 0.0.toFloat()
                            updateView(viewDialog)
                        }
                    }

                })
            viewDialog.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOns).visibility =
                View.VISIBLE
        } else {
            viewDialog.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOns).visibility = View.GONE
        }
        // The second add-on works like the first, with its own surcharge field and attribute id.
        if (addOnsOneElement.size > 0) {
            viewDialog.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOnsOne).text =
                "${addOnsOneElement[0].name} , ${addOnsOneElement[0].price_adjustment}"
            viewDialog.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOnsOne)
                .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener,
                    CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {}
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        if (isChecked) {
                            addRemoveAttribute(
                                addOnsOneElement[0].id.toString(),
                                addOnsOneMainId,
                                true
                            )
                            priceAddOnsOne =
                                (addOnsOneElement[0].price_adjustment!!)
                            updateView(viewDialog)
                        } else {
                            addRemoveAttribute(
                                addOnsOneElement[0].id.toString(),
                                addOnsOneMainId,
                                false
                            )
                            priceAddOnsOne = 0.0.toFloat()
                            updateView(viewDialog)
                        }
                    }

                })
            viewDialog.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOnsOne).visibility =
                View.VISIBLE
        } else {
            viewDialog.findViewById<AppCompatCheckBox>(R.id.checkBoxAddOnsOne).visibility =
                View.GONE
        }
        viewDialog.findViewById<AppCompatImageView>(R.id.imageViewCloseDialog)
            .setOnClickListener {
                // Clears prices, quantity and picks so the next sheet starts from nothing.
                removePrice()
                itemAddDialog.dismiss()
            }
        // The add-ons heading shows when either add-on checkbox is shown.
        if (addOnsElement.size > 0 || addOnsOneElement.size > 0) {
            viewDialog.findViewById<AppCompatTextView>(R.id.texViewAttributes).visibility =
                View.VISIBLE
        } else {
            viewDialog.findViewById<AppCompatTextView>(R.id.texViewAttributes).visibility =
                View.GONE
        }
        // Builds one {id, value} object per pick, in the order the picks were made. A size picked
        // and then reset to the placeholder is not sent. The special request text is trimmed and
        // added only when it is non-empty.
        viewDialog.findViewById<AppCompatTextView>(R.id.textViewAddToCart).setOnClickListener {
            val jsonArray = JsonArray()
            for (i in 0 until addOnsArrayMain.size) {
                val sizeJsonObject = JsonObject()
                sizeJsonObject.addProperty("id", addOnsArrayMain[i].id)
                sizeJsonObject.addProperty("value", addOnsArrayMain[i].value)
                // The field keeps the last object built in this loop.
                this.sizeJsonObject = sizeJsonObject
                jsonArray.add(this.sizeJsonObject)
            }
            if(shopinCarts?.products?.specialRequestAttribute!=null && viewDialog.findViewById<AppCompatEditText>(R.id.editTextInputRequest).text.toString().trim().isNotEmpty()){
                val jsonObject = JsonObject()
                jsonObject.addProperty("id", specialRequestId)
                jsonObject.addProperty("value", viewDialog.findViewById<AppCompatEditText>(R.id.editTextInputRequest).text.toString().trim())
                jsonArray.add(jsonObject)
            }
            val bundle = Bundle()
            bundle.putString("PageOpen", "CartPage")
            bundle.putString("UserId",prefManager.id.toString())
            bundle.putString("UserName",prefManager.userName.toString())
            bundle.putString("UserPhoneNo",prefManager.mobile.toString())
            (requireActivity() as MainActivity).firebaseAnalytics
                .logEvent("AddToCartFromCartPage", bundle)
            // Posts a new cart line for the same product instead of changing this line's quantity.
            addToCart(shopinCarts?.product_id, productQuantity, jsonArray)
        }
        // Shows the starting quantity and total before any pick is made.
        updateView(viewDialog)
        viewDialog.findViewById<AppCompatImageView>(R.id.textViewAdd).setOnClickListener {
            increaseQuantity(viewDialog)
        }
        viewDialog.findViewById<AppCompatImageView>(R.id.textViewRemove).setOnClickListener {
            decreaseQuantity(viewDialog)
        }
        // Cancelling and outside touches are turned off, so the sheet closes only through the
        // close icon or a successful add, and both paths reset the sheet state.
        itemAddDialog.setCancelable(false)
        itemAddDialog.setCanceledOnTouchOutside(false)
        itemAddDialog.setContentView(viewDialog)
        itemAddDialog.show()
    }

    /**
     * Posts a new line through a fresh ApiHandler with the constant 1 as the second argument. On
     * failure the error is read as JSON whose "responsemsg" field holds another JSON string, and
     * its "ResponseResult" is shown in a toast; the sheet stays open with its picks. On success
     * the cart reloads, the sheet closes and removePrice clears the sheet state.
     */
    private fun addToCart(productId: Int?, quantity: Int, attributJsonArray: JsonArray) {
        ApiHandler(requireContext(), PrefManager(requireContext())).addToCart(quantity, 1, productId
        ,attributJsonArray
            , {
                customProgressDialog.hideProgressBar()
                val errorBody = JSONObject(it.toString())
                val responseMsg = JSONObject(errorBody.getString("responsemsg"))
                Toast.makeText(requireContext(), responseMsg.getString("ResponseResult"), Toast.LENGTH_LONG).show()
            }, {
                getCart()
                itemAddDialog.dismiss()
                customProgressDialog.hideProgressBar()
                Toast.makeText(requireContext(), "Added to cart", Toast.LENGTH_LONG).show()
                removePrice()
            })
    }

    /**
     * Adding appends (mainId, id) to the picks, then copies them into the duplicate list. Removing
     * deletes from the duplicate each position whose value equals id, then copies the duplicate
     * back. For example, picks [(size, 12), (addon, 30)] with 30 removed give [(size, 12)]. Adding
     * the same id twice keeps both entries.
     */
    fun addRemoveAttribute(id: String, mainId: String, addOrRemove: Boolean) {
        if (addOrRemove) {
            addOnsAttribute = AddOnsAttribute(mainId,id)
            addOnsArrayMain.add(addOnsAttribute)
            addOnsArrayDuplicate.clear()
            addOnsArrayDuplicate.addAll(addOnsArrayMain)
        } else {
            for (i in 0 until addOnsArrayMain.size) {
                val value = addOnsArrayMain[i].value
                if (value == id) {
                    addOnsArrayDuplicate.removeAt(i)
                }
            }
            addOnsArrayMain.clear()
            addOnsArrayMain.addAll(addOnsArrayDuplicate)
        }
    }

    /**
     * Shows productQuantity and the total. For example, price 10 with add-ons 2 and 1.5 at
     * quantity 3 gives 40.5. At quantity 1 the minus icon is made unclickable; only
     * increaseQuantity makes it clickable again.
     */
    private fun updateView(view: View) {
        view.findViewById<AppCompatTextView>(R.id.textViewItemQuantity).text =
            productQuantity.toString()
        val totalPrice = (price + priceAddOns + priceAddOnsOne) * productQuantity
        view.findViewById<AppCompatTextView>(R.id.textViewTotalPrice).text =
        totalPrice.toString()
        if (productQuantity == 1) {
            view.findViewById<AppCompatImageView>(R.id.textViewRemove).isClickable = false
            view.findViewById<AppCompatImageView>(R.id.textViewRemove).isFocusable = false
        }
    }

    /**
     * Resets the sheet's prices, quantity and picks. The option lists and attribute ids are left
     * alone because the next plus tap refills them.
     */
    private fun removePrice() {
        priceAddOns = 0.0F
        priceAddOnsOne = 0.0F
        price = 0.0F
        productQuantity = 1
        addOnsArrayDuplicate.clear()
        addOnsArrayMain.clear()
    }

    /**
     * There is no upper limit. The minus icon is made clickable again only on the step from 1 to
     * 2, the point where the quantity can drop.
     */
    private fun increaseQuantity(view: View) {
        productQuantity += 1
        updateView(view)
        if (productQuantity == 2) {
            view.findViewById<AppCompatImageView>(R.id.textViewRemove).isClickable = true
            view.findViewById<AppCompatImageView>(R.id.textViewRemove).isFocusable = true
        }
    }

    /**
     * The quantity never drops below 1. At 1 nothing happens, and the step from 2 to 1 also makes
     * the minus icon unclickable.
     */
    private fun decreaseQuantity(view: View) {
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
     * Shows the add-or-repeat sheet for a line, with its size name, add-on names and line total.
     * Costs are found by matching the names stored on the line against the product's option lists.
     * "Add now" leads to the add-new sheet, and "repeat" adds one more of the same line.
     */
    private fun checkAttributeDialog(cartItem: ShoppingCarts?) {
        addOrRepeatDialog = BottomSheetDialog(requireContext(), R.style.TransparentDialog)
        val viewDialog: View = layoutInflater.inflate(R.layout.add_or_repeat_dialog, null)
        viewDialog.findViewById<AppCompatTextView>(R.id.textViewProductName).text =
            cartItem?.products?.name
        var productItemCost: Float
        // The unit cost depends on the product's sizes. With real sizes, it is the line's named
        // size or, when the line has none, the first size, or 0 when the list is empty. With sizes
        // starting "N/A" or no size attribute, it is the product price, and 0 when the line has no
        // product.
        if (cartItem?.products?.hasSizeAttribute() == true) {
            val productDetailSize = cartItem.products.sizeAttribute?.attribute_values
            if (productDetailSize?.get(0)?.name != "N/A") {
                if (cartItem.hasSizeAttribute() && !cartItem.sizeProductAttribute.isNullOrEmpty()) {
                    viewDialog.findViewById<AppCompatTextView>(R.id.textViewProductSizeName).text =
                        "Size --" + cartItem.sizeProductAttribute
                    // The line stores the size by name, so its cost is found by matching that name
                    // against the product's size values; a name the product no longer lists is
                    // priced as its first size.
                    val costObjIndex =
                        productDetailSize?.indexOfFirst { it.name == cartItem.sizeProductAttribute }?.coerceAtLeast(0)
                    productItemCost = productDetailSize?.get(costObjIndex!!)?.cost!!
                        .toFloat()
                } else {
                    if (productDetailSize!!.size <= 0) {
                        productItemCost = 0f
                    } else {
                        productItemCost = productDetailSize[0].cost!!.toFloat()
                    }
                }
            } else {
                productItemCost = cartItem.products.price!!
            }
        } else {
            productItemCost = cartItem?.products?.let { it.price!! } ?: 0f
        }
        var addOnsCost = 0F
        var addOnsTitle = ""
        // The add-on cost is the price_adjustment of the value named on the line. A name the
        // product no longer lists adds nothing.
        if (cartItem?.products?.hasAddOnsAttribute()==true) {
            val productDetailAddOns = cartItem.products.addOnsAttribute?.attribute_values
            if (cartItem.hasAddOnsAttribute() && !cartItem.addOnsProductAttribute.isNullOrEmpty()) {
                // An add-on the product no longer lists adds nothing.
                val costObjIndex =
                    productDetailAddOns?.indexOfFirst { it.name == cartItem.addOnsProductAttribute }
                // indexOfFirst returns -1 when the name is missing, and getOrNull(-1) gives null,
                // so the cost falls back to 0.
                addOnsCost = productDetailAddOns?.getOrNull(costObjIndex!!)?.price_adjustment ?: 0F
                addOnsTitle = cartItem.addOnsProductAttribute.toString()
            }
        }
        var addOnsOneCost = 0F
        var addOnsOneTitle = ""
        // The second add-on is priced the same way: a missing name adds 0 and leaves its title
        // empty.
        if (cartItem?.products?.hasAddOnsOneAttribute() == true) {
            val productDetailAddOnsOne = cartItem.products.addOnsOneAttribute?.attribute_values
            if (cartItem.hasAddOnsOneAttribute() && !cartItem.addOnsOneProductAttribute.isNullOrEmpty()) {
                val costObjIndex =
                    productDetailAddOnsOne?.indexOfFirst { it.name == cartItem.addOnsOneProductAttribute }
                addOnsOneCost =
                    productDetailAddOnsOne?.getOrNull(costObjIndex!!)?.price_adjustment ?: 0F
                addOnsOneTitle = cartItem.addOnsOneProductAttribute.toString()
            }
        }

        // The label is hidden only when both titles are empty. Otherwise both are joined with " ,
        // " even when one is empty, for example "Add on's :- Cheese , ".
        if (addOnsTitle.isEmpty() && addOnsOneTitle.isEmpty()) {
            viewDialog.findViewById<AppCompatTextView>(R.id.textViewProductAttributeName).visibility =
                View.GONE
        } else {
            viewDialog.findViewById<AppCompatTextView>(R.id.textViewProductAttributeName).text =
                "Add on's :- $addOnsTitle , $addOnsOneTitle"
            viewDialog.findViewById<AppCompatTextView>(R.id.textViewProductAttributeName).visibility =
                View.VISIBLE
        }
        // Priced as the cart row is: (unit + add-ons) x line quantity. For example, size cost 10,
        // quantity 3 and add-on 2 give 36.0.
        val totalProductCost =
            (productItemCost + addOnsCost + addOnsOneCost) * cartItem?.quantity!!
        viewDialog.findViewById<AppCompatTextView>(R.id.textViewProductPriceName).text =
            totalProductCost.toString()
        // Closes this sheet first, then runs the option test again to decide between the add-new
        // sheet and a plain quantity increase.
        viewDialog.findViewById<AppCompatTextView>(R.id.layoutAddNow).setOnClickListener {
            addOrRepeatDialog.dismiss()
            getDialogData(cartItem)
        }
        viewDialog.findViewById<AppCompatTextView>(R.id.layoutRepeatLast).setOnClickListener {
            addOrRepeatDialog.dismiss()
            // "Repeat" adds one more of the same line with the same attributes.
            increaseProductQuantity(cartItem!!)
        }
        viewDialog.findViewById<AppCompatImageView>(R.id.imageViewCloseDialog).setOnClickListener {
            addOrRepeatDialog.dismiss()
        }
        addOrRepeatDialog.setCancelable(false)
        addOrRepeatDialog.setCanceledOnTouchOutside(false)
        addOrRepeatDialog.setContentView(viewDialog)
        addOrRepeatDialog.show()
    }

    /**
     * Repeats the plus tap's test on the same option lists, so the outcome matches the one that
     * opened the add-or-repeat sheet. When no option applies it just adds one more, and nothing
     * happens when the line is null.
     */
    private fun getDialogData(shoppingCarts: ShoppingCarts?) {
        if (sizeElement.size > 0 && sizeElement[0].name != "N/A") {
            showPopup(shoppingCarts)
        } else if (addOnsElement.size > 0) {
            showPopup(shoppingCarts)
        } else if (addOnsOneElement.size > 0) {
            showPopup(shoppingCarts)
        }  else if (shoppingCarts?.products?.specialRequestAttribute!=null){
            showPopup(shoppingCarts)
        } else {
            shoppingCarts?.let { increaseProductQuantity(it) }
        }
    }


    /**
     * Network changes cause nothing on this screen.
     */
    override fun onNetworkChange(isNetworkAvailable: Boolean) {

    }

    /**
     * getCart's callbacks call requireView(), which throws once the view is gone, so the cart's
     * calls are cancelled with the view (onActivityCreated loads the cart and coupons again), and the
     * progress dialog that their answer would have hidden is hidden here.
     */
    override fun onDestroyView() {
        apiHandler?.cancelCartCall()
        customProgressDialog.hideProgressBar()
        super.onDestroyView()
    }

}
