/*
 * Defines a Wire protocol-buffer message with no declared fields, so its whole content is whatever
 * unknown fields were read or added. ADAPTER writes those raw bytes when serializing and sends
 * every tag to the unknown-field reader when parsing, so a round trip keeps the fields it was
 * given. Equality, hashing and the builder all use the same unknownFields value.
 */
package com.stripe.bbpos.sdk

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax

import kotlin.jvm.JvmField

import okio.ByteString

class ConnectReaderRequest(
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ConnectReaderRequest, ConnectReaderRequest.Builder>(ADAPTER, unknownFields) {
  /**
   * Carries the unknown fields over so that a rebuilt message keeps them.
   */
  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.addUnknownFields(unknownFields)
    return builder
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ConnectReaderRequest) return false
    if (unknownFields != other.unknownFields) return false
    return true
  }

  override fun hashCode(): Int {
    return unknownFields.hashCode()
  }

  override fun toString(): String = "ConnectReaderRequest{}"

  fun copy(unknownFields: ByteString = this.unknownFields): ConnectReaderRequest =
      ConnectReaderRequest(unknownFields)

  class Builder : Message.Builder<ConnectReaderRequest, Builder>() {
    override fun build(): ConnectReaderRequest = ConnectReaderRequest(
      unknownFields = buildUnknownFields()
    )
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ConnectReaderRequest> = object :
        ProtoAdapter<ConnectReaderRequest>(
      FieldEncoding.LENGTH_DELIMITED, 
      ConnectReaderRequest::class, 
      "type.googleapis.com/ConnectReaderRequest", 
      Syntax.PROTO_3, 
      null, 
      "com/stripe/bbpos/sdk/connect_reader.proto"
    ) {
      override fun encodedSize(value: ConnectReaderRequest): Int {
        // With no declared fields, the encoded length is just the stored unknown-field byte count,
        // so an empty message is 0 bytes.
        var size = value.unknownFields.size
        return size
      }

      override fun encode(writer: ProtoWriter, value: ConnectReaderRequest) {
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: ConnectReaderRequest) {
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): ConnectReaderRequest {
        // Each tag falls to the else branch, so nothing is interpreted and every field is kept as
        // unknown.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            else -> reader.readUnknownField(tag)
          }
        }
        return ConnectReaderRequest(
          unknownFields = unknownFields
        )
      }

      // Redacting drops all bytes, giving a message equal to a default ConnectReaderRequest().
      override fun redact(value: ConnectReaderRequest): ConnectReaderRequest = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
