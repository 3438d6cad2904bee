/*
 * Inflates the inline tip layout and binds it to the inlineTipViewModel inherited from
 * InlineTipFragment, so the tip screen shows and updates from that view model.
 */
package com.elterix.android.orders.posDesignFlow.payment.inlineTip.intendedPaymentsTip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipFragment
import databinding.InlineTipBinding

class IntendedPaymentsTipFragment: InlineTipFragment() {
    private lateinit var binding: InlineTipBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = InlineTipBinding.inflate(layoutInflater, container, false)
        binding.apply {
            viewModel = inlineTipViewModel
            // With the view's lifecycle owner, bound LiveData stops updating the layout once the
            // view is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }
}
