/*
 * Turns Wi-Fi supplicant state broadcasts into one authentication outcome. Each intent's new state
 * goes to onSupplicantState, which records intermediate states. On COMPLETED or a telling
 * DISCONNECTED, it publishes a result and clears isProcessing. Each received state also restarts a
 * 7.5-second main-thread timer, which reports UnknownError if isProcessing is still true when it
 * fires.
 */
package com.stripe.core.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper

import androidx.annotation.VisibleForTesting

import com.stripe.jvmcore.logging.terminal.log.Log

import compat.ParcelableExtras

import kotlinx.coroutines.flow.MutableStateFlow

@VisibleForTesting
internal class WifiStateBroadcastReceiver(
  private val isProcessing: MutableStateFlow<Boolean>,
  private val authResult: MutableStateFlow<WifiAuthenticationResult>,
  private val logger: Log
) : BroadcastReceiver() {
  /**
   * Runs on the main looper; removeCallbacksAndMessages(null) in onReceive cancels any pending
   * timeout, so only the timer from the latest state can fire.
   */
  private val timeoutHandler = Handler(Looper.getMainLooper())

  private val supplicantStates = mutableListOf<SupplicantState>()

  override fun onReceive(context: Context, intent: Intent) {
    // A broadcast without a SupplicantState extra is ignored entirely and does not restart the
    // timer.
    val supplicantState = ParcelableExtras.getParcelableExtra(
      intent,
      WifiManager.EXTRA_NEW_STATE,
      SupplicantState::class.java
    ) ?: return
    onSupplicantState(supplicantState)

    // Restart the timeout that reports an unknown error if the connection attempt stops
    // making progress.
    timeoutHandler.removeCallbacksAndMessages(null)
    timeoutHandler.postDelayed({
      // compareAndSet lets the timeout report UnknownError only if no final result has been
      // published since; after Success it does nothing.
      if (isProcessing.compareAndSet(expect = true, update = false)) {
        supplicantStates.clear()
        authResult.value = WifiAuthenticationResult.UnknownError
      }
    }, TIMEOUT_MILLIS)
  }

  @VisibleForTesting
  internal fun onSupplicantState(supplicantState: SupplicantState) {
    logger.d("New Wifi Supplicant State: $supplicantState")

    var stopProcessing = false
    when (supplicantState) {
      SupplicantState.DISCONNECTED -> { // Connection failed
        // DISCONNECTED is never stored, so this reads the last intermediate state. SCANNING then
        // DISCONNECTED gives InvalidSsid, and FOUR_WAY_HANDSHAKE then DISCONNECTED gives
        // InvalidPassword. Any other predecessor leaves processing on until the timeout.
        when (supplicantStates.lastOrNull()) {
          SupplicantState.SCANNING -> {
            authResult.value = WifiAuthenticationResult.InvalidSsid
            stopProcessing = true
          }
          SupplicantState.FOUR_WAY_HANDSHAKE -> {
            authResult.value = WifiAuthenticationResult.InvalidPassword
            stopProcessing = true
          }
          else -> {
            // do nothing
          }
        }
      }
      SupplicantState.COMPLETED -> {
        authResult.value = WifiAuthenticationResult.Success
        stopProcessing = true
      }
      else -> {
        // Remember intermediate states to tell why a later disconnect happened
        supplicantStates.add(supplicantState)
      }
    }

    if (stopProcessing) {
      supplicantStates.clear()
      isProcessing.value = false
    }
  }

  companion object {
    private const val TIMEOUT_MILLIS = 7500L
  }
}
