/*
 * Wraps the numeric payment method identifier, sent under the key ID.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CreditCardMethod(@SerializedName("ID") val id: Long)
