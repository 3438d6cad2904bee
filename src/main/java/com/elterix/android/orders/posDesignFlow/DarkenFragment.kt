package com.elterix.android.orders.posDesignFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.elterix.bookerandroid.R

/**
 * The shade over the rest of the screen while the orders page is open beside it. A tap on it asks
 * whether to close the orders page.
 */
class DarkenFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.darken_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener { onViewClicked(this, it) }
    }

    companion object {
        @JvmStatic
        fun onViewClicked(fragment: DarkenFragment, view: View) {
            AlertDialog.Builder(fragment.requireContext(), R.style.BookerAlertStyle)
                .setTitle(R.string.close_orders_title)
                .setMessage(R.string.close_orders_message)
                .setPositiveButton(R.string.Global_Yes, DarkenFragmentCloseOrdersConfirm)
                .setNegativeButton(R.string.Global_No, DarkenFragmentCloseOrdersCancelListener)
                .show()
        }
    }
}
