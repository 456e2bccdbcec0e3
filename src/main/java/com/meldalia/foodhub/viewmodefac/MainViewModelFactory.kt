/*
 * Builds the three screen ViewModels from the dependencies given to the factory, for use through a
 * ViewModelProvider. Every branch asserts that customProgressDialog is non-null, so a factory
 * built without it throws on any create. A null apiHandler or prefManager is passed on as is.
 */
package com.meldalia.foodhub.viewmodefac

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.utils.CustomProgressDialog
import com.meldalia.foodhub.utils.PrefManager
import com.meldalia.foodhub.viewmodel.HomeViewModel
import com.meldalia.foodhub.viewmodel.OrderPageViewModel
import com.meldalia.foodhub.viewmodel.ProductPageViewModel

class MainViewModelFactory(
    val apiHandler: ApiHandler? = null,
    val prefManager: PrefManager? = null,
    val customProgressDialog: CustomProgressDialog? = null
):  ViewModelProvider.Factory{
    /**
     * Checks run in order, and isAssignableFrom also matches supertypes, so a request for plain
     * ViewModel returns a HomeViewModel; any other class throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return HomeViewModel(apiHandler,prefManager,customProgressDialog!!) as T
        }

        if (modelClass.isAssignableFrom(ProductPageViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ProductPageViewModel(apiHandler,customProgressDialog!!) as T
        }

        if (modelClass.isAssignableFrom(OrderPageViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return OrderPageViewModel(apiHandler,customProgressDialog!!) as T
        }


        throw IllegalArgumentException("UnknownViewModel")
    }
}
