package com.elterix.android.interfaces;

/**
 * Routes messages between fragments, delivering each to the listener attached under the target
 * tag.
 */
public interface OnFragmentMessageListener {

    void sendMessage(String target, String from, int code, Object obj);

    /**
     * Attach a message listener to this message holder.
     * @param tag
     * @param listener
     */
    void attachListener(String tag, OnFragmentMessageReceiverListener listener);

    /**
     * Detach a message listener.
     *
     * @param tag
     */
    void detachListener(String tag);

}
