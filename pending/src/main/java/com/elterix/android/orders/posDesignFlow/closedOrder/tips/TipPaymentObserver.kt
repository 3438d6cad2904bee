/*
 * Forwards each value emitted by an observed LiveData to the bindTipItemChanged of one of eight
 * tip fragment classes, chosen by paymentIndex. The edit text, state, fragment, amount view,
 * enabled flag and callback are fixed at construction and passed along unchanged on every change,
 * together with the new value cast to TipDistribution. The caller must pair the index with a
 * fragment and a state of the matching kinds, since each branch casts them.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData

import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips.V2TipCardOnFilePaymentFragment
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.cashPaymentTips.V2TipCashPaymentFragment
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips.V2TipCustomPaymentFragment
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.gcPaymentTips.V2TipGCPaymentFragment
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.manualCCPaymentTips.V2TipManualCCPaymentFragment
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.nonIntCC.V2TipNonIntCCPaymentFragment
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.vantiveSwipePaymentTips.V2VantiveSwipePaymentFragment

import kotlin.jvm.internal.Ref

/**
 * The state parameter is typed Any because its kind depends on the index: a CurrencyTextWatcher
 * for index 1 and a Ref.ObjectRef wrapping an ArrayList for every other index.
 */
class TipPaymentObserver(
    private val editText: EditText,
    private val state: Any,
    private val fragment: Fragment,
    private val amountView: TextView,
    private val enabled: Boolean,
    private val callback: MutableLiveData<*>,
    private val paymentIndex: Int,
) : Observer<Any> {
    // paymentIndex selects which tip screen handles the changed distribution
    override fun onChanged(value: Any) {
        // Indices 0 to 6 map to fixed screens; any other number, such as 7, -1 or 42, falls
        // through to the swipe payment fragment.
        when (paymentIndex) {
            // Every branch casts value to TipDistribution, so any other emitted type throws
            // ClassCastException before the handler runs.
            0 -> V2ManageTipsFragment.bindTipItemChanged(editText, state as Ref.ObjectRef<ArrayList<Any>>, fragment as V2ManageTipsFragment, amountView, enabled, callback, value as TipDistribution)
            // Only this branch treats state as a text watcher; passing a list holder here, or a
            // watcher to any other index, ends in ClassCastException.
            1 -> V2TipCardOnFilePaymentFragment.bindTipItemChanged(editText, state as CurrencyTextWatcher, fragment as V2TipCardOnFilePaymentFragment, amountView, enabled, callback, value as TipDistribution)
            2 -> V2TipCashPaymentFragment.bindTipItemChanged(editText, state as Ref.ObjectRef<ArrayList<Any>>, fragment as V2TipCashPaymentFragment, amountView, enabled, callback, value as TipDistribution)
            3 -> V2TipCustomPaymentFragment.bindTipItemChanged(editText, state as Ref.ObjectRef<ArrayList<Any>>, fragment as V2TipCustomPaymentFragment, amountView, enabled, callback, value as TipDistribution)
            4 -> V2TipGCPaymentFragment.bindTipItemChanged(editText, state as Ref.ObjectRef<ArrayList<Any>>, fragment as V2TipGCPaymentFragment, amountView, enabled, callback, value as TipDistribution)
            5 -> V2TipManualCCPaymentFragment.bindTipItemChanged(editText, state as Ref.ObjectRef<ArrayList<Any>>, fragment as V2TipManualCCPaymentFragment, amountView, enabled, callback, value as TipDistribution)
            6 -> V2TipNonIntCCPaymentFragment.bindTipItemChanged(editText, state as Ref.ObjectRef<ArrayList<Any>>, fragment as V2TipNonIntCCPaymentFragment, amountView, enabled, callback, value as TipDistribution)
            else -> V2VantiveSwipePaymentFragment.bindTipItemChanged(editText, state as Ref.ObjectRef<ArrayList<Any>>, fragment as V2VantiveSwipePaymentFragment, amountView, enabled, callback, value as TipDistribution)
        }
    }
}
