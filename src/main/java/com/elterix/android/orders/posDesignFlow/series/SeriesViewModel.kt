/*
 * Loads the series list once when the view model is created and adds a chosen series to the shared
 * order, each on a background coroutine. Both operations post LOADING first, then post either
 * LOADED with the repository response or FAILED with the caught throwable and its message. Add
 * results go through the private addSeries source into addSeriesProgress, which also pushes a
 * loaded order into the shared OrderLiveData.
 */
package com.elterix.android.orders.posDesignFlow.series

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.Series
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SeriesViewModel constructor(private val repository: BookerRepository): ViewModel() {
    val order =
        OrderLiveData
    val series =
        MutableLiveData<Series>()
    val addSeriesProgress =
        MediatorLiveData<NetworkResult<Order>>()
    private val addSeries =
        MutableLiveData<NetworkResult<Order>>()
    val seriesList =
        MutableLiveData<NetworkResult<Any?>>()

    /**
     * The shared order must already hold a value; if it does not, the !! throws inside the try and
     * the request is posted as FAILED.
     */
    fun addSeriesToOrder(seriesBlock: Series) {
        this.series.value = seriesBlock
        val scope = CoroutineScope(Dispatchers.IO)
        // Posting here lets the method be called from any thread, but an outcome posted before the
        // main thread runs can replace LOADING, so observers may see only the final state.
        addSeries.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                val permissionResponse =
                    repository.addSeriesToOrder(order.value!!.id, seriesBlock.id)
                // Only a BookerResult is checked for failure; any other response type is treated
                // as a success and posted as loaded.
                if (permissionResponse is BookerResult) {
                    if (!permissionResponse.isSuccess) {
                        // The error details become the cause of a new Throwable, so the catch
                        // below reports them; the posted message is then the cause's toString(),
                        // not the error message alone.
                        throw Throwable(
                            VolleyErrorExtended(
                                permissionResponse.errorCode,
                                permissionResponse.errorMessage,
                                permissionResponse.argumentErrors
                            )
                        )
                    }
                }
                addSeries.postValue(NetworkResult(NetworkState.LOADED, permissionResponse, null, null))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                addSeries.postValue(
                    NetworkResult(
                        NetworkState.FAILED,
                        null,
                        throwable.message,
                        throwable
                    )
                )
            }
        }
    }

    /**
     * The fetch starts during construction, so each new instance requests the series list again.
     */
    init {
        val scope = CoroutineScope(Dispatchers.IO)
        seriesList.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                val subSeriesResponse =
                    repository.getSeries()
                if (subSeriesResponse is BookerResult) {
                    if (!subSeriesResponse.isSuccess) {
                        throw Throwable(
                            VolleyErrorExtended(
                                subSeriesResponse.errorCode,
                                subSeriesResponse.errorMessage,
                                subSeriesResponse.argumentErrors
                            )
                        )
                    }
                }
                // The raw response, whether or not it is a BookerResult, becomes the data of the
                // loaded result.
                seriesList.postValue(
                    NetworkResult(
                        NetworkState.LOADED,
                        subSeriesResponse,
                        null,
                        null
                    )
                )
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                seriesList.postValue(
                    NetworkResult(
                        NetworkState.FAILED,
                        null,
                        throwable.message,
                        throwable
                    )
                )
            }
        }
        // Forwards every add-series result and updates the shared order once it has loaded
        addSeriesProgress.addSource(addSeries) { result ->
            if (result != null && result.state == NetworkState.LOADED) {
                // The loaded data replaces the shared order even if it is null, and every observer
                // of OrderLiveData sees the change; LOADING and FAILED results leave the order as
                // it is.
                order.postValue(result.data)
            }
            // Every state is forwarded, including LOADING and FAILED. The source is only observed
            // while addSeriesProgress itself has an active observer.
            addSeriesProgress.postValue(result)
        }
    }
}
