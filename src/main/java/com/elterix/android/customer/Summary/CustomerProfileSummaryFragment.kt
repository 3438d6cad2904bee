/*
 * Builds the customer summary panel and fills it from three EventBus event types. Each @Subscribe
 * handler copies its event's payload into a LiveData on SummaryViewModel, and the SummaryObserver
 * instances attached in onViewCreated turn those values into rows. onCreateView must run first
 * because it creates binding, which the observers and click listeners read with !!; onDestroyView
 * clears it again. The bus is registered only between onResume and onPause, so onViewCreated reads
 * the sticky events directly to fill the views before any new post arrives.
 */
package com.elterix.android.customer.Summary

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.elterix.android.customer.CustomerBaseFragment
import com.elterix.android.orders.posDesignFlow.payment.first
import com.elterix.bookerandroid.R
import app.customer.model.CustomerListModel
import app.customer.model.OrdersEvent
import app.customer.model.CustomerStatsModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import databinding.SwitchablePanelBinding
import analytics.Analytics

@SuppressLint("ResourceAsColor")
class CustomerProfileSummaryFragment : CustomerBaseFragment() {
    /**
     * Obtained through ViewModelProvider scoped to this fragment, so the LiveData values outlive a
     * recreated view.
     */
    private val viewModel: SummaryViewModel by lazy {
        ViewModelProvider(this).get(SummaryViewModel::class.java)
    }

    /**
     * Set only by a successful onCreateView and cleared in onDestroyView; code that reads it with
     * !! must run inside that window.
     */
    var binding: SwitchablePanelBinding? = null

    @Subscribe
    fun onEvent(customerList: CustomerListModel?) {
        // @Subscribe without a thread mode runs the handler on the posting thread, and assigning
        // LiveData.value is allowed only on the main thread. A null event or list stores null,
        // which the observer shows as the empty text.
        viewModel.appointmentEvents.value = customerList?.customers.first(2)
    }

    @Subscribe
    fun onEvent(orders: OrdersEvent?) {
        viewModel.orderEvents.value = orders?.orders.first(2)
    }

    @Subscribe
    fun onEvent(stats: CustomerStatsModel?) {
        viewModel.loadEvents.value = stats?.stats
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Log that the summary tab was opened
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        val analytics = Analytics.instance!!
        val attributes = analytics.buildEventAttributes()
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        Analytics.recordEvent("CUSTOMERS_SUMMARY_TAB_OPENED", attributes)

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val root = inflater.inflate(R.layout.customer_summary, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.appointmentsContainer
        // Each lookup that returns null leaves the block through return@run. Control then reaches
        // the throw below with missingId still holding the failed id: if ordersHeader is absent,
        // the message names R.id.ordersHeader.
        run {
            val appointmentsContainer = ViewBindings.findChildViewById<LinearLayout>(root, missingId) ?: return@run
            missingId = R.id.appointmentsEmpty
            val appointmentsEmpty = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.appointmentsHeader
            val appointmentsHeader = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.appointmentsSection
            // The appointment and visit Groups are only checked for presence; they are not passed
            // to the binding.
            ViewBindings.findChildViewById<Group>(root, missingId) ?: return@run
            missingId = R.id.appointmentsViewAll
            val appointmentsViewAll = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.ordersContainer
            val ordersContainer = ViewBindings.findChildViewById<LinearLayout>(root, missingId) ?: return@run
            missingId = R.id.ordersEmpty
            val ordersEmpty = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.ordersHeader
            val ordersHeader = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.ordersSection
            val ordersSection = ViewBindings.findChildViewById<Group>(root, missingId) ?: return@run
            missingId = R.id.ordersViewAll
            val ordersViewAll = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.visitsContainer
            val visitsContainer = ViewBindings.findChildViewById<LinearLayout>(root, missingId) ?: return@run
            missingId = R.id.visitsEmpty
            val visitsEmpty = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.visitsHeader
            val visitsHeader = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.visitsSection
            ViewBindings.findChildViewById<Group>(root, missingId) ?: return@run

            // The layout's root must be a ScrollView, or this cast throws ClassCastException.
            val scrollView = root as ScrollView
            binding = SwitchablePanelBinding(
                scrollView, appointmentsContainer, appointmentsEmpty, appointmentsHeader, appointmentsViewAll,
                ordersContainer, ordersEmpty, ordersHeader, ordersSection, ordersViewAll,
                visitsContainer, visitsEmpty, visitsHeader
            )
            // Returns from onCreateView itself, so the throw is reached only when a lookup failed.
            return scrollView
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers are bound to viewLifecycleOwner, so they stop before this reference goes away.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume, so events reach the handlers only while the
        // fragment is resumed.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The int picks the branch in SummaryObserver: 0 appointments, 1 orders, 2 visit stats.
        viewModel.appointmentEvents.observe(viewLifecycleOwner, SummaryObserver(this, 0))
        viewModel.orderEvents.observe(viewLifecycleOwner, SummaryObserver(this, 1))
        viewModel.loadEvents.observe(viewLifecycleOwner, SummaryObserver(this, 2))

        binding!!.actionValue.setOnClickListener(SectionClickListener(this, 0))

        // Without order access, the order section is hidden and gets no click listener.
        if (viewModel.canSeeOrders) {
            binding!!.nameEmployee.setOnClickListener(SectionClickListener(this, 1))
        } else {
            binding!!.groupView.visibility = View.GONE
        }

        // Feeds each handler the sticky event EventBus holds for its type, so the views fill without
        // waiting for a new event; a null result goes through the same path.
        synchronized(this) {
            onEvent(EventBus.getDefault().getStickyEvent(CustomerListModel::class.java))
            onEvent(EventBus.getDefault().getStickyEvent(OrdersEvent::class.java))
            onEvent(EventBus.getDefault().getStickyEvent(CustomerStatsModel::class.java))
        }
    }
}
