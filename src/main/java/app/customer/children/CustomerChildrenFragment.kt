/*
 * Shows a customer's children in a sticky-header list, with one section per customer type.
 * onCreateView shows the loader and passes the latest sticky ChildrenModel straight to onEvent;
 * while the fragment is resumed, EventBus delivers later posts there too. onEvent builds
 * ChildSection objects for the adapter and switches from the loader to either the list or the
 * empty-state text. Back presses and row clicks go to the parent presenter.
 */
package app.customer.children

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import analytics.Analytics
import app.customer.model.ChildrenModel
import com.elterix.android.bookerobject.BusinessConfiguration
import com.elterix.android.bookerobject.crm.CRMChild
import com.elterix.android.bookerobject.crm.CRMCustomerType
import com.elterix.android.calendar.drawer.child.ChildListAdapter
import com.elterix.android.customer.CrmChildPresenterImpl
import com.elterix.android.customer.CustomerBaseFragment
import com.elterix.bookerandroid.R
import databinding.CreateCashRegisterBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

@SuppressLint("ResourceAsColor")
class CustomerChildrenFragment : CustomerBaseFragment() {
    private var binding: CreateCashRegisterBinding? = null
    var adapter: ChildListAdapter? = null
    /**
     * Consumes back only when backEnabled, then asks the parent presenter to handle it with false;
     * parentListener must be a CrmChildPresenterImpl or the cast throws.
     */
    public override fun OnBackPressed(): Boolean {
        if (backEnabled) {
            if (parentListener != null)
                (parentListener as CrmChildPresenterImpl?)!!.handleBack(false)
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Records the children-tab event, with the customer type attribute set to Parent, each
        // time the view is created.
        run {
            if (Analytics.instance == null) Analytics.instance = Analytics()
            val eventProps = Analytics.instance!!.buildEventAttributes().apply { put("Customer Type", "Parent") }

            if(Analytics.instance == null) Analytics.instance = Analytics()
            Analytics.recordEvent("CUSTOMERS_CHILDREN_TAB_OPENED", eventProps)
        }
        val view = inflater.inflate(R.layout.customer_detailsummary_old, container, false)
        // Each of the three views is required; a missing ID fails at once, naming the resource,
        // instead of failing later on a null access.
        val listView = ViewBindings.findChildViewById<StickyListHeadersListView>(view, R.id.customer_detailssummary_list)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.customer_detailssummary_list))
        val loader = ViewBindings.findChildViewById<ProgressBar>(view, R.id.customer_detailssummary_loader)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.customer_detailssummary_loader))
        val warning = ViewBindings.findChildViewById<TextView>(view, R.id.customer_detailssummary_warning)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.customer_detailssummary_warning))
        // As the casts below show, header is the list, registerCreateButton the loader and
        // registerEditName the warning text.
        binding = CreateCashRegisterBinding(view as FrameLayout, listView, loader, warning, 0)
        adapter = ChildListAdapter(requireActivity(), 0)
        (binding!!.header as StickyListHeadersListView).setAdapter(adapter)
        backEnabled = true
        if (parentListener != null) backEnabled =
                (parentListener as CrmChildPresenterImpl?)!!.backEnabled
        if (binding!!.registerEditName != null) {
            // The generic empty text is used unless some business configuration supports children;
            // the first such configuration's childrenLabel is then formatted in.
            var message: String? = getString(R.string.no_customer_children)
            for (businessConfiguration in BusinessConfiguration.getBusinessConfigurations()) {
                if (businessConfiguration == null) {
                    continue
                }
                if (businessConfiguration.supportsChildren) {
                    message = getString(R.string.no_customer_children_format, businessConfiguration.childrenLabel)
                    break
                }
            }
            (binding!!.registerEditName as TextView).text = message
        }
        // Starts in the loading state, with the loader shown and the warning and list hidden until
        // onEvent decides.
        if (binding!!.registerCreateButton != null) {
            (binding!!.registerCreateButton as ProgressBar).visibility = ProgressBar.VISIBLE
            (binding!!.registerEditName as TextView).visibility = TextView.INVISIBLE
            (binding!!.header as StickyListHeadersListView).visibility = View.INVISIBLE
        }
        // The fragment registers only in onResume, so the sticky model is read and passed in by
        // hand here; a null result leaves the loader showing.
        onEvent(EventBus.getDefault().getStickyEvent(ChildrenModel::class.java) as ChildrenModel?)
        return binding!!.root as FrameLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Subscribe
    fun onEvent(event: ChildrenModel?) {
        if (event == null || activity == null) return
        // The null list is replaced on the event object itself, so later readers of the same
        // sticky event see the empty list.
        if (event.children == null) event.children = ArrayList<CRMChild>()
        @Suppress("UNCHECKED_CAST")
        val children = event.children as ArrayList<CRMChild>?
        if (children == null || children.size <= 0) {
            run {
                if (binding!!.registerCreateButton != null) {
                    (binding!!.registerCreateButton as ProgressBar).setVisibility(ProgressBar.INVISIBLE)
                    (binding!!.registerEditName as TextView).setVisibility(TextView.VISIBLE)
                    (binding!!.header as StickyListHeadersListView).setVisibility(View.INVISIBLE)
                }
            }
            return
        }
        // one section per customer type, in the order the types first appear
        val sections = ArrayList<ChildSection>()
        val typeIDs = ArrayList<Long>() as MutableList<Long?>
        // Collects distinct non-null type IDs in first-seen order, and children with a null type
        // ID join no section. Type IDs [2, 5, 2, null] give [2, 5], so there is a section of two
        // children and one of one.
        for (child in children) if (child?.customerTypeID != null && !typeIDs.contains(child.customerTypeID)) typeIDs.add(child.customerTypeID)
            for (typeID in typeIDs) {
                // typeIDs holds only non-null values, so this !! does not throw.
                val typeIdValue: Long = typeID!!
                val childs = ArrayList<CRMChild>()
                for (child in children) {
                    if (child == null || child.customerTypeID == null || child.customerTypeID != typeIdValue)
                        continue
                    childs.add(child)
                }
                var sectionTitle = ""
                // The title is the name of the first CRMCustomerType whose id matches; with no
                // match it stays empty.
                for (customerType in CRMCustomerType.getCRMCustomerTypes()) {
                    if (customerType == null || customerType.id == null || customerType.id != typeIdValue) continue
                    sectionTitle = customerType.name
                    break
                }
                val section = ChildSection(sectionTitle, childs.size)
                for (i in childs.indices) {
                    val child = childs[i]
                    // Each listener captures its own child; parentListener must be set and be a
                    // CrmChildPresenterImpl when the row is clicked.
                    val click: View.OnClickListener = View.OnClickListener {
                        (parentListener!! as CrmChildPresenterImpl).showChild(child)
                    }
                    if (i < section.clickListeners.size) section.clickListeners[i] = click
                    // A null name is stored as an empty string, the same as the prefilled value.
                    val shareUrl = child.name
                    if (i < section.childNames.size)
                        when {
                            shareUrl != null -> section.childNames[i] = shareUrl
                            else -> section.childNames[i] = ""
                        }
                }
                sections.add(section)
            }
        run {
            // Rows are read back by position and cast to CustomerChildItem, and that item's
            // clickListener receives the clicked view.
            adapter!!.setData(sections)
            (binding!!.header as StickyListHeadersListView).setOnItemClickListener { _, view, position, _ ->
                // Every item must carry a clickListener, or the !! throws.
                val item = adapter!!.getItem(position) as CustomerChildItem
                item.clickListener!!.onClick(view)
            }
            if (binding!!.registerCreateButton != null) {
                (binding!!.registerCreateButton as ProgressBar).setVisibility(ProgressBar.INVISIBLE)
                (binding!!.registerEditName as TextView).setVisibility(TextView.INVISIBLE)
                (binding!!.header as StickyListHeadersListView).setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering on pause pairs with registering on resume, so events arrive only while the
        // fragment is resumed.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    companion object {
        const val DEFAULT_VALUE2 = 0
    }
}
