/*
 * Forwards each result passed to a to one of three static ReaderConnectFragment handlers, chosen
 * by the callbackId fixed at construction, so one class can serve several result callbacks.
 */
package com.galrelor.cardpresent.connect;

import java.util.Map;

public final class ReaderConnectCallback implements e.b_2 {
    public final int callbackId;
    public final ReaderConnectFragment fragment;

    public ReaderConnectCallback(ReaderConnectFragment fragment, int callbackId) {
        this.callbackId = callbackId;
        this.fragment = fragment;
    }

    @Override
    public final void a(Object result) {
        // Id 0 casts the result to Map and id 1 to Boolean; every other id casts it to e.a, and a
        // result of the wrong type throws ClassCastException.
        switch (callbackId) {
            case 0:
                ReaderConnectFragment.handleBluetoothPermissionResult(fragment, (Map) result);
                break;
            case 1:
                ReaderConnectFragment.handleLocationPermissionResult(fragment, (Boolean) result);
                break;
            default:
                ReaderConnectFragment.handleBluetoothEnableResult(fragment, (e.a) result);
                break;
        }
    }
}
