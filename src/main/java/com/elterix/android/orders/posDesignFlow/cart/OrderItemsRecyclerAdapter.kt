/*
 * Shows the cart's order categories as rows, styling each one from the current order and deciding
 * whether it can be opened. onBindViewHolder matches the row's category key and sets its label,
 * text color, icon and background. It stores whether the row is usable in the view's activated
 * state. The click listener then passes the key and a specials flag to handleItemClick, which
 * reads that activated state and either navigates to the category's screen or shows a toast
 * explaining why the row is disabled. Availability is worked out only at bind time, so rows
 * reflect the order as it was when they were last bound.
 */
package com.elterix.android.orders.posDesignFlow.cart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.elterix.android.activities.ApplicationController
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R

import app.util.FragmentNavigator

import java.util.ArrayList

import kotlin.jvm.internal.Ref

/**
 * orderItemsList holds category keys such as "SERVICES" or "TIP" in display order; order is only
 * read during binding, for its customer, items and applicableSpecials.
 */
class OrderItemsRecyclerAdapter (private val orderItemsList: ArrayList<String>, private val order: Order)
    :RecyclerView.Adapter<OrderItemsRecyclerAdapter.MyViewHolder>() {

    /**
     * Looks up the row's label, icon and container once per inflated view, so rebinding reuses
     * them.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var orderTitle: TextView = itemView.findViewById(R.id.order_item_name)
        var orderIcon: ImageView = itemView.findViewById(R.id.order_item_icon)
        var orderItemLayout : LinearLayout = itemView.findViewById(R.id.order_item_layout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.order_item_name_row, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return orderItemsList.size
    }

    override fun onBindViewHolder(myViewHolder: MyViewHolder, position: Int) {
        val orderItemName = orderItemsList[position]
        // This is set only when the order has items but no applicable specials, and it lets the
        // click handler pick the specific toast for a disabled SPECIALS row.
        var isSpecialsNotAvailable = false
        var orderViewContext = myViewHolder.itemView.context

        // Compare order item name and setup appropriate icon and label color for that item
        var isAvailable = true
        // The background is reset to white first because a recycled holder may still carry the
        // grey background from a disabled row it showed before; the grey branches below override
        // it.
        myViewHolder.orderItemLayout.setBackgroundColor(ContextCompat.getColor(orderViewContext, R.color.white))
        when (orderItemName) {
            "SERVICES" -> {
                myViewHolder.orderTitle.text = orderViewContext.resources.getString(R.string.services_order_item_name)
                myViewHolder.orderTitle.setTextColor(ContextCompat.getColor(orderViewContext, R.color.booker_blue))
                myViewHolder.orderIcon.setImageResource(R.drawable.ic_services_blue)
            }
            "SERIES" -> {
                myViewHolder.orderTitle.text = orderViewContext.resources.getString(R.string.series_order_item_name)

                // Series need a customer on the order: without one the row is greyed and marked
                // unavailable, and a click shows the series no-customer toast.
                if(order.customer != null) {
                    myViewHolder.orderTitle.setTextColor(ContextCompat.getColor(orderViewContext, R.color.booker_blue))
                    myViewHolder.orderIcon.setImageResource(R.drawable.ic_series_blue)
                    myViewHolder.orderItemLayout.setBackgroundColor(ContextCompat.getColor(orderViewContext, R.color.white))
                }
                else {
                    myViewHolder.orderTitle.setTextColor(ContextCompat.getColor(orderViewContext, R.color.disabled_grey_text_color))
                    myViewHolder.orderIcon.setImageResource(R.drawable.ic_series_grey)
                    myViewHolder.orderItemLayout.setBackgroundColor(ContextCompat.getColor(orderViewContext, R.color.background_gray))
                    isAvailable = false
                }
            }
            "SPECIALS" -> {
                myViewHolder.orderTitle.text = orderViewContext.resources.getString(R.string.specials_order_item_name)
                // There are three outcomes: an order with no items greys the row; items with null
                // or empty applicableSpecials grey it and set the flag; items plus at least one
                // special leave it active. For example, 2 items and 0 specials give a grey row
                // whose click shows the no_specials_location_error text.
                if (order.items.size > 0) {
                    if (order.applicableSpecials != null && order.applicableSpecials.size > 0) {
                        myViewHolder.orderTitle.setTextColor(ContextCompat.getColor(orderViewContext, R.color.booker_blue))
                        myViewHolder.orderIcon.setImageResource(R.drawable.ic_specials_blue)
                        myViewHolder.orderItemLayout.setBackgroundColor(ContextCompat.getColor(orderViewContext, R.color.white))
                    }
                    else {
                        isSpecialsNotAvailable = true
                        myViewHolder.orderTitle.setTextColor(ContextCompat.getColor(orderViewContext, R.color.disabled_grey_text_color))
                        myViewHolder.orderIcon.setImageResource(R.drawable.ic_specials_grey)
                        myViewHolder.orderItemLayout.setBackgroundColor(ContextCompat.getColor(orderViewContext, R.color.background_gray))
                        isAvailable = false
                    }
                } else {
                    myViewHolder.orderTitle.setTextColor(ContextCompat.getColor(orderViewContext, R.color.disabled_grey_text_color))
                    myViewHolder.orderIcon.setImageResource(R.drawable.ic_specials_grey)
                    myViewHolder.orderItemLayout.setBackgroundColor(ContextCompat.getColor(orderViewContext, R.color.background_gray))
                    isAvailable = false
                }
            }
            "MEMBERSHIPS" -> {
                myViewHolder.orderTitle.text = orderViewContext.resources.getString(R.string.memberships_order_item_name)
                // This follows the same customer rule as SERIES, but uses its own toast text when
                // the row is clicked.
                if(order.customer != null) {
                    myViewHolder.orderTitle.setTextColor(ContextCompat.getColor(orderViewContext, R.color.booker_blue))
                    myViewHolder.orderIcon.setImageResource(R.drawable.ic_memberships_blue)
                    myViewHolder.orderItemLayout.setBackgroundColor(ContextCompat.getColor(orderViewContext, R.color.white))
                }
                else {
                    myViewHolder.orderTitle.setTextColor(ContextCompat.getColor(orderViewContext, R.color.disabled_grey_text_color))
                    myViewHolder.orderIcon.setImageResource(R.drawable.ic_memberships_grey)
                    myViewHolder.orderItemLayout.setBackgroundColor(ContextCompat.getColor(orderViewContext, R.color.background_gray))
                    isAvailable = false
                }
            }
            "PRODUCTS" -> {
                myViewHolder.orderTitle.text = orderViewContext.resources.getString(R.string.productsorder_item_name)
                myViewHolder.orderTitle.setTextColor(ContextCompat.getColor(orderViewContext, R.color.booker_blue))
                myViewHolder.orderIcon.setImageResource(R.drawable.ic_products_blue)
            }
            "TIP" -> {
                myViewHolder.orderTitle.text = orderViewContext.resources.getString(R.string.tips_v1_order_item_name)
                myViewHolder.orderTitle.setTextColor(ContextCompat.getColor(orderViewContext, R.color.booker_blue))
                myViewHolder.orderIcon.setImageResource(R.drawable.ic_tip)
            }
            "GIFTS" -> {
                myViewHolder.orderTitle.text = orderViewContext.resources.getString(R.string.gifts_order_item_name)
                myViewHolder.orderTitle.setTextColor(ContextCompat.getColor(orderViewContext, R.color.booker_blue))
                myViewHolder.orderIcon.setImageResource(R.drawable.ic_gifts_blue)
            }
            else -> {
                // Any unrecognised key is shown as its raw text and left inactive, so clicking it
                // does nothing.
                myViewHolder.orderTitle.text = "$orderItemName"
                isAvailable = false
            }
        }
        // The activated flag carries availability from binding to handleItemClick, which branches
        // on view.isActivated rather than recomputing it from the order.
        myViewHolder.itemView.isActivated = isAvailable

        // The lambda captures this binding's key and flag; the flag is wrapped in a new
        // Ref.BooleanRef to match handleItemClick's parameter type.
        myViewHolder.itemView.setOnClickListener { view ->
            handleItemClick(orderItemName, Ref.BooleanRef().apply { element = isSpecialsNotAvailable }, view)
        }
    }

    companion object {
        /**
         * A row's click: an active row opens its screen, an inactive one shows why it is off.
         */
        @JvmStatic
        fun handleItemClick(orderItemName: String?, isSpecialsNotAvailable: Ref.BooleanRef, view: View) {
            // findNavController walks up from the clicked view, so the row must sit inside a
            // NavHost or it throws IllegalStateException.
            val navController = Navigation.findNavController(view)
            if (view.isActivated) {
                when (orderItemName) {
                    "SERVICES" -> {
                        navController.navigate(CartFragmentDirections.actionCartFragmentToServiceFragment())
                    }
                    "SERIES" -> {
                        navController.navigate(CartFragmentDirections.actionCartFragmentToSeriesragment())
                    }
                    "PRODUCTS" -> {
                        navController.navigate(CartFragmentDirections.actionCartFragmentToProductsFragment())
                    }
                    "MEMBERSHIPS" -> {
                        navController.navigate(CartFragmentDirections.actionCartFragmentToCartMembershipsListFragment())
                    }
                    "SPECIALS" -> {
                        navController.navigate(CartFragmentDirections.actionCartFragmentToSpecialsFragment())
                    }
                    "TIP" -> {
                        // Picks the tip screen by POS version: 1 opens the first tip fragment, and
                        // any other value, for example 2, opens the Pos2 variant.
                        val tipNav = when (OrderPriceHelpers.getPosVersionId().toInt()) {
                            1 -> CartFragmentDirections.actionCartFragmentToTipFragment()
                            else -> CartFragmentDirections.actionCartFragmentToTipFragmentPos2()
                        }
                        navController.navigate(tipNav!!)
                    }
                    "GIFTS" -> {
                        navController.navigate(CartFragmentDirections.actionCartFragmentToGiftsFragment())
                    }
                }
            } else {
                // Only SERIES, MEMBERSHIPS and SPECIALS have messages here; other inactive keys
                // are ignored.
                when (orderItemName) {
                    "SERIES" -> {
                        // FragmentNavigator.activity and the ApplicationController instance must
                        // both be non-null when a disabled row is clicked, since each !! throws
                        // otherwise.
                        Utils.showErrorToastMessage(FragmentNavigator.activity!!, ApplicationController.getInstance()!!.resources.getString(R.string.series_no_customer_error))
                    }
                    "MEMBERSHIPS" -> {
                        Utils.showErrorToastMessage(FragmentNavigator.activity!!, ApplicationController.getInstance()!!.resources.getString(R.string.membership_no_customer_error))
                    }
                    "SPECIALS" -> {
                        // The flag separates the two grey SPECIALS states set during binding: true
                        // means items exist but no specials apply, and false means the order has
                        // no items yet.
                        if(isSpecialsNotAvailable.element) {
                            Utils.showErrorToastMessage(FragmentNavigator.activity!!, ApplicationController.getInstance()!!.resources.getString(R.string.no_specials_location_error))
                        }
                        else {
                            Utils.showErrorToastMessage(FragmentNavigator.activity!!, ApplicationController.getInstance()!!.resources.getString(R.string.specials_no_order_item_error))
                        }
                    }
                }
            }
        }
    }
}
