/*
 * Declares a class with no fields or methods.
 */
package com.elterix.android.bookerobject;

public class BookerUtils {
}
