package com.elterix.android.child.Details

import com.android.volley.VolleyError
import analytics.Analytics
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.CustomerResult
import com.elterix.android.customer.Details.ProfileDetailsPage

// This is the callback that is passed to the BookerApi call to update the fields of a child profile.
class ChildProfileDetailsUpdateCallback (
    val detailsFragment: ChildProfileDetailsParentFragment

) : ApiResultCallback<BookerResult>() {


    // handle the result of the BookerApi call that updates the customer data.
    override fun handleResponse(result: BookerResult?) {

        // A null update result counts as a failure. The wait dialog closes and the child is
        // reloaded, and the customer is not fetched.
        if (result == null) {
            detailsFragment.waitDialog.dismissAllowingStateLoss()

            // reload the child profile
            detailsFragment.childProfile.reloadChild(true)
        } else {
            // call the API that loads the customer that was just updated.
            BookerApi.getCustomer(
                this,
                detailsFragment.childProfile.childCustomer.customerID,
                object : ApiResultCallback<CustomerResult>() {
                    // result is the CustomerResult of the updated customer.
                    override fun handleResponse(result: CustomerResult?) {

                        // The tracker is created on first use, and the check is repeated before
                        // each use.
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        val eventParams =
                            hashMapOf<String, String?>("Customer Type" to "Child")
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        Analytics.instance!!.storeEntry("CUSTOMERS_PROFILE_EDITED", eventParams)

                        // Only a loaded customer returns the page to VIEW mode, refreshes the
                        // details and ends editing.
                        if (result != null) {
                            detailsFragment.waitDialog.dismissAllowingStateLoss()

                            detailsFragment.pageMode = ProfileDetailsPage.VIEW
                            detailsFragment.childProfile!!.detailsFragment!!.refreshDetails()
                            detailsFragment.childProfile!!.setEditing(false)
                        }

                        // Both branches close the wait dialog, so it closes whether or not the
                        // customer loaded. The profile-edited event is logged either way.
                        if (result == null) {
                            detailsFragment.waitDialog.dismissAllowingStateLoss()

                            // reload the child profile
                            detailsFragment.childProfile!!.reloadChild(true)
                        }
                    }

                    // error occurred loading the customer
                    override fun handleFailure(error: VolleyError?) {
                        // Same recovery as a null update result.
                        detailsFragment.waitDialog.dismissAllowingStateLoss()

                        // reload the child profile
                        detailsFragment.childProfile!!.reloadChild(true)
                    }

                }

            )
        }

    }

    // an error occurred in the call to the API to update the fields on the Customer data.
    override fun handleFailure(error: VolleyError?)
    {
        // error must be non-null. It is logged before the dialog is dismissed and the child
        // reloaded.
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        Analytics.instance!!.logError(error!!.message, "update child fields")

        detailsFragment.waitDialog.dismissAllowingStateLoss()

        // reload the child profile
        detailsFragment.childProfile!!.reloadChild(true)
    }

}
