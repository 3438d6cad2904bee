/*
 * Encodes text once into bytes using the content type's charset, or UTF-8 when the type names
 * none, and serves those bytes.
 */
package app.http.content

import io.ktor.http.ContentType
import io.ktor.http.charset
import io.ktor.http.content.OutgoingContent

internal class TextContent(
  val text: String,
  override val contentType: ContentType,
) : OutgoingContent.ByteArrayContent() {

  private val bytes: ByteArray = run {
    val charset = contentType.charset() ?: Charsets.UTF_8
    // UTF-8 goes through Kotlin's encodeToByteArray; any other charset uses the JVM encoder.
    if (charset == Charsets.UTF_8) text.encodeToByteArray()
    else text.toByteArray(charset)
  }

  override val contentLength: Long? get() = bytes.size.toLong()

  override fun bytes(): ByteArray = bytes

  /**
   * Only the first 30 characters of the text appear.
   */
  override fun toString(): String = "TextContent[$contentType] \"${text.take(30)}\""
}
