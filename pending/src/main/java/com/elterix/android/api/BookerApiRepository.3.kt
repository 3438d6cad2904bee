package com.elterix.android.api

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.dto.AddGiftCertificateRequest
import com.elterix.android.api.dto.AddLineItemTipRequest
import com.elterix.android.api.dto.AddMultipleProductsRequest
import com.elterix.android.api.dto.AddNonIntCCPaymentRequest
import com.elterix.android.api.dto.AddProductRequest
import com.elterix.android.api.dto.AddSeriesRequest
import com.elterix.android.api.dto.AddServiceRequest
import com.elterix.android.api.dto.AddSpecialRequest
import com.elterix.android.api.dto.AddTipRequest
import com.elterix.android.api.dto.CCNonIntType
import com.elterix.android.api.dto.CardTypeClosedOrderTip
import com.elterix.android.api.dto.ClosedOrderTipDistribution
import com.elterix.android.api.dto.ClosedOrderTipRequest
import com.elterix.android.api.dto.CreditCardForClosedOrderTip
import com.elterix.android.api.dto.CreditCardType
import com.elterix.android.api.dto.CustomerMembershipPayment
import com.elterix.android.api.dto.MembershipAddRequest
import com.elterix.android.api.dto.MembershipMethod
import com.elterix.android.api.dto.MembershipPaymentItem
import com.elterix.android.api.dto.MembershipPaymentRequestV1
import com.elterix.android.api.dto.ProductsVariantsRequest
import com.elterix.android.api.dto.RedeemFor
import com.elterix.android.api.dto.TipRequest
import com.elterix.android.api.retrofit.services.BookerV4InternalApi
import com.elterix.android.api.retrofit.services.BookerV4MerchantApi
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Location
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.Special
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.bookerobject.memberships.Membership
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Each method builds a request carrying the current access token and passes it to one of the two
 * API services. Most return only the order from the response, while some return the whole
 * OrderResult.
 */
@Instrumented
open class BookerApiRepository(
    private val bookerV4Api: BookerV4MerchantApi,
    private val bookerV4InternalApi: BookerV4InternalApi
) : BookerRepository {

    override suspend fun addGiftCertToOrder(
        orderId: Long,
        amount: Double,
        from: String,
        to: String,
        templateId: Long,
        message: String
    ): Order {
        // Gift certificates added here are always redeemable for cash
        val redeemFor = RedeemFor(1, "Cash")
        val request = AddGiftCertificateRequest(
            getAccessToken(),
            orderId,
            amount,
            from,
            to,
            message,
            true,
            templateId,
            false,
            redeemFor
        )
        // The order id goes both in the URL path and in the request body.
        val result = bookerV4Api.addGiftCertToOrder(orderId, request)
        return result.order
    }

    override suspend fun addLineItemTipToOrder(
        orderId: Long,
        paymentItemID: Long,
        tip: Double
    ): Order {
        val request = AddLineItemTipRequest(
            getAccessToken(),
            orderId,
            paymentItemID,
            tip,
            true
        )
        val result = bookerV4Api.addLineItemTipToOrder(orderId, request)
        return result.order
    }

    override suspend fun addMembershipPaymentToOrder(
        orderId: Long,
        membershipId: Long,
        orderItemID: Long
    ): Order {
        val item = MembershipPaymentItem(
            MembershipMethod(10),
            CustomerMembershipPayment(membershipId),
            orderItemID
        )
        val request = MembershipPaymentRequestV1(
            getAccessToken(),
            orderId,
            true,
            item
        )
        val result = bookerV4Api.addMembershipPaymentToOrder(orderId, request)
        return result.order
    }

    override suspend fun addMembershipToOrder(
        orderId: Long,
        membership: Membership
    ): OrderResult {
        // False both when benefits is null and when it is empty.
        val hasBenefits = membership.benefits != null && membership.benefits.size > 0
        // The location id comes from the current location, not from the membership itself.
        val request = MembershipAddRequest(
            getAccessToken(),
            membership.membershipLevel.getiD(),
            Location.getCurrentLocation().getiD(),
            membership.defaultInitiationFee,
            membership.getiD(),
            hasBenefits
        )
        return bookerV4Api.addMembershipToOrder(orderId, request)
    }

    override suspend fun addMultipleProductToOrder(
        orderId: Long,
        products: ArrayList<ProductsVariantsRequest>
    ): OrderResult {
        val request = AddMultipleProductsRequest(
            products,
            getAccessToken(),
            orderId
        )
        // This call takes no path parameter, so the order id travels only inside the request body.
        return bookerV4InternalApi.addMultipleProducts(request)
    }

    override suspend fun addNonIntCreditCardPayment(
        orderId: Long,
        total: Currency,
        tip: Currency,
        cardType: PaymentSettings.CreditCardType
    ): OrderResult {
        // Throws before any request is sent if the total has no amount. The tip goes out only when
        // tips are enabled in the payment settings. Otherwise it is sent as null, even when a tip
        // is passed in.
        val request = AddNonIntCCPaymentRequest(
            total.amount!!,
            getAccessToken(),
            orderId,
            if (getPaymentSettings().isTipsEnabled) tip.amount else null,
            getCashRegisterID(),
            CCNonIntType(
                CreditCardType(
                    cardType.id.toLong(),
                    cardType.name
                )
            )
        )
        return bookerV4Api.addNonIntCreditCardPaymentToOrderV2(orderId, request)
    }

    override suspend fun addProductToOrder(
        id: Long,
        product: Long
    ): Order {
        val request = AddProductRequest(
            getAccessToken(),
            id,
            product,
            1.0
        )
        val result = bookerV4Api.addProductToOrder(request)
        return result.order
    }

    override suspend fun addSeriesToOrder(
        orderId: Long,
        seriesId: Long
    ): Order {
        val request = AddSeriesRequest(
            getAccessToken(),
            orderId,
            seriesId
        )
        val result = bookerV4Api.addSeriesToOrder(request)
        return result.order
    }

    override suspend fun addServiceToOrder(
        orderID: Long,
        serviceId: Long
    ): Order {
        val request = AddServiceRequest(
            getAccessToken(),
            orderID,
            serviceId,
            1.0,
            false
        )
        val result = bookerV4Api.addServiceToOrder(request)
        return result.order
    }

    override suspend fun addSpecialsToOrder(
        orderId: Long,
        specials: ArrayList<Special>
    ): Order {
        // An empty list is sent as a null id array, not as an empty array. Each id is narrowed or
        // widened to Long through toLong().
        val specialsIds = if (specials.size > 0) {
            LongArray(specials.size) { i ->
                specials[i].id.toLong()
            }
        } else null
        val request = AddSpecialRequest(
            getAccessToken(),
            orderId,
            specialsIds
        )
        val result = bookerV4Api.addSpecialToOrder(orderId, request)
        return result.order
    }

    override suspend fun addTipToClosedOrder(
        orderId: Long,
        tipDistributions: ArrayList<MutableLiveData<TipDistribution>>,
        tipMethodId: Int,
        tipId: Int?,
        message: String?,
        creditCard: CreditCard?,
        cashRegisterID: Long?,
        customTip: PaymentSettings.CreditCardType?,
        notes: String?,
        locationId: Long?
    ): OrderResult {
        val tipDistributionList = ArrayList<ClosedOrderTipDistribution>()
        // Every entry must hold a value with employeeTipAmount set. If any entry lacks one, a
        // NullPointerException is thrown before any request is sent. Distributions keep the order
        // of the input list.
        tipDistributions.forEach { tipDistribution ->
            tipDistributionList.add(
                ClosedOrderTipDistribution(
                    if (tipDistribution.value!!.employeeID != null) tipDistribution.value!!.employeeID else null,
                    tipDistribution.value!!.employeeTipAmount!!
                )
            )
        }

        var ccForClosedOrderTip: CreditCardForClosedOrderTip? = null

        // A custom card type takes precedence over any passed credit card, and only its name and
        // id are sent. Card number, security code and billing details are left out in that case.
        if (customTip != null) {
            ccForClosedOrderTip =
                CreditCardForClosedOrderTip(
                    CardTypeClosedOrderTip(
                        customTip.name,
                        customTip.id
                    )
                )
        } else {
            // When there is no custom type and no card, the request carries no credit card at all.
            creditCard?.let {
                ccForClosedOrderTip =
                    CreditCardForClosedOrderTip(
                        CardTypeClosedOrderTip(
                            it.typeName,
                            it.typeID.toInt()
                        ),
                        billingZip = it.billingZip,
                        creditCardNumber = it.number,
                        securityCode = it.securityCode,
                        nameOnCard = it.nameOnCard,
                        expirationDate = "/Date(${it.expirationDate.millis})/"
                    )
            } ?: run {
                ccForClosedOrderTip = null
            }
        }

        val type = ClosedOrderTipRequest(
            oauthToken = getAccessToken(),
            orderID = orderId,
            tipPercent = tipMethodId,
            accountNumber = message,
            tipAmount = tipId,
            cashierID = cashRegisterID,
            creditCard = ccForClosedOrderTip,
            tipDistributions = tipDistributionList,
            locationId = locationId,
            tips = notes

        )
        // Unlike addTipToOrder, this returns the full OrderResult rather than only its order.
        return bookerV4InternalApi.addTipToClosedOrder(orderId, type)
    }

    override suspend fun addTipToOrder(
        orderID: Long,
        employeeID: Long,
        tipAmount: Double
    ): Order {
        val tipRequest = TipRequest(tipAmount, employeeID)
        val request = AddTipRequest(
            getAccessToken(),
            orderID,
            false,
            tipRequest
        )
        val result = bookerV4Api.addTipToOrder(orderID, request)
        return result.order
    }

}
