/*
 * Returns one ManageOrdersViewModel held in a companion field, so every factory instance gives out
 * the same model. Passing newInstance as true replaces it when the factory is constructed;
 * otherwise create builds one only if none exists yet.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository

class ManageOrdersViewModelFactory(val repository: BookerRepository, newInstance : Boolean) : ViewModelProvider.NewInstanceFactory() {

    init {
        if (newInstance) {
            sharedViewModel = ManageOrdersViewModel(repository)
        }
    }

    companion object {
        private var sharedViewModel : ManageOrdersViewModel? = null
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (sharedViewModel == null) {
            sharedViewModel = ManageOrdersViewModel(repository)
        }
        // modelClass is not checked, so every request receives this shared model.
        return sharedViewModel as T
    }
}
