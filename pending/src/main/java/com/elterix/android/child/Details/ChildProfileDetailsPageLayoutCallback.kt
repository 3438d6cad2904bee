package com.elterix.android.child.Details

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.CRMPageLayoutResult
import com.elterix.android.bookerobject.crm.CRMPageLayout
import org.greenrobot.eventbus.EventBus
import events.PageLayoutEvent

// This class is passed in to the BookerApi call that loads the CRM Page Layout data.
// The result is posted as a PageLayoutEvent to whatever has registered as a listener for it.
// It can be fired with a null result in the case where the api call fails with a Volley error.
class ChildProfileDetailsPageLayoutCallback (
    val detailsFragment: ChildProfileDetailsParentFragment,
    val customerTypeId: Long

) :
    ApiResultCallback<CRMPageLayoutResult>() {

    // This is called when a valid response is received from BookerApi call
    override fun handleResponse(layoutResult: CRMPageLayoutResult?)
    {
        // layoutResult must be non-null here. A null inner result skips the save but is still
        // posted below.
        if(layoutResult!!.result != null) {
            // save the page layout.
            CRMPageLayout.saveCustomerPageLayout(layoutResult!!.result)
        }

        // Success posts the result and failure posts null, so listeners handle both outcomes
        // through one event type.
        EventBus.getDefault().post(PageLayoutEvent(layoutResult!!.result, false))
    }

    // This is called if a Volley Error occurs when calling the BookerApi method.
    override fun handleFailure(error: VolleyError?)
    {
        // fire off event with null result
        EventBus.getDefault().post(PageLayoutEvent(null, false))
    }

}
