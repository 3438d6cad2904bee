/*
 * Holds an identity error response in three string fields, each of them nullable.
 */
package com.elterix.android.login

data class IdentityError(
    val error: String?,
    val error_message: String?,
    val error_description: String?
)
