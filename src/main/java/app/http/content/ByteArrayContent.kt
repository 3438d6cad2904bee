/*
 * Sends a fixed byte array as Ktor outgoing content, and its length is the array's size.
 */
package app.http.content

import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent

internal class ByteArrayContent(
  private val bytes: ByteArray,
  override val contentType: ContentType?,
) : OutgoingContent.ByteArrayContent() {

  override val contentLength: Long get() = bytes.size.toLong()

  override fun bytes(): ByteArray = bytes
}
