/*
 * Extension helpers turn a waiver form response into display values: a prompt label, a signature
 * bitmap and a response text, plus a formatted submission date for a form. Each response helper
 * branches on the attribute type string, so one response shows as stored text, a policy body, the
 * chosen entries or a signature image.
 */
package com.elterix.android.calendar.drawer.clientForms.viewForm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Html
import android.util.Base64

import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms
import com.elterix.android.mindbody.waivers.WaiverResponse
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R

fun WaiverResponse.promptText(context: Context) : String? {
        // A non-blank prompt wins; otherwise only Policy and CancellationPolicy fall back to
        // localized labels, and every other type gives null.
        val promptText : String? = if (!this.attribute.prompt.isNullOrBlank()){
            this.attribute.prompt
        } else if (this.attribute.attributeType == "Policy"){
            context.getString(R.string.policy)
        } else if (this.attribute.attributeType == "CancellationPolicy"){
            context.getString(R.string.cancellation_policy)
        } else {
            null
        }

        return promptText
    }

fun WaiverResponse.decodeSignatureImage() : Bitmap? {
    return if (this.attribute.attributeType == "ElectronicSignature"){
        // A null text value returns null; the PNG data-URL prefix is dropped only when present.
        val base64 = this.textValue?.removePrefix("data:image/png;base64,") ?: return null
        val imageByteArray = Base64.decode(base64, Base64.NO_WRAP)
        BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.size)

    } else {
        null
    }
}

val WaiverResponse.responseString : String?
    get() {

        // Stored text wins for any non-signature type, so the policy and choice branches run only
        // when textValue is null or empty.
        val responseString : String? = if (attribute.attributeType != "ElectronicSignature" && !this.textValue.isNullOrEmpty()){
            this.textValue

        } else if (attribute.attributeType == "CancellationPolicy" || attribute.attributeType == "Policy"){
            if (attribute.editorText != null){
                Html.fromHtml(attribute.policy).toString().trim()
            } else {
                attribute.policy!!
            }
        } else if (attribute.attributeType == "MultipleChoice"){
            // Prompts of checked entries, one per line, so checked entries "A" and "B" give
            // "A\nB".
            attribute.entries!!.filter { it.booleanValue == true }.joinToString("\n") { it.prompt }
        } else {
            null
        }

        return responseString
    }

fun WaiverForms.formatSubmissionDate () : String? {
    // A missing date gives an empty string rather than null.
    return if(this.submissionDateUtc != null){
        Utils.convertUTCDate(this.submissionDateUtc).toString( "MMM d, YYYY")
    } else {
        ""
    }
}
