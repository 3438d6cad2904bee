/*
 * Forwards a compound button's check change to one of two static handlers on
 * OrderCartItemsFragment, together with the fragment, both item blocks, the mutable specials flag
 * and the flag fixed when the listener was built.
 */
package com.elterix.android.orders.posDesignFlow.cart

import android.widget.CompoundButton

import com.elterix.android.bookerobject.Order

import kotlin.jvm.internal.Ref

class OrderCartItemsCheckedListener(val isChecked: Boolean, val fragment : OrderCartItemsFragment, val itemBlock :Order.ItemBlock, val otherItemBlock : Order.ItemBlock, val specialsNotAvailable: Ref.BooleanRef, val type: Int) : CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A type of 0 goes to onItemCheckedChanged, and any other value goes to
        // onOtherItemCheckedChanged; this.isChecked is the value captured at construction, not the
        // button's new state.
        when(type){
            0 -> OrderCartItemsFragment.onItemCheckedChanged(this.isChecked, fragment, itemBlock, otherItemBlock, specialsNotAvailable, buttonView, isChecked)
            else -> OrderCartItemsFragment.onOtherItemCheckedChanged(this.isChecked, fragment, itemBlock, otherItemBlock, specialsNotAvailable, buttonView, isChecked)
        }
    }

}
