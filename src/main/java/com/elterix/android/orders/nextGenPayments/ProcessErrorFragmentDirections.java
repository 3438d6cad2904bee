/*
 * Provides the single navigation action out of the process-error screen, to the reader-payment
 * screen, as an argument-free NavDirections built from its action id.
 */
package com.elterix.android.orders.nextGenPayments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class ProcessErrorFragmentDirections {
    private ProcessErrorFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionProcessErrorFragmentToReaderPaymentFragment() {
        return new ActionOnlyNavDirections(R.id.action_processErrorFragment_to_readerPaymentFragment);
    }
}
