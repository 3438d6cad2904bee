/*
 * Wire message type with no fields of its own, registered against the proto path given to ADAPTER.
 * Everything it holds is kept as unknown fields: parsing stores every tag there and encoding
 * writes them back unchanged. copy, newBuilder and equality all work on that one byte string.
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

class ReaderConnectedResult(
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ReaderConnectedResult, ReaderConnectedResult.Builder>(ADAPTER, unknownFields) {
  /**
   * Seeding the builder with the existing unknown fields lets callers add more before build.
   */
  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.addUnknownFields(unknownFields)
    return builder
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ReaderConnectedResult) return false
    if (unknownFields != other.unknownFields) return false
    return true
  }

  /**
   * Hash follows equals, which also looks only at unknownFields.
   */
  override fun hashCode(): Int {
    return unknownFields.hashCode()
  }

  override fun toString(): String = "ReaderConnectedResult{}"

  fun copy(unknownFields: ByteString = this.unknownFields): ReaderConnectedResult =
      ReaderConnectedResult(unknownFields)

  class Builder : Message.Builder<ReaderConnectedResult, Builder>() {
    override fun build(): ReaderConnectedResult = ReaderConnectedResult(
      unknownFields = buildUnknownFields()
    )
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ReaderConnectedResult> = object :
        ProtoAdapter<ReaderConnectedResult>(
      FieldEncoding.LENGTH_DELIMITED, 
      ReaderConnectedResult::class, 
      "type.googleapis.com/ReaderConnectedResult", 
      Syntax.PROTO_3, 
      null, 
      "com/stripe/bbpos/sdk/connect_reader.proto"
    ) {
      override fun encodedSize(value: ReaderConnectedResult): Int {
        // Only unknown bytes count toward the size, so default instances report 0.
        var size = value.unknownFields.size
        return size
      }

      override fun encode(writer: ProtoWriter, value: ReaderConnectedResult) {
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: ReaderConnectedResult) {
        // The reverse writer gets the same raw bytes as the forward one, so both encodings agree.
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): ReaderConnectedResult {
        // No tag is recognised, so every field, whatever its number, goes to readUnknownField.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            else -> reader.readUnknownField(tag)
          }
        }
        return ReaderConnectedResult(
          unknownFields = unknownFields
        )
      }

      // Returns a copy with no unknown bytes, equal to ReaderConnectedResult().
      override fun redact(value: ReaderConnectedResult): ReaderConnectedResult = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
