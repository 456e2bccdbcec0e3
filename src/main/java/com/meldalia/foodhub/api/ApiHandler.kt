/*
 * Wraps the app's network requests in callback-style methods on one handler bound to a Context and
 * an optional PrefManager. A typical method checks connectivity, builds a JSON body or passes path
 * values, creates a call from ApiCall on the client that carries AuthorizationInterceptor, stores
 * it in a field and enqueues it with a callback that reports through the caller's error and
 * success lambdas. The fields let the cancel methods stop a screen's pending requests. Several
 * methods share one field, so a field only points at the latest call started through it. A few
 * methods cast the context to MainActivity to show and hide its progress dialog. Two methods use
 * the shared client with a whole URL instead.
 */
package com.meldalia.foodhub.api

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.isOnline
import com.meldalia.foodhub.model.Config
import com.meldalia.foodhub.model.address.CustomerAddressDto
import com.meldalia.foodhub.model.alloworder.AllowOrder
import com.meldalia.foodhub.model.bestsellers.Bestsellers
import com.meldalia.foodhub.model.cart.CartDto
import com.meldalia.foodhub.model.categories.Categories
import com.meldalia.foodhub.model.coupon.DiscountCouponsDto
import com.meldalia.foodhub.model.login.LoginDto
import com.meldalia.foodhub.model.login.SignUpDto
import com.meldalia.foodhub.model.order.OrderDto
import com.meldalia.foodhub.model.order.ordersend.PlaceOrderDto
import com.meldalia.foodhub.model.placeorder.ShippingMethodsDto
import com.meldalia.foodhub.model.product.Product
import com.meldalia.foodhub.model.product.ProductDetailsDto
import com.meldalia.foodhub.model.search.SearchDto
import com.meldalia.foodhub.utils.PrefManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Each instance has its own authorized client and the last call of each kind. prefManager supplies
 * the customer id and user name put into request bodies; when it is null those values become JSON
 * null or the text "null".
 */
class ApiHandler(internal val context: Context, var prefManager: PrefManager? = null) {

    companion object {
        /**
         * Built once for all instances, with no authorization interceptor and full body logging.
         * Only getConfig and orderAllow use it, each passing a whole URL to its call.
         */
        private val retrofit = Retrofit.Builder()
            .baseUrl(serverUrl("https://shop.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(
                OkHttpClient.Builder().addInterceptor(
                    HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
                ).readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS)
                    .build()
            ).build()
    }

    /**
     * Nullable, but it is assigned in init, so the ?. chains in the request methods reach create
     * on every instance built through the constructor.
     */
    private var retrofitWithAuthorization: Retrofit? = null

    /**
     * Each field keeps the most recent call so a cancel method can stop it. Assigning a new call
     * drops the old reference without cancelling it, so an earlier request of the same kind keeps
     * running.
     */
    private var bestsellers: Call<Bestsellers>? = null
    private var topPicker: Call<ProductDetailsDto>? = null
    private var product: Call<Product>? = null
    private var productDetailsDto: Call<ProductDetailsDto>? = null
    private var loginDto: Call<LoginDto>? = null
    private var regester: Call<JsonObject>? = null
    /**
     * Shared by addToCart and addQuantityToCart, so the product cancel methods also stop a
     * quantity change.
     */
    private var addToCart: Call<CartDto>? = null
    /**
     * Shared by cartList and wishList: a wish list request replaces a pending cart request here,
     * and every cancel method that touches cartList also stops the wish list.
     */
    private var cartList: Call<CartDto>? = null
    private var addToWishList: Call<JsonObject>? = null
    private var addAddress: Call<JsonObject>? = null
    private var getAddress: Call<CustomerAddressDto>? = null
    private var shippingMethod: Call<ShippingMethodsDto>? = null
    private var discountCoupons: Call<List<DiscountCouponsDto>>? = null
    private var applyCoupon: Call<SignUpDto>? = null
    /**
     * Shared by deleteCartItem and reOrder, so cancelCartCall and cancelWishListCall also stop a
     * pending reorder.
     */
    private var deletCartItem: Call<SignUpDto>? = null
    /**
     * Shared by checkOut and getOrderDetails, so cancelOrderCall stops whichever of the two was
     * started last.
     */
    private var placeOrder: Call<OrderDto>? = null
    private var setPayment: Call<SignUpDto>? = null
    private var searchCall: Call<SearchDto>? = null
    private var categories: Call<Categories>? = null
    private var updateProfile: Call<SignUpDto>? = null
    private var configCall: Call<Config>? = null
    private var orderAllowCall: Call<AllowOrder>? = null

    /**
     * Runs per instance, so each handler builds its own OkHttp client, with 80-second timeouts
     * instead of the shared client's 60.
     */
    init {
        // Requests on this client carry passwords and tokens, so their bodies are not logged
        retrofitWithAuthorization = Retrofit.Builder()
            .baseUrl(serverUrl("https://shop.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(
                        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)
                    )
                    .addInterceptor(AuthorizationInterceptor())
                    .readTimeout(80, TimeUnit.SECONDS)
                    .connectTimeout(80, TimeUnit.SECONDS).build()
            ).build()
    }

    // home api call
    fun categoriesList(
        fields: String,
        error: (String) -> Unit,
        success: (Categories?) -> Unit
    ) {
        // Offline, error gets the no_internet text synchronously, no call is made and success is
        // not called. Past this check the context must be a MainActivity, because it is cast to
        // show the progress dialog and the cast throws ClassCastException otherwise.
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }
        (context as MainActivity).customProgressDialog.showProgressBar()
        // A fresh ApiCall proxy is created for every request; the fields are passed through
        // unchanged.
        categories = retrofitWithAuthorization?.create(ApiCall::class.java)?.getCategoriesList(fields)
        categories?.enqueue(object : Callback<Categories> {
            override fun onResponse(
                call: Call<Categories>,
                response: Response<Categories>
            ) {
                // The dialog is hidden before success runs. body() is passed for any HTTP status,
                // so a non-2xx reply reaches success as null rather than reaching error.
                context.customProgressDialog.hideProgressBar()
                success.invoke(response.body())
            }

            override fun onFailure(call: Call<Categories>, t: Throwable) {
                // Network failures report the generic error message; a cancelled call reports none.
                if (!call.isCanceled) error.invoke(context.getString(R.string.error_msg))
                // This runs whether or not the call was cancelled, so the dialog also closes when
                // a cancel method stops this request.
                context.customProgressDialog.hideProgressBar()
            }

        })
    }

    fun bestsSellersList(
        error: (String) -> Unit,
        success: (Bestsellers?) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }

        // No progress dialog is shown from this method, so it does not cast the context. The
        // response goes to BestsSellersListCallback together with this handler.
        bestsellers = retrofitWithAuthorization?.create(ApiCall::class.java)?.getBestsellersList()
        bestsellers?.enqueue(BestsSellersListCallback(success, error, this))
    }

    fun topPickerList(
        error: (String) -> Unit,
        success: (ProductDetailsDto) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }
        // Top picks are requested through getTopPickerList with true as its only argument.
        topPicker = retrofitWithAuthorization?.create(ApiCall::class.java)?.getTopPickerList(true)
        topPicker?.enqueue(TopPickerListCallback(success, error, this))
    }

    // category list api call
    fun productsList(
        categoryId: String,
        error: (String) -> Unit,
        success: (Product) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }

        // The category id is passed on as given; this method does not check it.
        product = retrofitWithAuthorization?.create(ApiCall::class.java)?.getProductsList(categoryId)
        product?.enqueue(ProductsListCallback(success, error, this))
    }

    // product detail api call
    fun productDetails(
        id: String,
        error: (String) -> Unit,
        success: (ProductDetailsDto) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }

        productDetailsDto = retrofitWithAuthorization?.create(ApiCall::class.java)?.getProductDetails(id)
        productDetailsDto?.enqueue(ProductDetailsCallback(success, error, this))
    }

    // login api call
    fun login(
        emailOrPhone: String,
        password: String,
        error: (String) -> Unit,
        success: (LoginDto) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }

        // A second login replaces loginDto without cancelling the first, so cancelLoginCall
        // reaches only the latest attempt.
        loginDto = retrofitWithAuthorization?.create(ApiCall::class.java)?.getLoginData(emailOrPhone, password)
        loginDto?.enqueue(LoginCallback(success, error, this))
    }

    // Registration
    fun registration(
        userFirstName: String,
        userLastName: String,
        userPhoneNo: String,
        userEmaiId: String,
        password: String,
        conformPassword: String,
        error: (JsonObject) -> Unit,
        success: (JsonObject) -> Unit
    ) {
        if (!context.isOnline()) {
            // The error lambda takes a JsonObject, not text, so offline this shows a long Toast
            // itself and returns without calling either lambda.
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show()
            return
        }
        // The body is nested as {"customer": {...}} and carries both password fields plus a
        // role_ids array holding the single value 3. The two passwords are sent without being
        // compared here.
        val roles = JsonArray()
        roles.add(3)
        val jsonObject = JsonObject()
        jsonObject.addProperty("first_name", userFirstName)
        jsonObject.addProperty("last_name", userLastName)
        jsonObject.addProperty("phone_number", userPhoneNo)
        jsonObject.addProperty("email", userEmaiId)
        jsonObject.addProperty("password", password)
        jsonObject.addProperty("confirm_password", conformPassword)
        jsonObject.add("role_ids", roles)
        val userDetails = JsonObject()
        userDetails.add("customer", jsonObject)

        regester = retrofitWithAuthorization?.create(ApiCall::class.java)?.userRegister(userDetails)
        // RegistrationCallback takes error before success, the reverse of most callbacks in this
        // class.
        regester?.enqueue(RegistrationCallback(error, success, this))
    }

    // add to cart api call
    fun addToCart(
        quantity: Int,
        shopping_cart_type: Int,
        product_id: Int?,
        attributesArray: JsonArray,
        error: (JsonObject) -> Unit,
        success: (CartDto) -> Unit
    ) {
        // Builds {"shopping_cart_item": {quantity, shopping_cart_type, product_id, customer_id,
        // product_attributes}}. A null product_id or PrefManager gives JSON null for that field.
        // There is no online check here, so a request made offline ends in onFailure, and the
        // context must still be a MainActivity.
        val jsonObject = JsonObject()
        jsonObject.addProperty("quantity", quantity)
        jsonObject.addProperty("shopping_cart_type", shopping_cart_type)
        jsonObject.addProperty("product_id", product_id)
        jsonObject.addProperty("customer_id", prefManager?.id)
        jsonObject.add("product_attributes", attributesArray)
        val cartItemJson = JsonObject()
        cartItemJson.add("shopping_cart_item", jsonObject)
        (context as MainActivity).customProgressDialog.showProgressBar()
        addToCart = retrofitWithAuthorization?.create(ApiCall::class.java)?.addToCart(cartItemJson)
        addToCart?.enqueue(object : Callback<CartDto> {
            override fun onResponse(call: Call<CartDto>, response: Response<CartDto>) {
                // Success needs exactly 200. A 201 counts as isSuccessful but falls to the else
                // branch, where errorBody() is null for a successful response, so error gets
                // errorObject(null). A 200 with an empty body calls neither lambda but still hides
                // the dialog.
                if (response.isSuccessful && response.code() == 200) {
                    response.body()?.let { success.invoke(it) }
                    context.customProgressDialog.hideProgressBar()
                } else {
                    error.invoke(context.errorObject(response.errorBody()?.string()))
                    context.customProgressDialog.hideProgressBar()
                }
            }

            override fun onFailure(call: Call<CartDto>, t: Throwable) {
                Log.d("==================", "onfailuew $t")
                // Unless the call was cancelled, a transport failure is reported as
                // errorObject(null), the same value a 2xx code other than 200 produces.
                if (!call.isCanceled) error.invoke(context.errorObject(null))
                context.customProgressDialog.hideProgressBar()
            }

        })
    }

    // add quantity in cart api call
    fun addQuantityToCart(
        quantity: Int,
        shopping_cart_type: Int,
        product_id: Int,
        cartId: Int,
        attributesArray: JsonArray,
        error: (JsonObject) -> Unit,
        success: (CartDto) -> Unit
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("quantity", quantity)
        jsonObject.addProperty("shopping_cart_type", shopping_cart_type)
        jsonObject.addProperty("product_id", product_id)
        jsonObject.addProperty("customer_id", prefManager?.id)
        jsonObject.add("product_attributes", attributesArray)
        val cartItemJson = JsonObject()
        cartItemJson.add("shopping_cart_item", jsonObject)
        (context as MainActivity).customProgressDialog.showProgressBar()
        // Same body as addToCart, sent with the cart id turned into a string. It is stored in the
        // addToCart field, so cancelling a product screen also stops a quantity change.
        addToCart = retrofitWithAuthorization?.create(ApiCall::class.java)
            ?.addQuantityToCart(cartItemJson, cartId.toString())
        addToCart?.enqueue(object : Callback<CartDto> {
            override fun onResponse(call: Call<CartDto>, response: Response<CartDto>) {
                if (response.isSuccessful && response.code() == 200) {
                    response.body()?.let { success.invoke(it) }
                    context.customProgressDialog.hideProgressBar()
                } else {
                    // the error body can only be read once
                    val errorText = response.errorBody()?.string()
                    // Unlike addToCart, an empty or missing error body calls no lambda at all. A
                    // 201 reply therefore only hides the dialog.
                    if (!(errorText.isNullOrEmpty())) {
                        error.invoke(context.errorObject(errorText))
                    }
                    context.customProgressDialog.hideProgressBar()
                }
            }

            override fun onFailure(call: Call<CartDto>, t: Throwable) {
                Log.d("==================", "onfailuew $t")
                if (!call.isCanceled) error.invoke(context.errorObject(null))
                context.customProgressDialog.hideProgressBar()
            }

        })
    }

    // get cart api call
    fun cartList(
        userId: String,
        error: (String?) -> Unit,
        success: (CartDto?) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }

        // The user id is passed on as given. This call shares the cartList field with wishList.
        cartList = retrofitWithAuthorization?.create(ApiCall::class.java)?.getCartList(userId)
        cartList?.enqueue(CartListCallback(success, error, this))
    }

    // add to wish list  api call
    fun addToWishList(
        quantity: Int,
        shopping_cart_type: Int,
        product_id: Int,
        error: (JsonObject) -> Unit,
        success: (JsonObject) -> Unit
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("quantity", quantity)
        jsonObject.addProperty("shopping_cart_type", shopping_cart_type)
        jsonObject.addProperty("product_id", product_id)
        jsonObject.addProperty("customer_id", prefManager?.id)
        val cartItemJson = JsonObject()
        cartItemJson.add("shopping_cart_item", jsonObject)
        // The body has the same shape as the cart body but without product_attributes. There is no
        // online check or progress dialog here.
        addToWishList = retrofitWithAuthorization?.create(ApiCall::class.java)?.addToWishList(cartItemJson)
        addToWishList?.enqueue(AddToWishListCallback(error, success, this))
    }

    // add to address api call
    fun addAddress(
        first_name: String,
        last_name: String,
        email: String,
        company: String,
        country_id: Int,
        country: String,
        state_province_id: Int,
        city: String,
        address1: String,
        address2: String,
        zip_postal_code: String,
        phone_number: String,
        fax_number: String,
        error: (JsonObject) -> Unit,
        success: (JsonObject) -> Unit
    ) {
        // Builds {"customeraddress": {"customerid": id, "address": {...}}}. Every address field is
        // sent as given, including empty strings, and the country and state ids are sent as
        // numbers.
        val address = JsonObject()
        address.addProperty("first_name", first_name)
        address.addProperty("last_name", last_name)
        address.addProperty("email", email)
        address.addProperty("company", company)
        address.addProperty("country_id", country_id)
        address.addProperty("country", country)
        address.addProperty("state_province_id", state_province_id)
        address.addProperty("city", city)
        address.addProperty("address1", address1)
        address.addProperty("address2", address2)
        address.addProperty("zip_postal_code", zip_postal_code)
        address.addProperty("phone_number", phone_number)
        address.addProperty("fax_number", fax_number)
        val customerAddress = JsonObject()
        customerAddress.addProperty("customerid", prefManager?.id)
        customerAddress.add("address", address)
        val customerAddressDtoJson = JsonObject()
        customerAddressDtoJson.add("customeraddress", customerAddress)

        addAddress = retrofitWithAuthorization?.create(ApiCall::class.java)?.addAddress(customerAddressDtoJson)
        addAddress?.enqueue(AddAddressCallback(error, success, this))
    }

    // get address api call
    fun getAddress(
        id: String,
        error: (String?) -> Unit,
        success: (CustomerAddressDto) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }

        getAddress = retrofitWithAuthorization?.create(ApiCall::class.java)?.getAddress(id)
        getAddress?.enqueue(GetAddressCallback(success, error, this))
    }

    // get limit api call
    fun getLimit(
        userId: String,
        addressId: String,
        error: (String?) -> Unit,
        success: (ShippingMethodsDto) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }

        // Stored in shippingMethod, which both cancelGetAddressCall and cancelOrderCall stop.
        shippingMethod = retrofitWithAuthorization?.create(ApiCall::class.java)?.getLimit(userId, addressId)
        shippingMethod?.enqueue(GetLimitCallback(success, error, this))
    }

    // get coupons api call
    fun getCoupons(
        error: (String?) -> Unit,
        success: (List<DiscountCouponsDto>) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }
        // Takes no arguments; the callback's success lambda receives the whole coupon list.
        discountCoupons = retrofitWithAuthorization?.create(ApiCall::class.java)?.getCoupons()
        discountCoupons?.enqueue(GetCouponsCallback(success, error, this))
    }

    // apply coupon api call
    fun applyCoupon(
        userId: String,
        couponCode: String,
        error: (String?) -> Unit,
        success: (SignUpDto) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }

        // The user id and coupon code are passed on unchanged; the result type is SignUpDto, the
        // same type used for delete and payment replies.
        applyCoupon = retrofitWithAuthorization?.create(ApiCall::class.java)
            ?.applyCoupon(userId, couponCode)
        applyCoupon?.enqueue(ApplyCouponCallback(success, error, this))
    }

    // get wish list  api call
    fun wishList(
        userId: String,
        error: (String) -> Unit,
        success: (CartDto) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }

        // Stored in cartList rather than a field of its own, so any cancel that touches cartList
        // also stops this request.
        cartList = retrofitWithAuthorization?.create(ApiCall::class.java)?.getWishList(userId)
        cartList?.enqueue(WishListCallback(success, error, this))
    }

    // delete cart item api cal
    fun deleteCartItem(
        cartItemId: String,
        error: (String?) -> Unit,
        success: (SignUpDto?) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }

        // The cart item id goes to cartDelete as a string. The field is shared with reOrder.
        deletCartItem = retrofitWithAuthorization?.create(ApiCall::class.java)?.cartDelete(cartItemId)
        deletCartItem?.enqueue(DeleteCartItemCallback(success, error, this))
    }

    // order place api call
    fun checkOut(
        placeOrderDto: PlaceOrderDto,
        error: (JsonObject) -> Unit,
        success: (OrderDto) -> Unit
    ) {

        // There is no online check here, so offline the failure comes back through
        // CheckOutCallback. The PlaceOrderDto goes to the converter as is.
        placeOrder = retrofitWithAuthorization?.create(ApiCall::class.java)?.checkOut(placeOrderDto)
        placeOrder?.enqueue(CheckOutCallback(error, success, this))
    }

    // set payment api call
    fun setPaymentType(
        error: (String) -> Unit,
        success: (SignUpDto) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }

        // The customer id is turned into text; with a null PrefManager or id, toString gives
        // "null", and that text is sent as the id. The payment type is always "Cash".
        setPayment = retrofitWithAuthorization?.create(ApiCall::class.java)
            ?.setPaymentMethod(prefManager?.id.toString(), "Cash")
        setPayment?.enqueue(SetPaymentTypeCallback(success, error, this))
    }

    // get order details api call
    fun getOrderDetails(
        userId: String,
        error: (String) -> Unit,
        success: (OrderDto) -> Unit
    ) {

        // Also stored in placeOrder and also made without an online check. CheckOutCallback and
        // GetOrderDetailsCallback both take error first.
        placeOrder = retrofitWithAuthorization?.create(ApiCall::class.java)?.getOrderHistory(userId)
        placeOrder?.enqueue(GetOrderDetailsCallback(error, success, this))
    }

    // get search api call
    fun getSearchList(
        searchItem: String?,
        error: (String) -> Unit,
        success: (SearchDto) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }

        // searchItem!! throws NullPointerException for null input once the online check has
        // passed. The second argument lists the fields requested: id, name, images and price.
        searchCall = retrofitWithAuthorization?.create(ApiCall::class.java)
            ?.getSearchResule(searchItem!!, "id,name,images,price")
        searchCall?.enqueue(GetSearchListCallback(success, error, this))
    }

    // update profile api call
    fun updateProfile(
        first_name: String,
        last_name: String,
        email: String,
        phone_number: String,
        error: (JsonObject) -> Unit,
        success: (SignUpDto) -> Unit
    ) {
        // date_of_birth and gender are always sent as empty strings, active as true and deleted as
        // false. The user name comes from PrefManager, not from the arguments.
        val customer = JsonObject()
        customer.addProperty("first_name", first_name)
        customer.addProperty("last_name", last_name)
        customer.addProperty("username", prefManager?.userName)
        customer.addProperty("email", email)
        customer.addProperty("date_of_birth", "")
        customer.addProperty("gender", "")
        customer.addProperty("active", true)
        customer.addProperty("deleted", false)
        customer.addProperty("phone_number", phone_number)
        val customerDtoJson = JsonObject()
        customerDtoJson.add("customer", customer)
        // The customer id in the path is built the same way as in setPaymentType, so a null
        // PrefManager sends "null". There is no online check here.
        updateProfile = retrofitWithAuthorization?.create(ApiCall::class.java)
            ?.updateProfile(prefManager?.id.toString(), customerDtoJson)
        updateProfile?.enqueue(UpdateProfileCallback(error, success, this))
    }

    // reOrder api call
    fun reOrder(
        orderId: String,
        error: (String) -> Unit,
        success: (SignUpDto) -> Unit
    ) {
        if (!context.isOnline()) {
            error.invoke(context.getString(R.string.no_internet))
            return
        }

        // Stored in deletCartItem, so cancelling cart or wish list calls also cancels a reorder.
        deletCartItem = retrofitWithAuthorization?.create(ApiCall::class.java)
            ?.reOrder(orderId)
        deletCartItem?.enqueue(ReOrderCallback(success, error, this))
    }

    fun getConfig(config: (Config?) -> Unit) {
        // Uses the shared client, passing the whole URL through serverUrl. There is no online
        // check and no error lambda, so config receives only what GetConfigCallback hands it.
        configCall = retrofit.create(ApiCall::class.java)
            .getConfig(serverUrl("https://your-project-id-default-rtdb.firebaseio.com/.json/?print=pretty"))
        configCall?.enqueue(GetConfigCallback(config))
    }

    fun orderAllow(config: (AllowOrder) -> Unit) {
        // Same pattern as getConfig: shared client, full URL through serverUrl, no online check.
        // The only lambda goes to OrderAllowCallback.
        orderAllowCall = retrofit.create(ApiCall::class.java)
            .getOrderAllow(serverUrl("http://manager.shop.example/api/BookingTime"))
        orderAllowCall?.enqueue(OrderAllowCallback(config))
    }

    /**
     * Retrofit reports a cancelled call through onFailure; the callbacks hand a cancelled call to
     * neither handler. Null fields are skipped. Since cartList is shared, this also cancels a
     * pending wish list request.
     */
    fun cancelHomeCall() {
        topPicker?.cancel()
        cartList?.cancel()
    }

    fun cancelCartCall() {
        // Because deletCartItem and cartList are shared, this also stops a pending reorder or wish
        // list request.
        discountCoupons?.cancel()
        applyCoupon?.cancel()
        deletCartItem?.cancel()
        cartList?.cancel()
    }

    fun cancelWishListCall() {
        // cartList may hold either a cart or a wish list call, whichever was started last.
        cartList?.cancel()
        deletCartItem?.cancel()
    }

    fun cancelSearchCall() {
        // bestsellers is started by bestsSellersList but is cancelled only here, together with the
        // search call.
        bestsellers?.cancel()
        searchCall?.cancel()
    }

    fun cancelCategoriesCall() {
        categories?.cancel()
    }

    fun cancelProductCall() {
        // addToCart may hold a quantity change from addQuantityToCart rather than an add.
        product?.cancel()
        addToCart?.cancel()
        cartList?.cancel()
        addToWishList?.cancel()
    }

    fun cancelProductDetailsCall() {
        // Cancels the same four fields as cancelProductCall, with productDetailsDto in place of
        // product.
        productDetailsDto?.cancel()
        cartList?.cancel()
        addToCart?.cancel()
        addToWishList?.cancel()
    }

    fun cancelRegCall() {
        regester?.cancel()
    }

    fun cancelLoginCall() {
        loginDto?.cancel()
    }

    fun cancelAddAddressCall() {
        addAddress?.cancel()
    }

    fun cancelGetAddressCall() {
        // shippingMethod is cancelled both here and in cancelOrderCall.
        getAddress?.cancel()
        shippingMethod?.cancel()
    }

    fun cancelOrderCall() {
        // placeOrder holds either a checkout or an order history call, whichever was started last.
        placeOrder?.cancel()
        shippingMethod?.cancel()
    }

    fun cancelPaymentCall() {
        setPayment?.cancel()
    }

    fun cancelUpdateProfileCall() {
        updateProfile?.cancel()
    }
}
