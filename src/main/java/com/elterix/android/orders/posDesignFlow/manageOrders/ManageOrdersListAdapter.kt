/*
 * Paged RecyclerView adapter that lists orders and can add one progress row after them. Only
 * setNetworkState changes whether that row exists: any non-null state other than LOADED adds it.
 * getItemCount, getItemViewType and onCreateViewHolder all depend on hasExtraRow, so the row count
 * and the view types stay in step. setNetworkState compares the state before and after each change
 * and sends the matching insert, remove or change notice. A tap on an order row is passed to the
 * listener given to setOrderSelectedListener.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.bookerandroid.R

class ManageOrdersListAdapter : PagedListAdapter<Order, RecyclerView.ViewHolder>(Order.diffUtil) {

    /**
     * Both null and LOADED mean there is no progress row. Change it only through setNetworkState
     * so that the notices sent match the row count.
     */
    private var networkState: NetworkState? = null
    /**
     * Stays null until setOrderSelectedListener is called, and taps before then do nothing.
     */
    private var orderSelectedListener: OrderSelectedListener? = null

    companion object {
        private const val TYPE_PROGRESS = 0
        private const val TYPE_ITEM = 1

        @JvmStatic
        fun handleOrderClick(position: Int, adapter: ManageOrdersListAdapter, view: View) {
            // With 5 orders and the progress row, itemCount is 6. Positions 0 to 4 pass, and
            // position 5, the progress row, is rejected.
            if (position < adapter.itemCount - if (adapter.hasExtraRow()) 1 else 0) {
                adapter.getItem(position)?.let { adapter.orderSelectedListener?.onOrderSelected(it) }
            }
        }
    }

    // The last row shows a progress indicator while the network state is not LOADED
    private fun hasExtraRow(): Boolean {
        return networkState != null && networkState != NetworkState.LOADED
    }

    override fun getItemCount(): Int {
        // With 10 orders loaded and a loading state, this gives 11.
        return super.getItemCount() + if (hasExtraRow()) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Only the very last position can be the progress row, and only while the extra row
        // exists.
        return if (hasExtraRow() && position == itemCount - 1) {
            TYPE_PROGRESS
        } else {
            TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row is hidden for LOADED and shown for any other state, null included.
        if (holder is LoadingViewHolder) {
            if (networkState === NetworkState.LOADED) {
                holder.itemView.visibility = View.GONE
            } else {
                holder.itemView.visibility = View.VISIBLE
            }
        }
        if (holder is OrderViewHolder) {
            // getItem gives null for a row that is not loaded. That row keeps the views and click
            // listener from its last binding.
            val order = getItem(position) ?: return
            // Each bind sets a new listener, which replaces the one left by any order this holder
            // showed before.
            holder.itemView.setOnClickListener {
                // The position is read at click time, and the callback is skipped if the row has
                // no position, is past the orders, or is still a placeholder.
                val clickedPosition = holder.adapterPosition
                // super.getItemCount() leaves out the progress row, so a tap can only reach a real
                // order.
                if (clickedPosition != RecyclerView.NO_POSITION && clickedPosition < super.getItemCount()) {
                    getItem(clickedPosition)?.let { orderSelectedListener?.onOrderSelected(it) }
                }
            }
            holder.orderNumberText.text = holder.itemView.context.getString(R.string.order_number_format, order.orderNumber)
            holder.orderTotalText.text = order.finalTotal.toString()
            // These are cleared first because the dateCompleted branch below may set nothing.
            // Without this, a reused row would keep the dates of its previous order.
            holder.orderClosedDate.text = null
            holder.orderClosedTime.text = null
            // An order with no customerID shows the walk-in label instead of a name.
            if (order.customerID != null) {
                holder.customerNameText.text = order.customerFullName
            } else {
                holder.customerNameText.setText(R.string.walk_in)
            }
            // Status ID 1 takes its date from dateLastModified and shows blanks when that is
            // missing. Every other status uses dateCompleted.
            if (order.status.getID() == 1L) {
                val dateLastModified = order.dateLastModified
                if (dateLastModified != null) {
                    holder.orderClosedDate.text = dateLastModified.toString("MMM d, YYYY")
                    holder.orderClosedTime.text = dateLastModified.toString("h:mm aa")
                } else {
                    holder.orderClosedDate.text = ""
                    holder.orderClosedTime.text = ""
                }
            } else {
                val dateCompleted = order.dateCompleted
                if (dateCompleted != null) {
                    holder.orderClosedDate.text = dateCompleted.toString("MMM d, YYYY")
                    holder.orderClosedTime.text = dateCompleted.toString("h:mm aa")
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than TYPE_ITEM inflates the progress layout.
        return if (viewType == TYPE_ITEM) {
            val view = inflater.inflate(R.layout.saved_order_item, parent, false)
            OrderViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.customer_search_progress, parent, false)
            LoadingViewHolder(view)
        }
    }

    fun setNetworkState(newNetworkState: NetworkState?) {
        val previousState = networkState
        // This must be read before the assignment. Comparing it with newExtraRow decides which
        // notice to send.
        val previousExtraRow = hasExtraRow()
        networkState = newNetworkState
        val newExtraRow = hasExtraRow()
        if (previousExtraRow != newExtraRow) {
            if (previousExtraRow) {
                // After the change, itemCount no longer counts the row, so it equals the row's old
                // index. For example, 8 orders going from loading to LOADED remove index 8, and
                // itemCount is now 8.
                notifyItemRemoved(itemCount)
            } else {
                // The new row is placed right after the last order.
                notifyItemInserted(super.getItemCount())
            }
        } else if (newExtraRow && previousState != newNetworkState) {
            // The row stays, but its state changed, for example from loading to an error, so only
            // the last row is bound again.
            notifyItemChanged(itemCount - 1)
        }
    }

    fun setOrderSelectedListener(orderSelectedListener: OrderSelectedListener) {
        this.orderSelectedListener = orderSelectedListener
    }

    interface OrderSelectedListener {
        fun onOrderSelected(order: Order)
    }

    /**
     * Each view is looked up once per holder and then reused on every bind.
     */
    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var customerNameText: TextView
        var orderNumberText: TextView
        var orderTotalText: TextView
        var orderClosedDate: TextView
        var orderClosedTime: TextView

        init {
            customerNameText = itemView.findViewById(R.id.saved_order_customer)
            orderNumberText = itemView.findViewById(R.id.saved_order_id)
            orderTotalText = itemView.findViewById(R.id.saved_order_total)
            orderClosedDate = itemView.findViewById(R.id.order_closed_date)
            orderClosedTime = itemView.findViewById(R.id.order_closed_time)
        }
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
