/*
 * Holds the customer phone form's entries so they outlast the fragment's view, and runs customer
 * updates in the background. updateCustomer posts LOADING to networkStateLiveData and then runs
 * LoadUpdatedCustomer on the IO dispatcher with that same LiveData as its target.
 */
package com.elterix.android.calendar.drawer.customer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import network.NetworkResult
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Country
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.MobileCarrier
import com.elterix.android.bookerobject.PhoneType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CustomerContactViewModel : ViewModel(), KoinComponent {
    val repository: BookerRepository = get()
    /**
     * The only channel for update progress and results, observed by CustomerPhoneFragment.
     */
    val networkStateLiveData = MutableLiveData<NetworkResult<*>>()

    var phoneNumber: String? = null
    var country: Country? = null
    var phoneType: PhoneType? = null
    var phoneCarrier: MobileCarrier? = null
    var smsChecked: Boolean = false
    /**
     * When true, CustomerPhoneFragment fills its view from the fields above instead of from the
     * customer's stored values.
     */
    var isRestored: Boolean = false

    fun updateCustomer(updatedCustomer: Customer) {
        // postValue rather than setValue lets updateCustomer be called from any thread.
        networkStateLiveData.postValue(
            NetworkResult(
                NetworkState.LOADING,
                null,
                null,
                null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {
            LoadUpdatedCustomer(
                resource = networkStateLiveData,
                viewModel = this@CustomerContactViewModel,
                updatedCustomer = updatedCustomer
            )
        }
    }
}
