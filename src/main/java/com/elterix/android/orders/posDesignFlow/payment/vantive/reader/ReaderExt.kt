package com.elterix.android.orders.posDesignFlow.payment.vantive.reader

import android.bluetooth.BluetoothAdapter
import android.content.Intent

import androidx.fragment.app.Fragment

/**
 * Shows the system prompt to turn Bluetooth on; the outcome returns to this fragment with request
 * code 1.
 */
fun Fragment.requestBTToggle() {
    val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
    startActivityForResult(intent, 1)
}
