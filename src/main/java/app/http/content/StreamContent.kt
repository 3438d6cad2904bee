/*
 * Streams an outgoing Ktor body by running the supplied suspend block on the write channel; the
 * length is null because it is unknown beforehand.
 */
package app.http.content

import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteWriteChannel

internal class StreamContent(
  private val body: suspend ByteWriteChannel.() -> Unit,
  override val contentType: ContentType?,
) : OutgoingContent.WriteChannelContent() {

  override val contentLength: Long? get() = null

  override suspend fun writeTo(channel: ByteWriteChannel) = channel.body()
}
