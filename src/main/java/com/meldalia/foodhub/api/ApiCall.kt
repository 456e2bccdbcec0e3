/*
 * Declares the Retrofit endpoints the app calls on its shop backend, covering catalogue, login and
 * registration, cart and wishlist, addresses, checkout, coupons, search and order history. Each
 * method returns an unexecuted Call, so the caller decides whether to run it with execute or
 * enqueue and must do one of them before anything is sent. Request bodies are Gson JsonObjects
 * built by the caller, except checkOut, which takes a typed PlaceOrderDto. Relative paths resolve
 * against the base URL of the Retrofit instance. The @Url methods instead take their address from
 * the caller.
 */
package com.meldalia.foodhub.api

import com.google.gson.JsonObject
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
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiCall {

    @GET("api/categories")
    fun getCategoriesList(@Query("fields") fields:String): Call<Categories>

    @GET("api/bestsellers")
    fun getBestsellersList(): Call<Bestsellers>

    @GET("api/Product_Category_Mappings")
    fun getProductsList(@Query(value = "category_id") categoryId:String): Call<Product>

    /**
     * ids is sent as a single query value, so several ids must already be joined into one string
     * by the caller.
     */
    @GET("api/products")
    fun getProductDetails(@Query("ids") ids:String): Call<ProductDetailsDto>

    @GET
    fun getConfig(@Url url: String): Call<Config>

    @GET
    fun getOrderAllow(@Url url: String): Call<AllowOrder>

    @POST("api/customers")
    fun userRegister(@Body body: JsonObject): Call<JsonObject>

    @PUT("api/customers/{userId}")
    fun updateProfile(@Path("userId") userId:String, @Body body: JsonObject): Call<SignUpDto>

    @GET("api/shopping_cart_items/{id}")
    fun getCartList( @Path(value = "id") userId:String): Call<CartDto>

    @GET("api/wishlist_items/{userId}")
    fun getWishList( @Path(value = "userId") userId:String): Call<CartDto>

    /**
     * Retrofit converts the Boolean with toString, so the request carries featuredProducts=true or
     * featuredProducts=false.
     */
    @GET("api/products")
    fun getTopPickerList( @Query(value = "featuredProducts") featuredProducts:Boolean): Call<ProductDetailsDto>

    @POST("api/shopping_cart_items")
    fun addToCart( @Body body:JsonObject): Call<CartDto>

    @POST("api/wishlist_items")
    fun addToWishList( @Body body:JsonObject): Call<JsonObject>

    /**
     * Both values are inserted into the path as URL-encoded segments, so an empty string would
     * leave an empty segment.
     */
    @POST("api/setpaymentmethod/{userId}/{paymentType}")
    fun setPaymentMethod( @Path("userId") userId:String,
                          @Path("paymentType") paymentType:String
    ): Call<SignUpDto>

    /**
     * The argument named couponCode fills the {couponId} segment; the annotation, not the
     * parameter name, decides where it goes.
     */
    @POST("api/applydiscountcoupon/{userId}/{couponId}")
    fun applyCoupon( @Path("userId") userId:String,
                     @Path("couponId") couponCode:String
    ): Call<SignUpDto>

    @GET("api/login")
    fun getLoginData(@Query(value = "username") username:String,
                   @Query(value = "password") password:String): Call<LoginDto>

    @POST("api/address")
    fun addAddress( @Body body:JsonObject): Call<JsonObject>

    @GET("api/address/customer/{id}")
    fun getAddress( @Path("id") customerId:String): Call<CustomerAddressDto>

    @GET("api/checkout/shippingoptions/{userId}/{addressId}")
    fun getLimit( @Path("userId") userId:String,
                  @Path("addressId") addressId:String): Call<ShippingMethodsDto>

    @POST("api/orders")
    fun checkOut( @Body body: PlaceOrderDto): Call<OrderDto>

    /**
     * The response is expected to be a bare JSON array, which is why the type is a List rather
     * than a wrapper DTO.
     */
    @GET("api/discountcoupons")
    fun getCoupons(): Call<List<DiscountCouponsDto>>

    /**
     * encoded = true makes Retrofit send both values as given, so callers must percent-encode the
     * search text; a raw space or & would otherwise break the query string.
     */
    @GET("api/products")
    fun getSearchResule( @Query(value = "name", encoded = true) item:String,
                         @Query(value = "fields", encoded = true) fields:String): Call<SearchDto>

    @GET("api/orders/customer/{userId}")
    fun getOrderHistory( @Path(value = "userId") userId:String): Call<OrderDto>

    @POST("api/orders/reorder/{orderId}")
    fun reOrder( @Path(value = "orderId") orderId:String): Call<SignUpDto>

    /**
     * Retrofit binds arguments by annotation, so putting the body before the path only changes the
     * order callers pass them in.
     */
    @PUT("api/shopping_cart_items/{cartId}")
    fun addQuantityToCart(@Body body: JsonObject,
                          @Path("cartId") id:String): Call<CartDto>

    @DELETE("api/shopping_cart_items/{cartItemId}")
    fun cartDelete(@Path("cartItemId") cartItemId:String): Call<SignUpDto>
}
