/*
 * Maps one row of the offline_payment_intent_requests table, holding an encrypted payload and its
 * IV together with the identifiers used to find the row. It fills the OfflineEntity contract with
 * the account ID, encrypted data, IV, creation date and id. A derived paymentId gives the single
 * identifier callers key on. equals, hashCode and toString are written by hand so that the two
 * byte arrays compare, hash and print by content.
 */
package com.stripe.offlinemode.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import java.util.Date

@Entity(
    tableName = "offline_payment_intent_requests",
    indices = [
        Index(value = ["account_id", "offline_id", "payment_intent_id", "id", "deleted"],
            name = "offline_payment_intent_requests_index",
            unique = true)
    ]
)
/**
 * id defaults to 0, so a new entity can be inserted and Room's autoGenerate assigns the row id;
 * because id is a var, it can be set afterwards. Construction throws IllegalArgumentException
 * through requireNotNull when offlineId and paymentIntentId are both null or empty. For example,
 * offlineId "" with paymentIntentId "pi_1" gives paymentId "pi_1".
 */
internal data class OfflinePaymentIntentRequestEntity(
    @ColumnInfo("offline_id") val offlineId: String?,
    @ColumnInfo("connection_id") val connectionId: Long,
    @ColumnInfo("payment_intent_id") val paymentIntentId: String?,
    @ColumnInfo("account_id") override val accountId: String,
    @ColumnInfo("type") val type: OfflinePaymentIntentRequest.PaymentIntentRequestType,
    @ColumnInfo("deleted") val deleted: Boolean,
    @ColumnInfo("data") override val encryptedData: ByteArray,
    @ColumnInfo("iv") override val encryptionIv: ByteArray,
    @ColumnInfo("created") override val created: Date,
    @PrimaryKey(autoGenerate = true) @ColumnInfo("id") override var id: Long = 0,
) : OfflineEntity {

    // The offline ID wins when present; otherwise the payment intent ID is used.
    val paymentId: String = requireNotNull(offlineId?.ifEmpty { null } ?: paymentIntentId?.ifEmpty { null })

    /**
     * The array fields use contentEquals because ByteArray equality is by reference. paymentId is
     * compared too, even though it is derived from the two IDs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OfflinePaymentIntentRequestEntity) return false
        if (offlineId != other.offlineId) return false
        if (connectionId != other.connectionId) return false
        if (paymentIntentId != other.paymentIntentId) return false
        if (accountId != other.accountId) return false
        if (type != other.type) return false
        if (deleted != other.deleted) return false
        if (!encryptedData.contentEquals(other.encryptedData)) return false
        if (!encryptionIv.contentEquals(other.encryptionIv)) return false
        if (created != other.created) return false
        if (id != other.id) return false
        if (paymentId != other.paymentId) return false
        return true
    }

    /**
     * Uses the same fields as equals, with contentHashCode for the arrays, so equal entities hash
     * alike. Each step multiplies the running result by 31 before adding the next field.
     */
    override fun hashCode(): Int {
        var result = offlineId?.hashCode() ?: 0
        result = 31 * result + connectionId.hashCode()
        result = 31 * result + (paymentIntentId?.hashCode() ?: 0)
        result = 31 * result + accountId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + deleted.hashCode()
        result = 31 * result + encryptedData.contentHashCode()
        result = 31 * result + encryptionIv.contentHashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + paymentId.hashCode()
        return result
    }

    /**
     * Prints the contents of the arrays rather than their references, and leaves out paymentId.
     */
    override fun toString(): String {
        return "OfflinePaymentIntentRequestEntity(offlineId=$offlineId, connectionId=$connectionId, " +
            "paymentIntentId=$paymentIntentId, accountId=$accountId, type=$type, deleted=$deleted, " +
            "encryptedData=${encryptedData.contentToString()}, encryptionIv=${encryptionIv.contentToString()}, " +
            "created=$created, id=$id)"
    }
}
