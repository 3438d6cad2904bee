/*
 * Click listener whose five untyped arguments change meaning with kind, and are smart-cast inside
 * each branch. Kind 0 expects a view model, a details fragment and three toggle buttons. It marks
 * the travel sheet as opened, moves the content pager to index 2
 * (AppointmentPagerAdapter.TAB_MEAS), checks the first button, unchecks the other two and hides
 * the keyboard. Any other kind expects a product variant, two IntRefs, a products adapter and its
 * view holder, and forwards them with the clicked view to
 * MultipleProductsRecyclerAdapter.onIncreaseQuantityClick.
 */
package com.elterix.android.calendar.drawer.appointment

import android.view.View
import android.widget.ToggleButton
import com.elterix.android.bookerobject.ProductVariant
import com.elterix.android.calendar.AppointmentViewModel
import com.elterix.android.orders.posDesignFlow.products.MultipleProductsRecyclerAdapter
import com.elterix.android.views.SemiSwipeableViewPager
import kotlin.jvm.internal.Ref
import app.util.FieldUtils

class PageActionClickListener(val appointmentViewModel: Any, val fragment: Any,
                              val button: Any, val button1: Any, val button2: Any, val kind: Int) : View.OnClickListener{

    override fun onClick(v: View?) {



        when(kind){

            0 ->{
                appointmentViewModel as AppointmentViewModel
                fragment as AppointmentDetailsFragment
                button as ToggleButton
                button1 as ToggleButton
                button2 as ToggleButton

                // The fragment's binding must be non-null at click time because of the non-null
                // assertion on it.
                appointmentViewModel.travelSheetOpened = true
                (fragment.binding!!.contentView as SemiSwipeableViewPager).setCurrentItem(2)
                button.isChecked = true
                button1.isChecked = false
                button2.isChecked = false
                FieldUtils.hideKeyboard(fragment.activity, fragment.view)
            }

            else -> {
                // Each cast throws ClassCastException if the constructor arguments do not follow
                // this order for non-zero kinds.
                appointmentViewModel as ProductVariant
                fragment as Ref.IntRef
                button as Ref.IntRef
                button1 as MultipleProductsRecyclerAdapter
                button2 as MultipleProductsRecyclerAdapter.MyItemViewHolder
                MultipleProductsRecyclerAdapter.onIncreaseQuantityClick(appointmentViewModel,fragment, button,
                    button1, button2, v)
            }

        }

    }




}
