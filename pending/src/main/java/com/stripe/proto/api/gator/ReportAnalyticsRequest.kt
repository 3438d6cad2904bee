/*
 * Carries a list of analytics events as a proto3 message built on Wire. ADAPTER writes each event
 * as a repeated field with tag 1 and keeps every other tag as raw unknownFields bytes. Decoding
 * gathers the tag-1 entries into a list and passes them to the constructor. The builder,
 * newBuilder and copy all move the same two values, events and unknownFields, between instances.
 * hashCode computes its value once and caches it on the base Message.
 */
package com.stripe.proto.api.gator

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.checkElementsNotNull
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.redactElements
import okio.ByteString

class ReportAnalyticsRequest(
  events: List<AnalyticsEvent> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ReportAnalyticsRequest, ReportAnalyticsRequest.Builder>(ADAPTER, unknownFields) {
  @field:WireField(
    tag = 1,
    adapter = "com.stripe.proto.api.gator.AnalyticsEvent#ADAPTER",
    label = WireField.Label.REPEATED
  )
  @JvmField
  val events: List<AnalyticsEvent> = immutableCopyOf("events", events)

  fun copy(events: List<AnalyticsEvent> = this.events, unknownFields: ByteString =
      this.unknownFields): ReportAnalyticsRequest = ReportAnalyticsRequest(events, unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ReportAnalyticsRequest) return false
    if (unknownFields != other.unknownFields) return false
    if (events != other.events) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    // Zero marks the cache as empty, so a message whose real hash is 0 gets recomputed on every
    // call.
    if (result == 0) {
      result = unknownFields.hashCode()
      // The result is unknownFields.hashCode() * 37 + events.hashCode(). For example, hashes of 1
      // and 5 give 42.
      result = result * 37 + events.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // An empty list prints as "ReportAnalyticsRequest{}" because events are only listed when
    // present.
    if (events.isNotEmpty()) result += """events=$events"""
    return result.joinToString(prefix = "ReportAnalyticsRequest{", separator = ", ", postfix = "}")
  }

  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.events = events
    builder.addUnknownFields(unknownFields)
    return builder
  }

  class Builder : Message.Builder<ReportAnalyticsRequest, Builder>() {
    @JvmField
    var events: List<AnalyticsEvent> = emptyList()

    fun events(events: List<AnalyticsEvent>): Builder {
      // Null entries are rejected here, before the list reaches build, which hands it to the
      // constructor unchanged.
      checkElementsNotNull(events)
      this.events = events
      return this
    }

    override fun build(): ReportAnalyticsRequest = ReportAnalyticsRequest(
      events = events,
      unknownFields = buildUnknownFields()
    )
  }

  companion object {
    private const val serialVersionUID: Long = 0L

    @JvmField
    val ADAPTER: ProtoAdapter<ReportAnalyticsRequest> = object : ProtoAdapter<ReportAnalyticsRequest>(
      FieldEncoding.LENGTH_DELIMITED,
      ReportAnalyticsRequest::class,
      "type.googleapis.com/com.stripe.proto.api.gator.ReportAnalyticsRequest", 
      Syntax.PROTO_3,
      null, 
      "uppsala/src/main/proto/com/stripe/terminal/terminal/pub/api/gator/gator_service.proto"
    ) {
      override fun encodedSize(`value`: ReportAnalyticsRequest): Int {
        var size = value.unknownFields.size
        // This must match the bytes that encode writes. That is the unknown bytes plus, for each
        // event, its tag-1 key, length prefix and body.
        size += AnalyticsEvent.ADAPTER.asRepeated().encodedSizeWithTag(1, value.events)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: ReportAnalyticsRequest) {
        AnalyticsEvent.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.events)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter fills from the end backwards. Writing unknownFields first therefore
      // leaves them last, the same order the forward encoder produces.
      override fun encode(writer: ReverseProtoWriter, `value`: ReportAnalyticsRequest) {
        writer.writeBytes(value.unknownFields)
        AnalyticsEvent.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.events)
      }

      override fun decode(reader: ProtoReader): ReportAnalyticsRequest {
        val events = mutableListOf<AnalyticsEvent>()
        // A tag 1 may occur many times, and each occurrence appends one event in wire order. Any
        // other tag is kept as bytes, and forEachTag returns those bytes.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> events.add(AnalyticsEvent.ADAPTER.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        return ReportAnalyticsRequest(
          events = events,
          unknownFields = unknownFields
        )
      }

      // Each event is redacted through AnalyticsEvent's own adapter, and all unknown bytes are
      // dropped.
      override fun redact(`value`: ReportAnalyticsRequest): ReportAnalyticsRequest = value.copy(
        events = value.events.redactElements(AnalyticsEvent.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
