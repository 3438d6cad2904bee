/*
 * Shares one membership agreement of an order by email and/or message: it validates the id, sets
 * the busy flag, runs the share call on the IO dispatcher and logs the request and response. It
 * then emits a drawer-closing effect with either a completion or an error toast. On success it
 * also logs analytics when a primary membership level exists and refreshes the last order's
 * customer.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import android.util.Log
import com.elterix.android.analytics.OrderJourneyAnalytics
import com.elterix.android.analytics.PosMembershipAgreementAnalytics
import com.elterix.android.bookerobject.VolleyErrorExtended
import events.DrawerCloseEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

suspend fun MembershipAgreementsCartViewModel.shareAgreement(
    agreementId: Long,
    orderId: Long,
    shareByEmail: Boolean,
    shareByMessage: Boolean
) {
    // A non-positive id returns right after the error effect, so no API call is made and the busy
    // flag is never set.
    if (agreementId <= 0L) {
        Log.w("PosMembershipAgreementView", "shareAgreement rejected invalid agreementId=$agreementId orderId=$orderId")
        _effect.setValue(DrawerCloseEvent(MembershipAgreementCartEffect.ToastError("")))
        return
    }
    _busy.setValue(true)
    try {
        logShareMembershipAgreementRequest("share", orderId, agreementId, shareByEmail, shareByMessage)
        val result = withContext(Dispatchers.IO) { shareAgreementResult(orderId, agreementId, shareByEmail, shareByMessage) }
        logShareMembershipAgreementResponse("share", orderId, agreementId, result)
        // Throwing here sends a failed result down the same catch path as a transport error, so
        // both are logged, reported to analytics and shown as a toast.
        if (!result.isSuccess) {
            throw VolleyErrorExtended(result)
        }
        primaryMembershipLevelId(agreementId)?.let { mlId ->
            OrderJourneyAnalytics.logShareSuccess(orderId, PosMembershipAgreementAnalytics.ShareScope.SINGLE, mlId)
        }
        _effect.setValue(DrawerCloseEvent(MembershipAgreementCartEffect.AgreementShareCompleted(listOf(agreementId))))
        refreshCustomerSilently(lastOrder?.customerID)
    } catch (t: Throwable) {
        // Cancellation is rethrown so the coroutine ends without a failure toast, and the finally
        // block still clears busy.
        if (t is CancellationException) throw t
        logShareMembershipAgreementFailure("share", orderId, agreementId, t)
        primaryMembershipLevelId(agreementId)?.let { mlId ->
            OrderJourneyAnalytics.logShareFailure(orderId, PosMembershipAgreementAnalytics.ShareScope.SINGLE, mlId, t.message)
        }
        _effect.setValue(DrawerCloseEvent(MembershipAgreementCartEffect.ToastError(t.message ?: "")))
    } finally {
        _busy.setValue(false)
    }
}
