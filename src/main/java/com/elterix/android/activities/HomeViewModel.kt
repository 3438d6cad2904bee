/*
 * Keeps the home screen's drawer state in LiveData and starts a logout through a BookerRepository
 * resolved from Koin.
 */
package com.elterix.android.activities

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import common.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class HomeViewModel : ViewModel(), KoinComponent {

    /**
     * drawerState carries open requests as Event values; drawerLockState is true while the drawer
     * is locked.
     */
    val drawerState = MutableLiveData<Event<Boolean>>()
    val drawerLockState = MutableLiveData<Boolean>()
    val repository: BookerRepository = get()

    /**
     * Setting value on MutableLiveData must happen on the main thread, so the drawer methods are
     * for main-thread callers.
     */
    fun lockDrawer() {
        drawerLockState.value = true
    }

    fun logout() {
        // The logout runs in a new IO scope rather than the ViewModel's own, so it is not
        // cancelled when the ViewModel is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            repository.logout()
        }
    }

    fun openDrawer() {
        // Each call posts a new Event, so repeated open requests each reach observers.
        drawerState.value = Event(true)
    }

    fun unlockDrawer() {
        drawerLockState.value = false
    }
}
