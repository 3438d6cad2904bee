package com.elterix.android.customer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.bookerobject.Customer

/**
 * Activity-scoped: the customer of the open profile, set by the profile and shown by the details
 * toolbar.
 */
class CustomerViewModel : ViewModel() {
    val customerLiveData = MutableLiveData<Customer?>()
}
