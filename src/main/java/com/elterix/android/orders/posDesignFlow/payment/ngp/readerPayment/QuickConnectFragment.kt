package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elterix.bookerandroid.R

/**
 * Fills the reader container while the last reader is being reconnected; the host replaces it with
 * the reader settings or the discovery screen once the attempt ends.
 */
class QuickConnectFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.cp_quick_connect_fragment, container, false)
}
