package com.elterix.android.calendar.drawer.payment

import androidx.lifecycle.j0_2
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

suspend fun loadCustomerAfterRefresh(liveData: j0_2<Resource2<Any?>>, repository: BookerRepository, id: Long) {
    try {
        val result = repository.getCustomer(id)
        if (result is BookerResult && !result.isSuccess) throw Throwable(VolleyErrorExtended(result.errorCode,result.errorMessage, result.argumentErrors))
        liveData.i(Resource2(NetworkState.LOADED, result, null, null))
    } catch(e : Throwable) {
        // Repository exceptions and failed results both end here; observers receive FAILED with
        // the throwable instead of the exception propagating to the caller.
        e.printStackTrace()
        liveData.i(Resource2(NetworkState.FAILED, null, e.message, e))
    }
}
