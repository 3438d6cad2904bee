/*
 * Reads the required search type for the customer search holder fragment from its Bundle and keeps
 * it in a HashMap under "searchType". fromBundle checks that the key is present, that
 * CustomerSearchType can travel in a Bundle, and that the stored value is not null, throwing at
 * the first check that fails. The getter, equals, hashCode and toString then read that one entry.
 */
package com.elterix.android.calendar.drawer.customer.search;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;

import java.io.Serializable;
import java.util.HashMap;

public final class CalendarCustomerSearchHolderFragmentArgs implements NavArgs {
    public final HashMap values;

    /**
     * Creates an empty map: getSearchType then returns null, and equals treats two such empty
     * instances as equal.
     */
    public CalendarCustomerSearchHolderFragmentArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static CalendarCustomerSearchHolderFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CalendarCustomerSearchHolderFragmentArgs customerCalendarSearchHolderFragmentArgs = new CalendarCustomerSearchHolderFragmentArgs();
        // The key test runs first, so a missing argument is reported as a missing key rather than
        // as a null value.
        if (!OrderPriceHelpers.hasBundleKey(CalendarCustomerSearchHolderFragmentArgs.class, bundle, "searchType")) {
            throw new IllegalArgumentException("Required argument \"searchType\" is missing and does not have an android:defaultValue");
        } else if (!Parcelable.class.isAssignableFrom(CalendarCustomerSearchHolderFragment.CustomerSearchType.class) && !Serializable.class.isAssignableFrom(CalendarCustomerSearchHolderFragment.CustomerSearchType.class)) {
            throw new UnsupportedOperationException(CalendarCustomerSearchHolderFragment.CustomerSearchType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        } else {
            // A key that is present but mapped to null reaches this point, which is why the
            // separate null check follows.
            CalendarCustomerSearchHolderFragment.CustomerSearchType searchType = (CalendarCustomerSearchHolderFragment.CustomerSearchType) bundle.get("searchType");
            if (searchType == null) {
                throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
            } else {
                customerCalendarSearchHolderFragmentArgs.values.put("searchType", searchType);
                return customerCalendarSearchHolderFragmentArgs;
            }
        }
    }

    public CalendarCustomerSearchHolderFragment.CustomerSearchType getSearchType() {
        return (CalendarCustomerSearchHolderFragment.CustomerSearchType) this.values.get("searchType");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            CalendarCustomerSearchHolderFragmentArgs that = (CalendarCustomerSearchHolderFragmentArgs) object;
            return this.values.containsKey("searchType") == that.values.containsKey("searchType") && (this.getSearchType() != null ? this.getSearchType().equals(that.getSearchType()) : that.getSearchType() == null);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The hash is 31 plus the search type's hash, or exactly 31 when it is null.
        result = 31 * result + (this.getSearchType() != null ? this.getSearchType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CalendarCustomerSearchHolderFragmentArgs{searchType=" + this.getSearchType() + "}";
    }
}
