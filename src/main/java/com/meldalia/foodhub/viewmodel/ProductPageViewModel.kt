/*
 * Fetches one category's products into productList through apiHandler and puts failure messages in
 * errorMsg; a null apiHandler makes the call do nothing.
 */
package com.meldalia.foodhub.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.model.product.Product
import com.meldalia.foodhub.utils.CustomProgressDialog

class ProductPageViewModel (
    val apiHandler: ApiHandler?,
    val customProgressDialog: CustomProgressDialog
) : ViewModel() {

    val productList = MutableLiveData<Product?>()
    val errorMsg = MutableLiveData<String?>()

    fun getProductList(categoryId: String) {
        // Once a product is held, calls return at once, even for another categoryId.
        if (productList.value != null) return
        // After an error productList stays null, so the next call sends a fresh request.
        apiHandler?.productsList(categoryId, error = {
            errorMsg.value = it
        }, success = {
            productList.value = it
        })
    }

}
