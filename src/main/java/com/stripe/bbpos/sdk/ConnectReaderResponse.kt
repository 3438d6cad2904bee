/*
 * Wire message class with an empty schema, so all its data lives in unknownFields. ADAPTER writes
 * and reads those bytes as they are, the builder and copy pass them along, and equals and hashCode
 * compare only them. Two instances are therefore equal exactly when they carry the same unknown
 * bytes.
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

class ConnectReaderResponse(
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ConnectReaderResponse, ConnectReaderResponse.Builder>(ADAPTER, unknownFields) {
  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.addUnknownFields(unknownFields)
    return builder
  }

  /**
   * Checks identity first, then type; with no declared fields, the unknown bytes are the only
   * thing left to compare.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ConnectReaderResponse) return false
    if (unknownFields != other.unknownFields) return false
    return true
  }

  override fun hashCode(): Int {
    return unknownFields.hashCode()
  }

  /**
   * The string never shows unknown fields, so two unequal instances can print alike.
   */
  override fun toString(): String = "ConnectReaderResponse{}"

  fun copy(unknownFields: ByteString = this.unknownFields): ConnectReaderResponse =
      ConnectReaderResponse(unknownFields)

  class Builder : Message.Builder<ConnectReaderResponse, Builder>() {
    override fun build(): ConnectReaderResponse = ConnectReaderResponse(
      unknownFields = buildUnknownFields()
    )
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ConnectReaderResponse> = object :
        ProtoAdapter<ConnectReaderResponse>(
      FieldEncoding.LENGTH_DELIMITED, 
      ConnectReaderResponse::class, 
      "type.googleapis.com/ConnectReaderResponse", 
      Syntax.PROTO_3, 
      null, 
      "com/stripe/bbpos/sdk/connect_reader.proto"
    ) {
      override fun encodedSize(value: ConnectReaderResponse): Int {
        // Size is the unknown-field byte count, so a message built with no extra bytes encodes to
        // zero length.
        var size = value.unknownFields.size
        return size
      }

      override fun encode(writer: ProtoWriter, value: ConnectReaderResponse) {
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: ConnectReaderResponse) {
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): ConnectReaderResponse {
        // readUnknownField keeps each field it meets, so decoding and then encoding gives back the
        // same fields.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            else -> reader.readUnknownField(tag)
          }
        }
        return ConnectReaderResponse(
          unknownFields = unknownFields
        )
      }

      // Redaction clears the unknown bytes, leaving an empty message.
      override fun redact(value: ConnectReaderResponse): ConnectReaderResponse = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
