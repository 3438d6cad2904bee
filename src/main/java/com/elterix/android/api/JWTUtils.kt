package com.elterix.android.api

import com.auth0.android.jwt.JWT

/**
 * Utility class for common JWT operations.
 */
class JWTUtils {
    companion object {
        /**
         * Compares two JWTs by checking key user identifiers.
         *
         * @param currentJwt The first JWT to compare (can be null)
         * @param newJwt The second JWT to compare (can be null)
         * @return true if both JWTs are present and represent the same user, false otherwise
         */
        fun isSameUser(currentJwt: JWT?, newJwt: JWT?): Boolean {
            // A missing token on either side, including both, counts as a different user.
            if (currentJwt == null || newJwt == null) return false

            // All four claims must match. If a claim reads as null in both tokens, null == null
            // counts as a match.
            return currentJwt.getClaim("client_env").asString() == newJwt.getClaim("client_env").asString() &&
                   currentJwt.getClaim("account_name").asString() == newJwt.getClaim("account_name").asString() &&
                   currentJwt.getClaim("user_name").asString() == newJwt.getClaim("user_name").asString() &&
                   currentJwt.getClaim("location_id").asString() == newJwt.getClaim("location_id").asString()
        }
    }
}
