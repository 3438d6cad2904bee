package com.stripe.offlinemode.storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import java.util.Date
import kotlinx.coroutines.flow.Flow

@Dao
internal interface OfflinePaymentIntentRequestDao {

    @Query(
        "SELECT MAX(id) " +
            "FROM offline_payment_intent_requests " +
            "WHERE deleted=0 AND account_id=:accountId"
    )
    /**
     * MAX over no matching rows yields NULL, so the flow emits null for an account with no live
     * requests.
     */
    fun getMostRecentRowId(accountId: String): Flow<Long?>

    @Query(
        "SELECT * " +
            "FROM offline_payment_intent_requests " +
            "WHERE deleted = 0 AND account_id = :accountId " +
            "ORDER BY id ASC"
    )
    fun getByAccountId(accountId: String): Flow<List<OfflinePaymentIntentRequestEntity>>

    // Matches either the offline ID or the payment intent ID assigned later.
    @Query(
        "SELECT * " +
            "FROM offline_payment_intent_requests " +
            "WHERE deleted = 0 " +
            "AND (offline_id = :offlineId OR payment_intent_id = :offlineId) " +
            "AND type = :type " +
            "ORDER BY id ASC " +
            "LIMIT 1"
    )
    /**
     * Ordering by id with LIMIT 1 returns the oldest match, and the call returns null when nothing
     * matches.
     */
    suspend fun getByOfflineIdAndType(
        offlineId: String,
        type: OfflinePaymentIntentRequest.PaymentIntentRequestType
    ): OfflinePaymentIntentRequestEntity?

    @Query(
        "SELECT payment_intent_id " +
            "FROM offline_payment_intent_requests " +
            "WHERE offline_id = :offlineId"
    )
    /**
     * Checks neither deleted nor account_id, so soft-deleted rows and rows of any account still
     * match.
     */
    suspend fun getPaymentIntentIdForOfflineId(offlineId: String): String?

    @Query(
        "SELECT DISTINCT connection_id " +
            "FROM offline_payment_intent_requests " +
            "WHERE deleted = 0 AND account_id = :accountId"
    )
    /**
     * DISTINCT collapses repeated connection IDs, and an account with no live rows gives an empty
     * list.
     */
    suspend fun getConnectionIds(accountId: String): List<Long>

    @Query(
        "SELECT EXISTS(SELECT 1 FROM offline_payment_intent_requests " +
            "WHERE account_id = :accountId AND deleted = 0 AND id > :rowId AND payment_intent_id != :paymentId)"
    )
    /**
     * True if any live row of the account has a larger id and a different payment intent ID, e.g.
     * rowId 5 with a live row 7 for another payment gives true. A NULL payment_intent_id makes the
     * inequality not true in SQL, so such rows never count.
     */
    suspend fun hasMorePaymentsAfter(paymentId: String, rowId: Long, accountId: String): Boolean

    /**
     * This is a hard delete that ignores deleted and account_id, removing every row whose offline
     * ID or payment intent ID equals id.
     */
    @Query("DELETE FROM offline_payment_intent_requests WHERE offline_id = :id OR payment_intent_id = :id")
    suspend fun deleteByOfflineOrPaymentIntentId(id: String)

    @Update
    suspend fun update(entity: OfflinePaymentIntentRequestEntity)

    @Query(
        "UPDATE offline_payment_intent_requests " +
            "SET payment_intent_id = :paymentIntentId, type = :type, iv = :iv, data = :data " +
            "WHERE id = :rowId AND account_id = :accountId AND (offline_id = :offlineId OR payment_intent_id = :offlineId) AND connection_id = :connectionId"
    )
    /**
     * Rewrites the ID, type and encrypted payload in place only when the row ID, account,
     * connection and one of the two IDs all match; a mismatch updates nothing and raises no error.
     * A null offlineId makes both ID comparisons not true in SQL, so nothing changes.
     */
    suspend fun updatePaymentIntentId(
        rowId: Long,
        accountId: String,
        offlineId: String?,
        connectionId: Long,
        type: OfflinePaymentIntentRequest.PaymentIntentRequestType,
        paymentIntentId: String?,
        data: ByteArray,
        iv: ByteArray
    )

    /**
     * ABORT makes a unique-index conflict throw instead of replacing the row, and the returned
     * value is the new row's id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(entity: OfflinePaymentIntentRequestEntity): Long

    @Query("DELETE FROM offline_payment_intent_requests WHERE id = :id")
    suspend fun deleteByRowId(id: Long)

    @Delete
    suspend fun delete(entity: OfflinePaymentIntentRequestEntity)

    /**
     * ABORT throws on a unique-index conflict, and the returned ids follow the order of the array.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertAll(entity: Array<OfflinePaymentIntentRequestEntity>): List<Long>

    /**
     * Get the payment requests of the account that have not been processed yet.
     */
    @Query(
        "SELECT * " +
            "FROM offline_payment_intent_requests " +
            "WHERE deleted = 0 " +
            "AND type = 1 " +
            "AND account_id = :accountId " +
            "ORDER BY id ASC"
    )
    /**
     * Returns only rows whose stored type equals 1, oldest first.
     */
    fun fetchUnProcessedOfflinePayments(
        accountId: String
    ): Flow<List<OfflinePaymentIntentRequestEntity>>

    @Query(
        "SELECT * " +
            "FROM offline_payment_intent_requests " +
            "WHERE deleted = 0 " +
            "AND account_id = :accountId " +
            "ORDER BY id ASC " +
            "LIMIT 1"
    )
    /**
     * Emits the oldest live row of the account, or null once none remain, and emits again when the
     * table changes.
     */
    fun fetchNextPaymentToForward(
        accountId: String
    ): Flow<OfflinePaymentIntentRequestEntity?>

    /**
     * Get a page of all non-deleted payment requests of the account.
     */
    @Query(
        "SELECT * " +
            "FROM offline_payment_intent_requests " +
            "WHERE deleted = 0 " +
            "AND account_id = :accountId " +
            "ORDER BY id ASC " +
            "LIMIT :limit OFFSET :offset"
    )
    /**
     * Ordering by id keeps pages consistent; for example, limit 20 with offset 40 yields the 41st
     * to 60th live rows.
     */
    suspend fun getAll(
        limit: Int,
        offset: Int,
        accountId: String
    ): List<OfflinePaymentIntentRequestEntity>

    @Query(
        "UPDATE offline_payment_intent_requests " +
            "SET deleted = 1 " +
            "WHERE (offline_id in (:paymentIds) OR payment_intent_id in (:paymentIds)) " +
            "AND deleted = 0"
    )
    /**
     * Matches across all accounts and returns the number of rows newly marked, so rows that were
     * already deleted are not counted again.
     */
    suspend fun softDeleteByPaymentId(paymentIds: Array<String>): Int

    @Query(
        "UPDATE offline_payment_intent_requests " +
            "SET deleted = 0 " +
            "WHERE account_id = :accountId " +
            "AND deleted = 1"
    )
    /**
     * Clears the mark on every soft-deleted row of the account, whatever its age.
     */
    suspend fun restoreSoftDeletedPayments(accountId: String)

    @Query(
        "DELETE FROM offline_payment_intent_requests " +
            "WHERE account_id = :accountId " +
            "AND deleted = 1 " +
            "AND created < :createdBefore"
    )
    /**
     * Removes only rows that are both soft-deleted and created strictly before createdBefore, so
     * live rows are never touched.
     */
    suspend fun deleteOrphanedPayments(accountId: String, createdBefore: Date)
}
