/*
 * Represents a proto3 message that declares no fields. Its only state is unknownFields, so any
 * tags it receives are kept as raw bytes and written back out unchanged on encode. equals and
 * hashCode depend only on those bytes, and toString shows no content. The builder and copy exist
 * only to move the unknown bytes.
 */
package com.stripe.proto.api.gator

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

class ReportAnalyticsResponse(
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ReportAnalyticsResponse, ReportAnalyticsResponse.Builder>(ADAPTER, unknownFields) {
  fun copy(unknownFields: ByteString = this.unknownFields): ReportAnalyticsResponse =
      ReportAnalyticsResponse(unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ReportAnalyticsResponse) return false
    if (unknownFields != other.unknownFields) return false
    return true
  }

  /**
   * This is computed on every call rather than cached. Two responses with equal unknown bytes hash
   * alike.
   */
  override fun hashCode(): Int = unknownFields.hashCode()

  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.addUnknownFields(unknownFields)
    return builder
  }

  /**
   * The output is always this fixed text, so unknown bytes never appear in logs.
   */
  override fun toString(): String = "ReportAnalyticsResponse{}"

  class Builder : Message.Builder<ReportAnalyticsResponse, Builder>() {
    override fun build(): ReportAnalyticsResponse = ReportAnalyticsResponse(
      unknownFields = buildUnknownFields()
    )
  }

  companion object {
    private const val serialVersionUID: Long = 0L

    @JvmField
    val ADAPTER: ProtoAdapter<ReportAnalyticsResponse> = object :
        ProtoAdapter<ReportAnalyticsResponse>(
      FieldEncoding.LENGTH_DELIMITED,
      ReportAnalyticsResponse::class,
      "type.googleapis.com/com.stripe.proto.api.gator.ReportAnalyticsResponse", 
      Syntax.PROTO_3,
      null, 
      "uppsala/src/main/proto/com/stripe/terminal/terminal/pub/api/gator/gator_service.proto"
    ) {
      override fun encodedSize(`value`: ReportAnalyticsResponse): Int {
        // With no declared fields, the size is just the unknown byte count. An empty response
        // therefore encodes to zero bytes.
        var size = value.unknownFields.size
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: ReportAnalyticsResponse) {
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, `value`: ReportAnalyticsResponse) {
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): ReportAnalyticsResponse {
        // Every tag is routed to readUnknownField, so any input field ends up in unknownFields.
        val unknownFields = reader.forEachTag(reader::readUnknownField)
        return ReportAnalyticsResponse(
          unknownFields = unknownFields
        )
      }

      // Clearing the unknown bytes leaves a response equal to ReportAnalyticsResponse().
      override fun redact(`value`: ReportAnalyticsResponse): ReportAnalyticsResponse =
          value.copy(unknownFields = ByteString.EMPTY)
    }
  }
}
