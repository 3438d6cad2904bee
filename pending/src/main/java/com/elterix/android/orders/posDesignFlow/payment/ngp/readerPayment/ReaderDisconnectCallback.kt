package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import io.ktor.util.pipeline.h_2

class ReaderDisconnectCallback(val fragment: ReaderPaymentFragment) :
    Function2<Void?, Throwable?, kotlin.Unit> {
    /**
     * Runs after a disconnect attempt. The connection state and reader are cleared whether or not
     * p2 carries an error.
     */
    override fun invoke(p1: Void?, p2: Throwable?) {
        fragment.terminalViewModel.connectionStatus.postValue(false)
        fragment.terminalViewModel.reader.postValue(null)
        val activity = fragment.getActivity()
        // The runnables go to the UI thread only while the fragment is attached to an activity.
        if (activity != null) {
            activity.runOnUiThread(ReaderPaymentRunnable(fragment, 1))
            activity.runOnUiThread {
                if (fragment.isAdded) {
                    h_2.t(fragment).r(R.id.paymentAmountSelection, true, false)
                }
            }
        }
    }

    companion object {
        /**
         * show the error toast if the reader disconnected
         * @param fragment
         */
        fun showDisconnectedError(fragment: ReaderPaymentFragment) {
            // requireActivity throws if the fragment is no longer attached.
            Utils.showErrorToastMessage(
                fragment.requireActivity(),
                fragment.getString(R.string.ngp_reader_disconnected_error)
            )
        }
    }
}
