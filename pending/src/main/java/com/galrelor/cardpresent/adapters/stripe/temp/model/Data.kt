/*
 * Models one JSON object with Gson, binding each constructor property to its snake_case key
 * through @SerializedName and holding nested objects as Billing_details, Metadata, Outcome,
 * Payment_method_details, Refunds and TransferData values. Every property is a val, so after Gson
 * builds an instance nothing in the class changes it. equals and hashCode are written out by hand
 * over the same properties in the same declared order. Two instances are equal exactly when every
 * property matches, and equal instances hash alike. A property added to the constructor has to be
 * added to both methods to keep that pairing.
 */
package com.galrelor.cardpresent.adapters.stripe.temp.model

import com.google.gson.annotations.SerializedName

/**
 * As a data class it still gets generated toString, copy and componentN functions; only equals and
 * hashCode are replaced by the explicit bodies in the class body.
 */
data class Data(
        @SerializedName("id")val id: String,
        @SerializedName("object")val `object`: String,
        @SerializedName("amount")val amount: Int,
        @SerializedName("amount_captured")val amount_captured: Int,
        @SerializedName("amount_refunded")val amount_refunded: Int,
        @SerializedName("application")val application: String,
        @SerializedName("application_fee")val application_fee: String,
        @SerializedName("application_fee_amount")val application_fee_amount: String,
        @SerializedName("authorization_code")val authorization_code: Int,
        @SerializedName("balance_transaction")val balance_transaction: String,
        @SerializedName("billing_details")val billing_details: Billing_details,
        @SerializedName("captured")val captured: Boolean,
        @SerializedName("created")val created: Int,
        @SerializedName("currency")val currency: String,
        @SerializedName("customer")val customer: String,
        @SerializedName("description")val description: String,
        @SerializedName("destination")val destination: String,
        @SerializedName("dispute")val dispute: String,
        @SerializedName("failure_code")val failure_code: String,
        @SerializedName("failure_message")val failure_message: String,
        @SerializedName("invoice")val invoice: String,
        @SerializedName("livemode")val livemode: Boolean,
        @SerializedName("metadata")val metadata: Metadata,
        @SerializedName("on_behalf_of")val on_behalf_of: String,
        @SerializedName("order")val order: String,
        @SerializedName("outcome")val outcome: Outcome,
        @SerializedName("paid")val paid: Boolean,
        @SerializedName("payment_intent")val payment_intent: String,
        @SerializedName("payment_method")val payment_method: String,
        @SerializedName("payment_method_details")val payment_method_details: Payment_method_details,
        @SerializedName("receipt_email")val receipt_email: String,
        @SerializedName("receipt_number")val receipt_number: String,
        @SerializedName("receipt_url")val receipt_url: String,
        @SerializedName("refunded")val refunded: Boolean,
        @SerializedName("refunds")val refunds: Refunds,
        @SerializedName("review")val review: String,
        @SerializedName("shipping")val shipping: String,
        @SerializedName("source")val source: String,
        @SerializedName("source_transfer")val source_transfer: String,
        @SerializedName("statement_descriptor")val statement_descriptor: String,
        @SerializedName("status")val status: String,
        @SerializedName("transfer_data")val transfer_data: TransferData,
        @SerializedName("transfer_group")val transfer_group: String
) {
    // Branches are tried top to bottom and the first mismatching property returns false, so the
    // identity and type checks run first; reaching else means every listed property matched.
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        // The is-check also rejects null and objects of other types, and it smart-casts other to
        // Data so the property comparisons below compile.
        other !is Data -> false
        // For String properties, != is Kotlin structural inequality that calls equals, so two
        // distinct String objects holding the same text compare equal.
        id != other.id -> false
        `object` != other.`object` -> false
        amount != other.amount -> false
        amount_captured != other.amount_captured -> false
        amount_refunded != other.amount_refunded -> false
        application != other.application -> false
        application_fee != other.application_fee -> false
        application_fee_amount != other.application_fee_amount -> false
        authorization_code != other.authorization_code -> false
        balance_transaction != other.balance_transaction -> false
        // Nested objects are compared through their own equals, so this check only goes as deep as
        // those types define it.
        billing_details != other.billing_details -> false
        captured != other.captured -> false
        created != other.created -> false
        currency != other.currency -> false
        customer != other.customer -> false
        description != other.description -> false
        destination != other.destination -> false
        dispute != other.dispute -> false
        failure_code != other.failure_code -> false
        failure_message != other.failure_message -> false
        invoice != other.invoice -> false
        livemode != other.livemode -> false
        metadata != other.metadata -> false
        on_behalf_of != other.on_behalf_of -> false
        order != other.order -> false
        outcome != other.outcome -> false
        paid != other.paid -> false
        payment_intent != other.payment_intent -> false
        payment_method != other.payment_method -> false
        payment_method_details != other.payment_method_details -> false
        receipt_email != other.receipt_email -> false
        receipt_number != other.receipt_number -> false
        receipt_url != other.receipt_url -> false
        refunded != other.refunded -> false
        refunds != other.refunds -> false
        review != other.review -> false
        shipping != other.shipping -> false
        source != other.source -> false
        source_transfer != other.source_transfer -> false
        statement_descriptor != other.statement_descriptor -> false
        status != other.status -> false
        transfer_data != other.transfer_data -> false
        // A property left out of this chain would be ignored by equality, and instances that
        // differ only in it would count as equal.
        transfer_group != other.transfer_group -> false
        else -> true
    }

    // Booleans hash as 1 or 0
    override fun hashCode(): Int{
        // Starts from id's hash and folds in each later property as 31 * result + hash, in the
        // same order as equals; for example, if id hashes to 2 and object to 3, result becomes 31
        // * 2 + 3 = 65, and an amount of 100 then gives 31 * 65 + 100 = 2115.
        var result = id.hashCode()
        result = 31 * result + `object`.hashCode()
        // Int properties are added as their own value, since an Int's hash is itself; Int
        // arithmetic wraps on overflow instead of failing, which only changes the hash value.
        result = 31 * result + amount
        result = 31 * result + amount_captured
        result = 31 * result + amount_refunded
        result = 31 * result + application.hashCode()
        result = 31 * result + application_fee.hashCode()
        result = 31 * result + application_fee_amount.hashCode()
        result = 31 * result + authorization_code
        result = 31 * result + balance_transaction.hashCode()
        // Nested values add their own hashCode, which must agree with their equals for this method
        // to stay consistent with equals above.
        result = 31 * result + billing_details.hashCode()
        result = 31 * result + (if (captured) 1 else 0)
        result = 31 * result + created
        result = 31 * result + currency.hashCode()
        result = 31 * result + customer.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + destination.hashCode()
        result = 31 * result + dispute.hashCode()
        result = 31 * result + failure_code.hashCode()
        result = 31 * result + failure_message.hashCode()
        result = 31 * result + invoice.hashCode()
        result = 31 * result + (if (livemode) 1 else 0)
        result = 31 * result + metadata.hashCode()
        result = 31 * result + on_behalf_of.hashCode()
        result = 31 * result + order.hashCode()
        result = 31 * result + outcome.hashCode()
        result = 31 * result + (if (paid) 1 else 0)
        result = 31 * result + payment_intent.hashCode()
        result = 31 * result + payment_method.hashCode()
        result = 31 * result + payment_method_details.hashCode()
        result = 31 * result + receipt_email.hashCode()
        result = 31 * result + receipt_number.hashCode()
        result = 31 * result + receipt_url.hashCode()
        result = 31 * result + (if (refunded) 1 else 0)
        result = 31 * result + refunds.hashCode()
        result = 31 * result + review.hashCode()
        result = 31 * result + shipping.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + source_transfer.hashCode()
        result = 31 * result + statement_descriptor.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + transfer_data.hashCode()
        result = 31 * result + transfer_group.hashCode()
        // Because every property compared in equals is folded in here, equal instances always
        // return the same value, while unequal ones may still collide.
        return result
    }
}
