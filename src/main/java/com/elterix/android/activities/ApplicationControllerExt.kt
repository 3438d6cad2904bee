/*
 * Logs in and refreshes auth tokens for ApplicationController on IO coroutines, using a
 * BookerRepository taken from Koin. getAccessToken logs in with credentials, and refreshToken
 * trades the stored refresh token for new ones. Both store the new tokens and call onTokenUpdated,
 * and any failure posts askForPassword to the main thread. setTokenListener installs a
 * TokenProvider whose getUpdatedToken suspends until a queued TokenListener fires. updateListeners
 * sends the current access token to every queued listener and then empties the queue.
 */
package com.elterix.android.activities

import android.os.Handler
import android.os.Looper
import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.LoginCredentials
import com.elterix.android.di.TokenProvider
import com.elterix.android.di.accessToken
import com.elterix.android.di.refreshToken
import com.elterix.android.di.tokenProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

fun ApplicationController.getAccessToken(
    credentials: LoginCredentials,
    listener: TokenListener?
) {
    backlogPause = true
    showGettingNewAccessToken()
    // A throwaway KoinComponent resolves the repository, because the extension receiver cannot
    // call Koin's get() itself.
    val repository = object : KoinComponent {
        var bookerRepository: BookerRepository = get()

    }.bookerRepository
    // Each call makes a new scope that no lifecycle cancels, so the login runs to completion or
    // failure.
    val scope = CoroutineScope(Dispatchers.IO)
    scope.launch {
        try {
            val token = repository.login(
                credentials.accountName,
                credentials.username,
                credentials.password
            )
            // A null token makes !! throw, and the catch turns that into a password prompt.
            refreshToken = token!!.refreshToken
            accessToken = token!!.accessToken
            onTokenUpdated()
            listener?.onTokenUpdated(accessToken)
        } catch (e: Throwable) {
            e.printStackTrace()
            // The prompt (or the logout after the last one) works on fragments: main thread.
            Handler(Looper.getMainLooper()).post { askForPassword() }
        }
    }
}

fun ApplicationController.refreshToken() {
    val repository = object : KoinComponent {
        var bookerRepository: BookerRepository = get()
    }.bookerRepository
    val scope = CoroutineScope(Dispatchers.IO)
    scope.launch {
        try {
            // Skips the call while a refresh is already running. The check and the set are one
            // step, so two threads cannot both start a refresh.
            synchronized(this@refreshToken) {
                // return@launch leaves the coroutine without touching the tokens or the flag.
                if (isUpdatingToken) return@launch
                isUpdatingToken = true
            }
            val token =
                repository.refreshToken(refreshToken!!)
            refreshToken = token!!.refreshToken
            accessToken = token!!.accessToken
            onTokenUpdated()
        } catch (e: Throwable) {
            e.printStackTrace()
            // The prompt (or the logout after the last one) works on fragments: main thread.
            Handler(Looper.getMainLooper()).post { askForPassword() }
        }
    }
}

fun ApplicationController.setTokenListener() {
    // The listener is queued before any refresh starts, so a token that arrives quickly is not
    // missed.
    tokenProvider = object : TokenProvider {
        override suspend fun getUpdatedToken(): String {
            return suspendCoroutine { cont ->
                tokenListeners.add(object : TokenListener {
                    override fun onTokenUpdated(newToken: String) {
                        // A continuation may be resumed only once, which holds because
                        // updateListeners clears each listener after calling it.
                        cont.resume(newToken)
                    }
                })
                // This check is made without the lock, and refreshToken checks again under it. If
                // a refresh is already running, the caller just waits for that one's result.
                if (!isUpdatingToken) {
                    refreshToken()
                }
            }
        }
    }
}

fun ApplicationController.updateListeners() {
    for (listener in tokenListeners) {
        listener.onTokenUpdated(accessToken)
    }
    // The queue is cleared after the loop, so each waiting caller is resumed exactly once.
    tokenListeners.clear()
}
