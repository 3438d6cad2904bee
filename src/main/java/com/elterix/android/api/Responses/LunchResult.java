/*
 * Result subtype that declares nothing beyond its base result class.
 */
package com.elterix.android.api.Responses;

public class LunchResult extends BookerResult {
}
