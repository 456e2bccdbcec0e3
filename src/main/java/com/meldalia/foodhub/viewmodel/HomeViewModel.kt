/*
 * Holds the home screen's top-pick products and the user's cart, each fetched through apiHandler
 * into LiveData, with failure messages in errorMsg. Product loading shows the shared progress
 * dialog until either callback hides it; the cart fetch runs without it. A null apiHandler makes
 * both fetches do nothing.
 */
package com.meldalia.foodhub.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.cartCountCallOrNot
import com.meldalia.foodhub.model.cart.CartDto
import com.meldalia.foodhub.model.product.ProductDetailsDto
import com.meldalia.foodhub.utils.CustomProgressDialog
import com.meldalia.foodhub.utils.PrefManager

class HomeViewModel(
    val apiHandler: ApiHandler?,
    val prefManager: PrefManager?,
    val customProgressDialog: CustomProgressDialog
) : ViewModel() {

    val productDetailsDto = MutableLiveData<ProductDetailsDto?>()
    val cartList = MutableLiveData<CartDto?>()
    val errorMsg = MutableLiveData<String?>()

    /**
     * On success this is set to "load" just before productDetailsDto, so its observers are
     * notified first.
     */
    var loadOffersImage = MutableLiveData<String>()

    fun getProductDetailsList() {
        if (productDetailsDto.value != null) return
        customProgressDialog.showProgressBar()
        apiHandler?.topPickerList(
            error = {
                errorMsg.value = it

                customProgressDialog.hideProgressBar()

            }, success = {
                loadOffersImage.value = "load"
                productDetailsDto.value = it
                customProgressDialog.hideProgressBar()
            })
    }

    fun getCartList() {
        // A held cart is refetched only when cartCountCallOrNot is true; a null result
        // throws.
        if (cartList.value != null && !cartCountCallOrNot!!) return
        // The id is sent as prefManager?.id.toString(), so a null prefManager or id sends the text
        // "null".
        apiHandler?.cartList(prefManager?.id.toString(),
            error = {
                errorMsg.value = it
            }) {
            cartList.value = it
        }
    }


}
