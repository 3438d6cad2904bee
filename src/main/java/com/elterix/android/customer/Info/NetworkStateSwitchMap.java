/*
 * Builds a lookup table once, at class load, that turns each NetworkState ordinal into a case
 * number: LOADING 1, LOADED 2, FAILED 3, and any other state 0.
 */
package com.elterix.android.customer.Info;

import com.elterix.android.api.NetworkState;

// Switch indices for NetworkState constants.
public abstract class NetworkStateSwitchMap {
    public static final int[] $SwitchMap$com$booker$android$api$NetworkState;

    static {
        // Filled as a local array and assigned to the final field only after every slot is tried.
        // A constant missing at runtime is skipped through the caught NoSuchFieldError.
        int[] states = new int[NetworkState.values().length];
        try {
            states[NetworkState.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[NetworkState.LOADED.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            states[NetworkState.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        $SwitchMap$com$booker$android$api$NetworkState = states;
    }
}
