/*
 * Loads the user's orders into orderList and shows the shared progress dialog until the request
 * ends in success or error.
 */
package com.meldalia.foodhub.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.model.order.OrderDto
import com.meldalia.foodhub.utils.CustomProgressDialog

class OrderPageViewModel(
    val apiHandler: ApiHandler?,
    val customProgressDialog: CustomProgressDialog
) : ViewModel() {

    val orderList = MutableLiveData<OrderDto?>()
    val errorMsg = MutableLiveData<String?>()

    fun getOrderList(userId: String) {
        // Later calls return while a list is held, even for a different userId; after an error
        // nothing is held, so the next call retries.
        if (orderList.value != null) return
        customProgressDialog.showProgressBar()
        apiHandler?.getOrderDetails(userId, error = {
            errorMsg.value = it
            customProgressDialog.hideProgressBar()
        }, success = {
            orderList.value = it
            customProgressDialog.hideProgressBar()
        })
    }

}
