/*
 * Converts a WaiverResponse into display values: a prompt label, a response text and a signature
 * bitmap. Each helper branches on the exact attributeType string, and types it does not handle
 * yield null.
 */
package com.elterix.android.calendar.drawer.clientForms.viewForm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Html
import android.util.Base64
import com.elterix.android.mindbody.waivers.WaiverResponse
import com.elterix.bookerandroid.R

object WaiverResponseFormatter {

        @JvmStatic
        fun WaiverResponse.getPromptText(context: Context): String? =
            if (this.attribute.prompt.isNullOrBlank()) {

                // A blank prompt falls back to a localized label only for the two policy types;
                // for any other type the result is null.
                when (this.attribute.attributeType) {
                    "Policy" -> context.getString(R.string.policy)
                    "CancellationPolicy" ->  context.getString(R.string.cancellation_policy)
                    else ->null

                }
            } else this.attribute.prompt

        @JvmStatic
        fun WaiverResponse.decodeSignature(): Bitmap? {
            return if (this.attribute.attributeType != "ElectronicSignature") null else {
                // Only this exact data URI prefix is removed. A null textValue returns null.
                // Malformed Base64 makes decode throw, and undecodable image bytes make
                // decodeByteArray return null.
                val encodedString = this.textValue?.removePrefix("data:image/png;base64,") ?: return null
                val imageBytes = Base64.decode(encodedString, Base64.NO_WRAP)
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            }
        }

        @JvmStatic
        fun WaiverResponse.getResponseText(): String? {
            val attribute = this.attribute
            val attributeType = attribute.attributeType
            val textValue = this.textValue
            return when {
                // Non-empty text takes priority for every type except signatures, whose text is
                // the encoded image; a Policy answered "Agreed" returns "Agreed", not the policy
                // body.
                !textValue.isNullOrEmpty() && attributeType != "ElectronicSignature" -> this.textValue
                attributeType == "CancellationPolicy" || attributeType == "Policy" ->
                    if (attribute.editorText != null) {
                        // When editorText is set, policy is parsed as HTML and reduced to trimmed
                        // plain text; otherwise policy is returned as stored and must be non-null.
                        Html.fromHtml(attribute.policy).toString().trim()
                    } else attribute.policy!!

                // Entries A(true), B(false), C(true) give "A\nC"; with nothing selected the result
                // is an empty string rather than null, and entries must be non-null.
                attributeType == "MultipleChoice" -> attribute.entries!!.filter { it.booleanValue == true }
                    .joinToString("\n") { it.prompt }

                else -> null
            }
        }


}
