/*
 * Declares an empty final class with no fields or methods.
 */
package com.elterix.android.customer.search;

public final class SearchEmptyHolder {
}
