package com.elterix.android.orders.posDesignFlow.payment.vantive.reader

import android.bluetooth.BluetoothAdapter
import android.content.Intent

import androidx.fragment.app.Fragment
import com.elterix.android.orders.BluetoothController

/**
 * Shows the system prompt to turn Bluetooth on; the outcome returns to this fragment with request
 * code REQUEST_ENABLE_BT.
 */
fun Fragment.requestBTToggle() {
    val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
    startActivityForResult(intent, BluetoothController.REQUEST_ENABLE_BT)
}
