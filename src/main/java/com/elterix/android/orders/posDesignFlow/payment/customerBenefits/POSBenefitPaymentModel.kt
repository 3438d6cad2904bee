/*
 * Turns an order's payments on file into the service series and membership benefits that can pay
 * for its items, and counts how many credits of each are used or still redeemable. Payments with
 * method ID 5 and a series become series entries, and those with method ID 10 and a benefit become
 * membership entries. All others are dropped. Each entry's items are collapsed per service by
 * mergeItems, and membership entries sharing an identifier are then combined by
 * mergeMembershipBenefits. Callers fill payments, and appliedCredits and redeemableCredits read
 * that map on each call.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Only order is a constructor property, so the generated equals, hashCode and copy ignore
 * payments. series and memberships are computed once from the order passed at construction.
 */
@Instrumented
data class POSBenefitPaymentModel(
    val order: Order,
) {
    val customer: Customer? = order.customer

    /**
     * appliedCredits counts the entries whose value's paymentType identifier matches a benefit, so
     * each entry here uses up one credit of that benefit.
     */
    var payments: MutableMap<Int, ApplicableItem> = mutableMapOf()

    /**
     * mapNotNull drops payments with other method IDs and series payments without a series. A
     * series missing its iD gets identifier 0.
     */
    val series: List<BenefitPayment> = order.applicablePaymentOnFile.mapNotNull { applicablePayment ->
        applicablePayment.method!!.let { method ->
            // Payment method ID 5 marks a service series
            if (method.id.toInt() == 5) {
                val serviceSeries = applicablePayment.series
                serviceSeries?.let { serviceSeries ->
                    val paymentType: BenefitPaymentType = BenefitPaymentType.Series(
                        serviceSeries.iD?.toInt() ?: 0,
                        serviceSeries.seriesNo ?: ""
                    )
                    // An applicable entry is skipped when no order item has its orderItemID, or
                    // when that item has no billable parent object ID. Each kept entry starts with
                    // one order item ID and no substitute, and mergeItems then joins entries that
                    // share a service ID.
                    val items = applicablePayment.seriesApplicableOrderItems?.mapNotNull { applicableSeriesOrderItem ->
                        order.items.firstOrNull { item -> item.id == applicableSeriesOrderItem.orderItemID }?.let { item ->
                            item.billableItem?.parentObjectID?.let { billableItemParentObjectID ->
                                ApplicableItem(
                                    paymentType = paymentType,
                                    name = item.billableItem!!.name ?: "",
                                    orderItemIDs = setOf(applicableSeriesOrderItem.orderItemID),
                                    serviceID = billableItemParentObjectID,
                                    null,
                                )
                            }
                        }
                    }!!.let { mergeItems(it) }
                    // A never-expiring payment gets a null expirationDate. Otherwise a missing
                    // date becomes an empty string, which toDateOrNull cannot parse.
                    BenefitPayment(
                        type = paymentType,
                        name = serviceSeries.series!!.name,
                        expirationDate = if (applicablePayment.isNeverExpires) null else serviceSeries.expirationDate?.toDateString() ?: "",
                        availableQuantity = AvailableQuantity.Amount(serviceSeries.quantityRemaining!!),
                        items = items,
                    )
                }
            } else {
                null
            }
        }
    }

    /**
     * After being built per payment, the entries are merged by identifier, so one membership
     * listed on several payments shows up once.
     */
    val memberships: List<BenefitPayment> = order.applicablePaymentOnFile.mapNotNull { applicablePayment ->
        applicablePayment.method!!.let { method ->
            // Payment method ID 10 marks a customer membership benefit
            if (method.id.toInt() == 10) {
                val membership = applicablePayment.benefit
                membership?.let { membership ->
                    val paymentType: BenefitPaymentType = BenefitPaymentType.Membership(
                        membership.customerMembershipID ?: 0,
                        membership.id
                    )
                    // Holds the (order item ID, service ID) pairs that already got a direct item
                    // in this payment. Substitutes are skipped for those pairs.
                    val substituteItemTreatmentIds = mutableSetOf<Pair<Long?, Long?>>()
                    val items = applicablePayment.benefitApplicableOrderItems?.let { applicableMembershipOrderItems ->
                        val applicableItems = mutableListOf<ApplicableItem>()
                        applicableMembershipOrderItems.forEach { applicableMembershipOrderItem ->
                            val item = order.items.firstOrNull { orderItem ->
                                orderItem.id == applicableMembershipOrderItem.orderItemID
                            }
                            val parentObjectId = item?.billableItem?.parentObjectID
                            if (item != null && parentObjectId != null) {
                                val treatmentPair = Pair(applicableMembershipOrderItem.orderItemID, parentObjectId)
                                // An item not payable by substitute gets one direct entry and
                                // marks its pair. The check below then skips substitutes for it.
                                // An item payable by substitute gets no direct entry here, only
                                // substitute entries.
                                if (!applicableMembershipOrderItem.isPaybleBySubstituteBenefit) {
                                    applicableItems.add(
                                        ApplicableItem(
                                            paymentType = paymentType,
                                            name = item.billableItem!!.name ?: "",
                                            orderItemIDs = setOf(applicableMembershipOrderItem.orderItemID),
                                            serviceID = parentObjectId,
                                            null
                                        )
                                    )
                                    substituteItemTreatmentIds.add(treatmentPair)
                                }
                                if (!substituteItemTreatmentIds.contains(treatmentPair)) {
                                    // Substitute items from every substitute group of the
                                    // membership benefit are pooled. One entry is added for each
                                    // substitute whose treatmentId equals the item's service ID.
                                    // For example, two matching substitutes give two entries for
                                    // the same order item.
                                    membership.membershipBenefit?.membershipBenefitSubstitute?.let { substitutes ->
                                        substitutes.flatMap { it.membershipBenefitSubstituteItems }
                                            .filter { substitute -> substitute.treatmentId == item.billableItem?.parentObjectID }
                                            .forEach { substitute ->
                                                applicableItems.add(
                                                    ApplicableItem(
                                                        paymentType = paymentType,
                                                        name = item.billableItem!!.name ?: "",
                                                        orderItemIDs = setOf(applicableMembershipOrderItem.orderItemID),
                                                        serviceID = parentObjectId,
                                                        substitute = BenefitPaymentSubstitute(
                                                            substitute.identifier,
                                                            substitute.price
                                                        )
                                                    )
                                                )
                                            }
                                    }
                                }
                            }
                        }
                        applicableItems
                    }

                    val benefitExpirationDate =
                        membership.membershipExpirationDate?.toDateString()

                    // The shown expiration comes from the first applicable order item only, and is
                    // an empty string when there is none.
                    val itemExpirationDate =
                        applicablePayment.benefitApplicableOrderItems?.firstOrNull()?.expirationDate?.toDateString()
                            ?: ""

                    LogInstrumentation.e("POSBenefitPaymentModel", "expDate2: ${itemExpirationDate}")

                    // Only an explicit true makes it unlimited. A missing quantity counts as 0.
                    val availableQuantity =
                        if (membership.isUnlimited == true) AvailableQuantity.Unlimited else AvailableQuantity.Amount(
                            membership.availableQuantity ?: 0
                        )

                    // Without a list of applicable order items, the benefit gets an empty item
                    // list.
                    BenefitPayment(
                        type = paymentType,
                        name = membership.levelName ?: "",
                        expirationDate = itemExpirationDate,
                        availableQuantity = availableQuantity,
                        items = items?.toList() ?: listOf(),
                    )
                }
            } else {
                null
            }
        }
    }.let { memberships ->
        mergeMembershipBenefits(memberships)
    }

    /**
     * Groups by service ID. A group with any substitute entry yields one entry per distinct
     * substitute identifier, keeping the first seen, and drops its direct entries. A group without
     * substitutes yields a single direct entry. Either way, each result carries every order item
     * ID of the group. For example, entries {1, sub A}, {2, sub A} and {2, sub B} for one service
     * become A with {1, 2} and B with {1, 2}. The results are sorted by service ID, then name.
     */
    private fun mergeItems(items: List<ApplicableItem>): List<ApplicableItem> {
        return items.groupBy { it.serviceID }.map { (_, groupItems) ->
            val allOrderItemIds = groupItems.flatMap { it.orderItemIDs }.toSet()
            groupItems.firstOrNull()?.let { _ ->
                val hasOriginalItem = groupItems.firstOrNull { it.substitute == null }
                val hasSubstitutes = groupItems.any { it.substitute != null }
                if (hasOriginalItem == null || hasSubstitutes) {
                    val processedSubstitutes = mutableListOf<ApplicableItem>()
                    val processedSubstituteIds = mutableSetOf<Int>() // Track processed substitute IDs

                    groupItems.forEach { item ->
                        item.substitute?.let { substitute ->
                            if (processedSubstituteIds.add(substitute.identifier.toInt())) { // Add returns false if element already exists
                                processedSubstitutes.add(ApplicableItem(
                                    paymentType = item.paymentType,
                                    name = item.name,
                                    orderItemIDs = allOrderItemIds,
                                    serviceID = item.serviceID,
                                    substitute = item.substitute
                                ))
                            }
                        }
                    }
                    processedSubstitutes
                } else {
                    listOf(ApplicableItem(
                        paymentType = hasOriginalItem.paymentType,
                        name = hasOriginalItem.name,
                        orderItemIDs = allOrderItemIds,
                        serviceID = hasOriginalItem.serviceID,
                        substitute = null
                    ))
                }
            } ?: emptyList()
            }.flatten().sortedWith(compareBy({ it.serviceID }, { it.name }))
    }

    /**
     * Type and name come from the first entry of each group, and the result is sorted by name.
     */
    private fun mergeMembershipBenefits(memberships: List<BenefitPayment>): List<BenefitPayment> {
        return memberships.groupBy { it.type.identifier }.mapNotNull { (_, memberships) ->
            val firstMembership = memberships.firstOrNull()
            firstMembership?.let {
                // Picks the latest date that parses. An unparseable string such as an empty one
                // ranks lowest, so it wins only if nothing parses. If every date is null, the
                // result is null.
                val latestExpirationDate = memberships.mapNotNull { it.expirationDate }
                    .maxByOrNull { it.toDateOrNull()?.millis ?: Long.MIN_VALUE }
                // One unlimited entry makes the whole group unlimited. Otherwise the amounts add
                // up, so 3 and 2 give Amount(5).
                val hasUnlimitedQuantity = memberships.any { it.availableQuantity == AvailableQuantity.Unlimited }
                val totalAvailableQuantity = if (hasUnlimitedQuantity) {
                    AvailableQuantity.Unlimited
                } else {
                    memberships.sumOf { (it.availableQuantity as? AvailableQuantity.Amount)?.amount ?: 0 }.let {
                        AvailableQuantity.Amount(amount = it)
                    }
                }
                // Items from all merged entries go through mergeItems again, so a service listed
                // under several payments ends up as one entry per substitute.
                val mergedItems = memberships.flatMap { it.items }.let { mergeItems(it) }
                BenefitPayment(
                    type = firstMembership.type,
                    name = firstMembership.name,
                    expirationDate = latestExpirationDate,
                    availableQuantity = totalAvailableQuantity,
                    items = mergedItems
                )
            }
        }.sortedBy { it.name }
    }

    fun appliedCredits(benefit: BenefitPayment) =
        if (payments.isNotEmpty()) {
            payments.entries.count {
                it.value.paymentType.identifier == benefit.type.identifier
            }
        } else {
            0
        }

    /**
     * The credit cap is the smaller of the remaining amount and the number of order item IDs
     * across the benefit's items, minus the credits already applied. For example, amount 3 with
     * items holding 2 and 2 IDs gives min(3, 4) = 3, and with 1 applied the result is 2. An
     * unlimited benefit returns null.
     */
    fun redeemableCredits(benefit: BenefitPayment): Int? = when (val availableQuantity = benefit.availableQuantity) {
        is AvailableQuantity.Amount -> benefit.let {
            val items = benefit.items.sumOf { it.orderItemIDs.size }
            minOf(availableQuantity.amount, items) - appliedCredits(it)
        }
        AvailableQuantity.Unlimited -> null
    }

    /**
     * Formats with the month-abbreviation pattern that toDateOrNull parses, so strings built here
     * can be compared by date. Month names follow Joda's default locale.
     */
    fun DateTime.toDateString(): String {
        val pattern = DateTimeFormat.forPattern("MMM dd, yyyy")
        return pattern.print(this)
    }

    /**
     * Parsing uses the same pattern as toDateString. Text that does not match, including an empty
     * string, returns null instead of throwing.
     */
    private fun String.toDateOrNull(): DateTime? =
        try {
            DateTimeFormat.forPattern("MMM dd, yyyy").parseDateTime(this)
        } catch (e: IllegalArgumentException) {
            null
        }
}
