/*
 * Receives a message carrying its sender tag, an integer code and an arbitrary payload.
 */
package com.elterix.android.interfaces;

public interface OnFragmentMessageReceiverListener {

    void onMessageReceived(String from, int code, Object data);
}
