/*
 * Pairs one offline payment intent request with its reader and connection protos, plus two flags
 * that travel with it.
 */
package com.stripe.offlinemode.models

import com.stripe.proto.model.offline_mode.OfflineConnection
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import com.stripe.proto.model.offline_mode.OfflineReader

/**
 * Data class, so equality and copy() cover all five fields.
 */
data class ForwardOfflinePaymentRequest(
  val offlineReader:              OfflineReader,
  val offlineConnection:          OfflineConnection,
  val offlinePaymentIntentRequest: OfflinePaymentIntentRequest,
  val hasMoreRelatedRequests:      Boolean,
  val hasMore:                    Boolean,
)
