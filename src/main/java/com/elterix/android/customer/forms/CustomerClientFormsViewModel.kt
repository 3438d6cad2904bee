/*
 * Holds a customer's waiver-forms list and one viewed form, each as a LiveData of NetworkResult.
 * When it is created, it reads the customer ID from the activity-scoped CustomerProfileViewModel
 * and posts LOADING. It then runs loadCustomerWaiverForms on the IO dispatcher inside
 * viewModelScope, so that fetch is cancelled when the view model is cleared.
 */
package com.elterix.android.customer.forms

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverFormsResult
import com.elterix.android.customer.CustomerProfileViewModel
import com.elterix.android.mindbody.waivers.Waiver
import network.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CustomerClientFormsViewModel(
    val user: User,
    activity: FragmentActivity
    ) : ViewModel(), KoinComponent {

    /**
     * Resolved from the activity, so it is the same instance the hosting screens share.
     */
    private val customerViewModel by lazy {
        ViewModelProvider(activity).get(CustomerProfileViewModel::class.java)
    }
    val repository: BookerRepository = get()
    /**
     * Filled by loadViewWaiverForms, which CustomerViewCompletedFormFragment starts.
     */
    val viewWaiverFormLiveData = MutableLiveData<NetworkResult<Waiver>>()
    val customerWaiverFormsLiveData = MutableLiveData<NetworkResult<WaiverFormsResult>>()

    init {

        // The !! requires detailsLiveData to already hold a value when this view model is built;
        // otherwise construction throws.
        val id = customerViewModel.detailsLiveData.value!!.customerID
        // Post the loading state, then fetch the customer's forms in the background
        customerWaiverFormsLiveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        viewModelScope.launch(Dispatchers.IO) {
            loadCustomerWaiverForms(customerWaiverFormsLiveData, this@CustomerClientFormsViewModel, id)
        }

    }


}
