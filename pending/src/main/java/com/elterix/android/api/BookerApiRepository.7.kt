package com.elterix.android.api

import app.util3.FragmentNavigator
import com.android.volley.VolleyError
import com.elterix.android.api.Responses.CRMCustomerTypesResult
import com.elterix.android.api.Responses.FindSeriesResult
import com.elterix.android.api.Responses.GetLocationCancellationPolicy
import com.elterix.android.api.Responses.GetOrderRefundTypesResult
import com.elterix.android.api.Responses.MindbodyPaymentsTokenResult
import com.elterix.android.api.Responses.ProductBlock
import com.elterix.android.api.dto.FindAddonRequest
import com.elterix.android.api.dto.FindLocationRequest
import com.elterix.android.api.dto.FindLocationResponse
import com.elterix.android.api.dto.FindProductRequest
import com.elterix.android.api.retrofit.services.BookerV4InternalApi
import com.elterix.android.api.retrofit.services.BookerV4MerchantApi
import com.elterix.android.api.retrofit.services.BookerV5Api
import com.elterix.android.bookerobject.Location
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.Series
import com.elterix.android.bookerobject.Service
import com.elterix.android.bookerobject.v5Api.Location.LocationSettingsV5
import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntries
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Instrumented
open class BookerApiRepository(
    private val bookerV4Api: BookerV4MerchantApi,
    private val bookerV4InternalApi: BookerV4InternalApi,
    private val bookerV5Api: BookerV5Api,
) : BookerRepository {

    override suspend fun getLocation(locationCode: String): FindLocationResponse {
        return bookerV4Api.findLocation(
            FindLocationRequest(
                locationCode = locationCode,
            )
        )
    }

    /**
     * The location ID is taken from the current location at call time, not passed in. toLong()
     * throws NumberFormatException if that ID is not numeric.
     */
    override suspend fun getLocationCRMCustomerTypes(): CRMCustomerTypesResult {
        return bookerV4Api.getLocationCRMCustomerTypes(
            locationID = Location.getCurrentLocation().iD.toLong(),
            token = getAccessToken()
        )
    }

    override suspend fun getLocationCancellationPolicy(): GetLocationCancellationPolicy {
        return bookerV4Api.getLocationCancellationPolicy(
            locationID = Location.getCurrentLocation().iD.toLong(),
            token = getAccessToken()
        )
    }

    /**
     * V5 endpoints take an APIM key plus a bearer token, while the V4 calls above take only the
     * access token.
     */
    override suspend fun getLocationSettingsV5(locationID: Long): LocationSettingsV5 {
        return bookerV5Api.getLocationSettings(
            ocpApimKey = getInternalApimKey(),
            token = getBearerToken(),
            locationID = locationID
        )
    }

    override suspend fun getRefundItemsAndRefundMethods(orderID: Long): GetOrderRefundTypesResult {
        return bookerV4Api.getOrderRefundItemsAndRefundMethods(
            token = getAccessToken(),
            orderID = orderID,
        )
    }

    /**
     * Only the results list is returned, and the rest of the response is dropped.
     */
    override suspend fun getProducts(): ArrayList<ProductBlock> {
        return bookerV4Api.findProducts(
            FindProductRequest(
                token = getAccessToken(),
                checkBookerPay = false,
                departmentSearch = false,
            )
        ).results
    }

    override suspend fun getServices(): ArrayList<Service> {
        return bookerV4Api.findAddonServices(
            request = FindAddonRequest(
                token = getAccessToken(),
                includeProducts = false,
                requireProject = false,
            )
        ).results
    }

    /**
     * The same access token is sent twice: once with a "Bearer " prefix as bbposData and once
     * unprefixed as bchId. The location ID is read from the current location when the call is
     * made.
     */
    override suspend fun getNgpConnectionToken(): MindbodyPaymentsTokenResult {
        return bookerV4InternalApi.getMindBodyPaymentToken(
            bbposData = "Bearer " + getAccessToken(),
            spaId = Location.getCurrentLocation().iD.toLong(),
            bchId = getAccessToken(),
            tsOnly = "BBPOSChipper2x"
        )
    }

    /**
     * Bridges the Volley callback API into a coroutine. Exactly one of the two callbacks must
     * resume the continuation, because resuming it twice throws. A callback that never fires
     * leaves the caller suspended.
     */
    override suspend fun getSeries(): ArrayList<Series> = suspendCoroutine { continuation ->
        BookerApi.findSeries(
            this@BookerApiRepository,
            object : ApiResultCallback<FindSeriesResult> {
                override fun handleFailure(error: VolleyError) {
                    OrderPriceHelpers.resumeWithVolleyError(
                        error,
                        continuation
                    )
                }

                override fun handleResponse(result: FindSeriesResult) {
                    continuation.resume(result.results)
                }
            }
        )
    }

    private fun getMerchantApimKey(): String {
        return BookerVolleyClient.environmentSettings?.merchantApimKey ?: ""
    }

    /**
     * Falls back to an empty string when environment settings are absent, so the request is still
     * sent rather than failing here.
     */
    private fun getInternalApimKey(): String {
        return BookerVolleyClient.environmentSettings?.internalApimKey ?: ""
    }

    private fun getSpaID(): String {
        return Location.getCurrentLocation().iD
    }


    private fun getPaymentSettings(): PaymentSettings {
        return FragmentNavigator.getDataBlock().paymentSettings
    }

    override suspend fun getTimeClockEntries(locationID: Long): TimeClockEntries {
        return bookerV5Api.clockEntries(
            ocpApimKey = getInternalApimKey(),
            token = getBearerToken(),
            locationId = locationID
        )
    }
}
