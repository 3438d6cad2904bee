package com.elterix.android.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetworkResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SettingsTabViewModel(locationId: Long, user: User): ViewModel(), KoinComponent {
    val bookerRepository: BookerRepository = get()
    val stateLiveData = MutableLiveData<NetworkResult<Boolean>>()

    init {
        // The value is set synchronously during construction, so observers see LOADING before the
        // background result arrives.
        stateLiveData.value = NetworkResult(NetworkState.LOADING, null, null, null)
        viewModelScope.launch(Dispatchers.IO) {
            // load whether the settings are available for this user and location
            // The settings access is the time clock access (LoadTimeClockAccess).
            loadTimeClockAccess(stateLiveData, user, this@SettingsTabViewModel, locationId)
        }
    }
}
