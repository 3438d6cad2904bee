/*
 * Runs a suspend call in a coroutine and posts its progress into LiveData as NetworkResult states:
 * LOADING before the launch, then LOADED with the value or FAILED with the throwable's message and
 * the throwable itself. loadLiveDataSingle wraps each state in an Event. viewModelFactory turns a
 * lambda into a ViewModelProvider.Factory.
 */
package com.elterix.android.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import common.Event
import network.NetworkResult

fun <T> loadLiveData(liveData: MutableLiveData<NetworkResult<T>>, scope: CoroutineScope = CoroutineScope(Dispatchers.IO), f: suspend () -> T) {
    // LOADING is posted before the coroutine starts. Because postValue only keeps the latest
    // pending value, a very fast LOADED can replace LOADING before observers see it.
    liveData.postValue(NetworkResult<T>(NetworkState.LOADING, null, null, null))
    scope.launch {
        try {
            val result = f()
            // A BookerResult whose isSuccess is false counts as a failure. The Throwable(cause)
            // constructor sets the message to cause.toString(), so FAILED carries the
            // VolleyErrorExtended text.
            if (result is BookerResult && !result.isSuccess) {
                throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
            }
            liveData.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
        } catch (e: Throwable) {
            e.printStackTrace()
            liveData.postValue(NetworkResult<T>(NetworkState.FAILED, null, e.message, e))
        }
    }
}

/**
 * Differs from loadLiveData in three ways: no BookerResult success check, LOADED is built through
 * NetworkResult.loaded, and no stack trace is printed.
 */
fun <T> loadLiveDataSingle(liveData: MutableLiveData<Event<NetworkResult<T>>>, scope: CoroutineScope = CoroutineScope(Dispatchers.IO), f: suspend () -> T) {
    liveData.postValue(Event(NetworkResult<T>(NetworkState.LOADING, null, null, null)))
    scope.launch {
        try {
            val result = f()
            liveData.postValue(Event(NetworkResult.loaded(result)))
        } catch (e: Throwable) {
            liveData.postValue(Event(NetworkResult<T>(NetworkState.FAILED, null, e.message, e)))
        }
    }
}

fun <VM : ViewModel> viewModelFactory(f: () -> VM) = object : ViewModelProvider.Factory {
    // The requested aClass is ignored, so callers must ask for the class that f builds.
    override fun <T : ViewModel> create(aClass: Class<T>): T = f() as T
}
