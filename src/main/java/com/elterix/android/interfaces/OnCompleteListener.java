package com.elterix.android.interfaces;

import android.os.Bundle;

/**
 * Simple Callback interface for responses.
 */
public interface OnCompleteListener {

    /**
     * Reports the outcome once, with error text and a Bundle of response details.
     */
    void onComplete(boolean success, String error, Bundle responseCode);

}
