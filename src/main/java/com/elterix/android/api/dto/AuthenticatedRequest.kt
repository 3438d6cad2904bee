/*
 * Base class for request bodies that carry an access token.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

open class AuthenticatedRequest : KoinComponent {
    /**
     * Runs at construction, so a String must already be registered in Koin under the
     * AUTHENTICATION qualifier.
     */
    @SerializedName("access_token") var token: String = get(qualifier = named("AUTHENTICATION"))
}
