/*
 * Receives status codes, requests to enable Bluetooth, and swiped card text.
 */
package com.elterix.android.orders;

public interface BluetoothControllerListener {
    void onMessage(int statusCode);
    void requestPermissionForBluetooth();
    void cardRead(String string);
}
