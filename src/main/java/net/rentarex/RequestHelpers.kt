/*
 * Stateless helpers for Moshi parsing and OkHttp request building. Each add helper puts one value
 * into a form, query or multipart builder, then returns the concatenation of its last two strings,
 * which does not depend on the added field. concat uses StringBuilder.append, so a null second
 * string adds the text "null".
 */
package net.rentarex

import android.view.View
import com.squareup.moshi.Moshi
import java.util.ArrayList
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MultipartBody

object RequestHelpers {
    fun fromJson2(moshi: Moshi, kClass: Class<*>?, string: String): Any {
        // The !! turns a JSON literal null into a NullPointerException instead of returning null.
        return moshi.adapter(kClass).fromJson(string)!!
    }

    fun concat(string1: String, string2: String?): String {
        return StringBuilder(string1).append(string2).toString()
    }

    fun addFormField(str: String, builder: FormBody.Builder, name: String, s2: String, s3: String): String {
        builder.add(name, str.toString())
        return concat(s2, s3)
    }

    fun addQueryParam(str: String, builder: HttpUrl.Builder, name: String, s2: String, s3: String): String {
        builder.addQueryParameter(name, str.toString())
        return concat(s2, s3)
    }

    fun addMultipartField(str: String, builder: MultipartBody.Builder, name: String, s2: String, s3: String): String {
        builder.addFormDataPart(name, str.toString())
        return concat(s2, s3)
    }

    fun appendChar(builder: StringBuilder, text: String?, char: Char): String {
        builder.append(text)
        builder.append(char)
        return builder.toString()
    }

    fun rejectView(view: View?) {
        // Throws for any non-null view and does nothing for null.
        if (view != null) throw ClassCastException()
    }

    /**
     * Every call adds a snapshot of the whole shared builder, so on an empty builder, appending 1
     * then 2 adds "1" and then "12" to the list.
     */
    fun appendCounter(builder: StringBuilder, counter: Any?, list: ArrayList<String>) {
        builder.append(counter)
        list.add(builder.toString())
    }

    fun appendTimer(builder: StringBuilder, timer: Any?, list: ArrayList<String>) {
        builder.append(timer)
        list.add(builder.toString())
    }
}
