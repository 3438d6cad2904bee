/*
 * Draws the open order's lines into a LinearLayout by hand and redraws every row when the order,
 * the series catalogue, the memberships or the appointment details change. orderItemsList builds
 * each line and calls back on a tap to open that line for editing. For a service line of an order
 * with a customer, offersFor picks the series and memberships that cover it, and showOffers turns
 * the row's payment text into a link to them. The companion handlers show and hide the add-items
 * panel, set the order number and uncheck one of two linked check boxes. The view fields live only
 * between onViewCreated and onDestroyView, and the handlers read them null-safely.
 */
package com.elterix.android.orders.posDesignFlow.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.bookerobject.AppointmentDetails
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.closedOrder.orderItemsList
import com.elterix.android.orders.posDesignFlow.offers.Offers
import com.elterix.bookerandroid.R
import kotlin.jvm.internal.Ref

/**
 * The lines of the open order in the cart. A tap on a line opens it for editing; "Add item" shows
 * the menu of things to add (AddToOrderItemsListFragment).
 */
class OrderCartItemsFragment : Fragment() {

    /**
     * Shared with the other fragments of the orders graph; the order, the catalogue lists and the
     * appointment details all come from it.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    /**
     * Rows are added to this container; while it is null, showItems does nothing.
     */
    private var itemsList: LinearLayout? = null
    private var emptyText: TextView? = null
    private var orderNumber: TextView? = null
    /**
     * The add-items panel, hidden by onCloseClick and shown by onAddItemClick.
     */
    private var addItemsLayout: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.order_cart_items_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        itemsList = view.findViewById(R.id.cart_items_list)
        emptyText = view.findViewById(R.id.cart_empty_text)
        orderNumber = view.findViewById(R.id.cart_order_number)
        addItemsLayout = view.findViewById(R.id.cart_add_items_layout)
        view.findViewById<View>(R.id.cart_add_item_button).setOnClickListener(OrderCartItemsClickListener(this, 0))
        view.findViewById<View>(R.id.cart_add_items_close).setOnClickListener(OrderCartItemsClickListener(this, 1))
        posViewModel.order.observe(viewLifecycleOwner, OrderCartItemsObserver(this, 0))
        // The catalogue's series and memberships name the offers of each line (offersFor).
        posViewModel.seriesList.observe(viewLifecycleOwner) { posViewModel.order.value?.let { showItems(it) } }
        posViewModel.memberships.observe(viewLifecycleOwner) { posViewModel.order.value?.let { showItems(it) } }
        // Only a value that is an AppointmentDetails causes a redraw.
        posViewModel.appointmentDetails.observe(viewLifecycleOwner) {
            (it as? AppointmentDetails)?.let { details -> onAppointmentDetailsChanged(this, details) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        itemsList = null
        emptyText = null
        orderNumber = null
        addItemsLayout = null
    }

    /**
     * Alerts to show before the order is taken to payment. The cart shows none of its own; the
     * payment screens check the order again.
     */
    fun showCheckOutAlertsForOrder(order: Order) {
        ShowCheckOutAlertsNoOp()
    }

    private fun showItems(order: Order) {
        val list = itemsList ?: return
        // All rows are dropped and built again, so repeated calls never duplicate lines.
        list.removeAllViews()
        for (item in order.items) {
            orderItemsList(order, item, list) { orderItem ->
                if (findNavController().currentDestination?.id == R.id.cartFragment) {
                    findNavController().navigate(CartFragmentDirections.actionCartFragmentToEditOrderItemFragment(orderItem))
                }
            }
            // The list's last child is taken as this item's row, so this depends on the row for
            // the item having just been appended.
            offersFor(order, item)?.let { offers -> showOffers(list.getChildAt(list.childCount - 1), offers) }
        }
        // An order with no items shows the empty text instead of rows.
        emptyText?.visibility = if (order.items.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The offers of a service line of a customer's order: the catalogue's series that redeem its
     * service and the memberships whose benefits cover it (OffersFragment buys and applies them).
     */
    private fun offersFor(order: Order, item: Order.ItemBlock): Offers? {
        // Only lines whose type id is 1 get offers, and only when the order has a customer; a
        // product line, for example, returns null at once.
        if (order.customer == null || item.type?.id != 1) return null
        // A series counts when any of its redeemable items names this line's billable item as its
        // treatment; missing lists count as empty.
        val series = posViewModel.seriesList.value?.data.orEmpty()
            .filter { s -> s.seriesRedeemableItems.orEmpty().any { it.treatmentID == item.billableItemID } }
        // A membership counts when any benefit item applies to all treatments or names this line's
        // billable item; one benefit that applies to all treatments makes a membership show on
        // every service line.
        val memberships = posViewModel.memberships.value?.data.orEmpty().filter { m ->
            m.benefits.orEmpty().any { b -> b.membershipBenefitItems.orEmpty().any { it.applicableToAllTreatments == true || it.treatmentId == item.billableItemID } }
        }
        // Null rather than an empty Offers, so a line with no match shows nothing.
        return if (series.isEmpty() && memberships.isEmpty()) null else Offers(item, series, memberships)
    }

    /** A line not paid by a series or membership shows its offers where that payment would show. */
    private fun showOffers(row: View, offers: Offers) {
        val applied = row.findViewById<TextView>(R.id.payment_applied)
        // This reads the row's current state, so it has to run after the row has been filled.
        if (applied.visibility == View.VISIBLE) return
        applied.visibility = View.VISIBLE
        applied.text = getString(R.string.pos_offers_title)
        applied.setOnClickListener {
            // The same guard as the line tap: it navigates only while the cart is the current
            // destination.
            if (findNavController().currentDestination?.id == R.id.cartFragment) {
                findNavController().navigate(CartFragmentDirections.actionCartFragmentToOffersFragment(offers))
            }
        }
    }

    companion object {
        /** One of two linked lines was checked: the other one is unchecked. */
        @JvmStatic
        fun onItemCheckedChanged(
            wasChecked: Boolean, fragment: OrderCartItemsFragment, itemBlock: Order.ItemBlock,
            otherItemBlock: Order.ItemBlock, specialsNotAvailable: Ref.BooleanRef,
            buttonView: CompoundButton?, isChecked: Boolean
        ) {
            // Acts only when this box goes from unchecked to checked, so setting the other box to
            // false does not lead to another uncheck here.
            if (isChecked && !wasChecked) {
                (fragment.itemsList?.findViewWithTag<View>(otherItemBlock) as? CompoundButton)?.isChecked = false
            }
        }

        @JvmStatic
        fun onOtherItemCheckedChanged(
            wasChecked: Boolean, fragment: OrderCartItemsFragment, itemBlock: Order.ItemBlock,
            otherItemBlock: Order.ItemBlock, specialsNotAvailable: Ref.BooleanRef,
            buttonView: CompoundButton?, isChecked: Boolean
        ) {
            // The mirror of onItemCheckedChanged: the box found by itemBlock's tag is the one
            // unchecked.
            if (isChecked && !wasChecked) {
                (fragment.itemsList?.findViewWithTag<View>(itemBlock) as? CompoundButton)?.isChecked = false
            }
        }

        @JvmStatic
        fun onCloseClick(fragment: OrderCartItemsFragment, view: View) {
            fragment.addItemsLayout?.visibility = View.GONE
        }

        @JvmStatic
        fun onAddItemClick(fragment: OrderCartItemsFragment, view: View) {
            fragment.addItemsLayout?.visibility = View.VISIBLE
        }

        @JvmStatic
        fun onAppointmentDetailsChanged(fragment: OrderCartItemsFragment, details: AppointmentDetails) {
            // The details are not read; they only cause a redraw of the current order, if one is
            // loaded.
            fragment.posViewModel.order.value?.let { onOrderItemsChanged(fragment, it) }
        }

        @JvmStatic
        fun onOrderItemsChanged(fragment: OrderCartItemsFragment, order: Order) {
            fragment.showItems(order)
        }

        @JvmStatic
        fun onOrderChanged(fragment: OrderCartItemsFragment, order: Order?) {
            // A null order leaves the number and the rows as they were.
            if (order == null) return
            fragment.orderNumber?.text = fragment.getString(R.string.order_number_format, order.orderNumber)
            onOrderItemsChanged(fragment, order)
        }
    }
}
