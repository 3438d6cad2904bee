package com.elterix.android.customer.search

import androidx.lifecycle.MediatorLiveData
import kotlin.coroutines.cancellation.CancellationException

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.VolleyErrorExtended

import resource.Resource2

/**
 * Results go out through postValue, so this may run off the main thread; errors are posted as
 * FAILED, and only a cancellation is thrown on.
 */
suspend fun findCustomersLiveData(liveDataResult: MediatorLiveData<Resource2<List<Customer>?>>, query: String?, repository: CustomerSearchViewModel)
{
    try
    {
        // Queries shorter than three characters give an empty result without a request
        val list =  if (query != null && query.count() >= 3) { repository.bookerRepository.findCustomersPartial(query) } else { listOf<Customer>() }

        // A failed BookerResult is turned into a throwable so the catch block reports it like any
        // other error.
        if(list is BookerResult && !list.isSuccess)
        {
            throw Throwable(VolleyErrorExtended(list.errorCode, list.errorMessage, list.getArgumentErrors()))
        }

        liveDataResult.postValue(Resource2(NetworkState.LOADED, list as List<Customer>, null, null))
    }
    catch (e: CancellationException)
    {
        throw e
    }
    catch (e: Throwable)
    {
        e.printStackTrace()
        liveDataResult.postValue(Resource2(NetworkState.FAILED, null, e.message, e))
    }

}
