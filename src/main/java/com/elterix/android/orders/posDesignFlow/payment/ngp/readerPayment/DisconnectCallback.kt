/*
 * Finishes a reader disconnect by marking terminalViewModel as not connected and clearing its
 * reader, then showing a disconnected toast on the UI thread. Finally it pops the back stack
 * through paymentAmountSelection, including that destination itself. The same steps run whether or
 * not error is set.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import androidx.navigation.fragment.findNavController

import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R

class DisconnectCallback(private val fragment: ReaderPaymentFragment) :
    (Void?, Throwable?) -> Unit {
    override fun invoke(ignored: Void?, error: Throwable?) {
        fragment.terminalViewModel.connectionStatus.value = false
        fragment.terminalViewModel.reader.value = null

        // Show the toast message on UiThread
        fragment.activity?.runOnUiThread {
            showDisconnectedError(fragment)
        }

        //Pop up till PaymentAmountSelection fragment
        if (fragment.isAdded) {
            // The isAdded check avoids findNavController on a detached fragment; saveState false
            // keeps no state for the popped entries.
            fragment.findNavController()
                .popBackStack(R.id.paymentAmountSelection, true, false)
        }
    }

    internal companion object {
        fun showDisconnectedError(fragment: ReaderPaymentFragment) {
            Utils.showErrorToastMessage(
                fragment.requireActivity(),
                fragment.getString(R.string.ngp_reader_disconnected_error)
            )
        }
    }
}
