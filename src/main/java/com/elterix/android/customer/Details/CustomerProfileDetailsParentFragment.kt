/*
 * Hosts the view and edit flow for a parent customer's CRM fields by swapping child fragments in
 * one container, which call back through ProfileDetailsCallbacks. The customer comes from the
 * sticky CustomerModel event, which onCreateView reads directly because the fragment registers on
 * the EventBus only in onResume. The page layout is taken from the cache or requested from the
 * API. Once a layout is present, fieldValues is rebuilt from copies of the customer's values that
 * the layout shows and the user may view. refreshDetails sends the edited values to the server and
 * reloads the customer. onDestroyView posts page state as a sticky event, and onEvent restores it
 * once and then removes it.
 */
package com.elterix.android.customer.Details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.CRMPageLayoutResult
import com.elterix.android.api.Responses.CustomerResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.JsonToBooker
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.crm.CRMCustomerType
import com.elterix.android.bookerobject.crm.CRMFieldValue
import com.elterix.android.bookerobject.crm.CRMPageLayout
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem
import com.elterix.android.customer.CustomerBaseFragment
import com.elterix.android.customer.ProfileSectionTarget
import com.elterix.bookerandroid.R
import analytics.Analytics
import app.customer.model.CustomerModel
import app.dialogs.MessageProgressDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CustomerProfileDetailsParentFragment: CustomerBaseFragment(), ProfileDetailsCallbacks {

    private lateinit var rootView: View
    private lateinit var containerView: View
    private lateinit var loadingView: View
    private lateinit var waitingDialog: MessageProgressDialogFragment

    private var customer: Customer? = null
    private var fieldValues: ArrayList<CRMFieldValue>? = null
    private var pageLayout: CRMPageLayout? = null
    private var selectedItem: CRMPageLayoutItem? = null
    private var selectedFieldValue: CRMFieldValue? = null
    private var page: ProfileDetailsPage? = null
    private var longText: String? = null
    private var longTextTitle: String? = null

    override fun getFieldValues2(): ArrayList<CRMFieldValue>? {
        return fieldValues
    }

    override fun getPageLayout(): CRMPageLayout? {
        return pageLayout
    }

    /**
     * Keeps the text and title so the long-text page can read them when navigateToPage builds it.
     */
    override fun updateContact(text: String?, title: String?) {
        longText = text
        longTextTitle = title
        navigateToPage(ProfileDetailsPage.VIEW_LONG_TEXT, true)
    }

    /**
     * Reuses a child already added under the page's tag, otherwise creates one, and hands it the
     * state it needs before replacing the container's content.
     */
    override fun navigateToPage(page: ProfileDetailsPage, forward: Boolean) {
        this.page = page
        var fragment: Fragment? = null
        var tag: String? = null
        when (page) {
            ProfileDetailsPage.VIEW -> {
                if (Analytics.instance == null)
                    Analytics.instance = Analytics()
                val data = hashMapOf("Customer Type" to "Parent")
                if (Analytics.instance == null)
                    Analytics.instance = Analytics()
                Analytics.instance!!.logEventAnalytics("CUSTOMERS_DETAILS_TAB_OPENED", data)
                tag = "CustomerProfileDetailsFragment"
                fragment = findChildFragment(tag) ?: CustomerDetailsFragment()
                (fragment as CustomerDetailsFragment).callbacks = this
            }
            ProfileDetailsPage.EDIT_MAIN -> {
                tag = "CustomerProfileDetailsEDITFragment"
                fragment = findChildFragment(tag) ?: ProfileDetailsEditFragment()
                (fragment as ProfileDetailsEditFragment).host = this
            }
            ProfileDetailsPage.EDIT_FIELD -> {
                tag = "CUSTOMERPROFILEDETAILSFIELDFRAGMENT"
                fragment = findChildFragment(tag) ?: CRMFieldFragment()
                (fragment as CRMFieldFragment).apply {
                    host = this@CustomerProfileDetailsParentFragment
                    setFieldValue(selectedFieldValue)
                    pageLayoutItem = selectedItem
                }
            }
            ProfileDetailsPage.VIEW_LONG_TEXT -> {
                tag = "LONG_TEXT_VIEW_FRAGMENT"
                fragment = findChildFragment(tag) ?: LongTextViewFragment()
                (fragment as LongTextViewFragment).apply {
                    longText = this@CustomerProfileDetailsParentFragment.longText
                    name = longTextTitle
                    backPressHandler = this@CustomerProfileDetailsParentFragment
                }
            }
            else -> {
                // This branch sets a tag but no fragment, so the null check below returns and
                // nothing is shown.
                tag = "CUST_EDIT_MAIN_TAG"
            }
        }
        if (fragment == null) return
        val childManager = childFragmentManager
        val transaction = childManager.beginTransaction()
        // Forward, for example from VIEW to EDIT_FIELD, slides the new page in from the right and
        // the old one out to the left; popping reverses this. Backward navigation mirrors both.
        val enterAnimation = if (forward) R.anim.slide_right_to_center else R.anim.slide_left_to_center
        val exitAnimation = if (forward) R.anim.slide_center_to_left else R.anim.slide_center_to_right
        val popEnterAnimation = if (forward) R.anim.slide_left_to_center else R.anim.slide_right_to_center
        val popExitAnimation = if (forward) R.anim.slide_center_to_right else R.anim.slide_center_to_left
        transaction.setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation)
        // The tag passed here is the one findChildFragment looks up, so the same page can be
        // reused later.
        transaction.replace(containerView.id, fragment, tag)
        transaction.commit()
    }

    override fun refreshDetails() {
        // The dialog stays up until one of the UpdateCustomerFieldsCallback paths dismisses it.
        waitingDialog.show(parentFragmentManager, "WAITING_FORCUSTONER")
        val filedValues = ArrayList<CRMFieldValue>().apply {
            // Throws if fieldValues was never built; entries that are null or have a null value
            // are left out of the upload.
            fieldValues!!.forEach {
                if (it != null && it.value != null)
                    add(it)
            }

        }

        // Overwrites the customer's own field values with the filtered list before sending it.
        customer!!.customerFieldValues.fieldValues = filedValues
        BookerApi.updateCustomerFields(this, customer, UpdateCustomerFieldsCallback(this))
    }

    override fun editField(fieldValue: CRMFieldValue, layoutItem: CRMPageLayoutItem) {
        selectedFieldValue = fieldValue
        selectedItem = layoutItem
        navigateToPage(ProfileDetailsPage.EDIT_FIELD, true)
    }

    override fun setFieldValues2(newFieldValues: ArrayList<CRMFieldValue>) {
        fieldValues = newFieldValues
    }

    override fun handleBackPressed(): Boolean {
        return OnBackPressed()
    }

    /**
     * Throws if value is null. The break ends the loop right after removal, so the list is not
     * changed while it is still being iterated.
     */
    override fun removeFieldValue(value: CRMFieldValue?) {
        // The first value whose key matches is removed.
        for (item in fieldValues!!) {
            if (item.key.equals(value!!.key)) {
                fieldValues!!.remove(item)
                break
            }
        }
        // Goes back to the main edit page with the backward animation.
        navigateToPage(ProfileDetailsPage.EDIT_MAIN, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.custmer_details_edit_parent_fragment, container, false).also {
            containerView = it.findViewById<View>(R.id.parent_container)
            // The loading view stays visible until filterFieldValues hides it, so it remains if no
            // layout ever arrives.
            loadingView = it.findViewById<View>(R.id.loading).also { view -> view.visibility = View.VISIBLE }
            waitingDialog = MessageProgressDialogFragment().apply {
                message = "Updating Customer"
            }

            // page survives view recreation as a field, so VIEW is only the first-time default.
            if (page == null)
                page = ProfileDetailsPage.VIEW
            if (parentListener == null)
                // The listener is taken from the grandparent fragment; this throws if there is no
                // parent fragment.
                parentListener = parentFragment!!.parentFragment as ProfileSectionTarget?
            this.onEvent(EventBus.getDefault().getStickyEvent(CustomerModel::class.java) as CustomerModel?)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stores the page state so onEvent can restore it.
        val state = ProfileDetailsState().apply {
            layoutItem = selectedItem
            fieldValue = selectedFieldValue
            items = fieldValues
            this.page = this@CustomerProfileDetailsParentFragment.page
            this.text = longText
            title = longTextTitle
            pageLayout = this@CustomerProfileDetailsParentFragment.pageLayout
        }
        EventBus.getDefault().postSticky(state)
    }

    @Subscribe
    fun onEvent(event: CustomerModel?) {
        // Cleared first, so a null event or a missing activity leaves no customer behind.
        customer = null
        if (event == null || activity == null) return
        customer = event.customer
        (EventBus.getDefault().getStickyEvent(ProfileDetailsState::class.java) as ProfileDetailsState?)?.let {
            selectedItem = it.layoutItem
            selectedFieldValue = it.fieldValue
            fieldValues = it.items
            page = it.page
            pageLayout = it.pageLayout
            longText = it.text
            longTextTitle = it.title
            // Removed right after use, so the saved state is applied only once.
            EventBus.getDefault().removeStickyEvent(ProfileDetailsState::class.java)
        }
        // Without a layout, the cached type-1 layout is used, or one is requested if none is
        // cached. Once a layout is present, the values are filtered and the page is shown.
        if (pageLayout == null) {
            // If the cached layout is null, loadPageLayout requests one, and PageLayoutCallback
            // later filters the values and shows the page.
            pageLayout = CRMPageLayout.getCustomerPageLayout(1L).also {
                if (it == null)
                    loadPageLayout()
            }
        }
        if (pageLayout != null) {
            filterFieldValues()
            navigateToPage(page!!, true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Registered only while resumed; sticky events posted in between are picked up again when
        // onResume registers.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    private fun findChildFragment(tag: String?): Fragment? {
        return if (childFragmentManager != null) childFragmentManager.findFragmentByTag(tag) else null
    }

    private fun loadPageLayout() {
        for (type in CRMCustomerType.getCRMCustomerTypes()) {
            // Requests the DETAILS layout for the first customer type whose inner type id is 1. If
            // none matches, no request is made.
            if (type.type.id == 1L) {
                BookerApi.getCRMPageLayout(this, type.id, CRMPageLayout.LayoutType.DETAILS, false, PageLayoutCallback(this))
                break
            }
        }
    }

    /**
     * A customer value is kept only when a layout item has the same field ID and a non-null field
     * type. Admins keep all such values; other users keep only fields they can view. Values with
     * no matching item are dropped, and the inner break means each value is added at most once.
     */
    private fun filterFieldValues() {
        loadingView.visibility = View.GONE
        fieldValues = ArrayList()
        for (value in customer!!.customerFieldValues.fieldValues) {
            for (item in pageLayout!!.items) {
                if (value.key.equals(item.fieldID) && item.field.fieldType != null) {
                    if (User.getCurrentUser().isAnyAdmin)
                        // The Gson round trip builds a separate copy, so edits in the child pages
                        // do not change the customer's own value objects.
                        fieldValues!!.add(JsonToBooker.gson.fromJson(JsonToBooker.gson.toJson(value), value.javaClass))
                    else {
                        if (item.field.canUserView())
                            fieldValues!!.add(JsonToBooker.gson.fromJson(JsonToBooker.gson.toJson(value), value.javaClass))
                    }
                    break
                }
            }
        }
    }

    /**
     * On success the customer is fetched again and published to the profile's pages, and the
     * screen returns to VIEW once the layout reloads. On failure the dialog closes, the error is
     * shown, and a resumed screen goes back to VIEW.
     */
    private class UpdateCustomerFieldsCallback(private val fragment: CustomerProfileDetailsParentFragment) : ApiResultCallback<BookerResult>() {
        override fun handleResponse(result2: BookerResult?) {
            // The customer is fetched again by ID so the screen shows the values the server now
            // holds.
            BookerApi.getCustomer(this, fragment.customer!!.customerID, object : ApiResultCallback<CustomerResult>() {
                override fun handleResponse(result2: CustomerResult?) {
                    if (result2 != null) {
                        if (Analytics.instance == null)
                            Analytics.instance = Analytics()
                        Analytics.instance!!.logEventAnalytics("CUSTOMERS_PROFILE_EDITED", hashMapOf("Customer Type" to "Parent"))
                        fragment.waitingDialog.dismissAllowingStateLoss()
                        fragment.customer = result2.result
                        fragment.page = ProfileDetailsPage.VIEW
                        // Publishing the new model as sticky lets this fragment and other pages
                        // pick it up through onEvent.
                        EventBus.getDefault().postSticky(CustomerModel(result2.result))
                        fragment.page = ProfileDetailsPage.VIEW
                        // The reload goes through PageLayoutCallback, which rebuilds the values
                        // and shows VIEW because page was just set.
                        fragment.loadPageLayout()
                    } else {
                        fragment.waitingDialog.dismissAllowingStateLoss()
                        if (fragment.isResumed)
                            fragment.navigateToPage(ProfileDetailsPage.VIEW, false)
                    }
                }

                override fun handleFailure(error: VolleyError) {
                    // Only a failure of this re-fetch is recorded as an API error; both failure
                    // paths end in fail.
                    Analytics.recordApiError(error.message, "update customer fields")
                    fail(error)
                }
            })
        }

        override fun handleFailure(error: VolleyError) {
            fail(error)
        }

        private fun fail(error: VolleyError) {
            fragment.waitingDialog.dismissAllowingStateLoss()
            Toast.makeText(fragment.activity, error.message, Toast.LENGTH_SHORT).show()
            // Navigation happens only while resumed, because committing a fragment transaction
            // after state is saved throws.
            if (fragment.isResumed)
                fragment.navigateToPage(ProfileDetailsPage.VIEW, false)
        }
    }

    /**
     * A layout received is cached, then the field values are rebuilt and the current page is shown.
     */
    private class PageLayoutCallback(private val fragment: CustomerProfileDetailsParentFragment) : ApiResultCallback<CRMPageLayoutResult>() {
        override fun handleResponse(result2: CRMPageLayoutResult?) {
            if (result2 != null && result2.result != null) {
                // Caching the layout lets a later onEvent find it without another request.
                CRMPageLayout.saveCustomerPageLayout(result2.result)
                fragment.pageLayout = result2.result
                fragment.filterFieldValues()
                fragment.navigateToPage(fragment.page!!, true)
            }
        }

        override fun handleFailure(error: VolleyError) {
            // Only a toast is shown; the loading view stays visible and the page does not change.
            Toast.makeText(fragment.activity, error.message, Toast.LENGTH_SHORT).show()
        }
    }
}
