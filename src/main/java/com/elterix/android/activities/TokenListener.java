/*
 * Single callback through which implementers receive an updated token string.
 */
package com.elterix.android.activities;

public interface TokenListener {
    void onTokenUpdated(String token);
}
