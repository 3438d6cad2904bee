package com.elterix.android.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetworkResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SettingsTabViewModel(locationId: Long, user: User): ViewModel(), KoinComponent {
    private val repository: BookerRepository = get()
    val stateLiveData = MutableLiveData<NetworkResult>()

    init {
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        // The value is set synchronously during construction, so observers see LOADING before the
        // background result arrives.
        stateLiveData.value = NetworkResult(NetworkState.LOADING, null, null, null)
        coroutineScope.launch {
            // load whether the settings are available for this user and location
            try {
                // Runs on the IO dispatcher, so results use postValue. Any exception becomes
                // FAILED carrying its message, which may be null.
                val hasSettings = repository.hasSettingsAccess(locationId, user)
                stateLiveData.postValue(NetworkResult(NetworkState.LOADED, hasSettings, null, null))
            } catch (e: Exception) {
                stateLiveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, null))
            }
        }
    }
}
