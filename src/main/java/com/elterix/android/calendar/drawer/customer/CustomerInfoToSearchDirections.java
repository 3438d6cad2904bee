/*
 * Navigation action from customer info to the customer search screen, carrying whether the search
 * is for the first or second customer. The constructor refuses a null search type, so every
 * instance holds one. getArguments writes it into a Bundle as a Parcelable or Serializable,
 * depending on what the enum type implements, and equals and hashCode compare by that value.
 */
package com.elterix.android.calendar.drawer.customer;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.android.calendar.drawer.customer.search.CalendarCustomerSearchHolderFragment;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public class CustomerInfoToSearchDirections implements NavDirections {
  public final HashMap arguments = new HashMap();

  public CustomerInfoToSearchDirections(
      @NonNull CalendarCustomerSearchHolderFragment.CustomerSearchType searchType) {
    // @NonNull does not stop a null at run time, so the argument is checked explicitly.
    if (searchType == null) {
      throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("searchType", searchType);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public CalendarCustomerSearchHolderFragment.CustomerSearchType getSearchType() {
    // Not null, because the constructor rejects null.
    return (CalendarCustomerSearchHolderFragment.CustomerSearchType) arguments.get("searchType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("searchType")) {
      CalendarCustomerSearchHolderFragment.CustomerSearchType searchType = (CalendarCustomerSearchHolderFragment.CustomerSearchType) arguments.get("searchType");
      // Parcelable is checked first; an enum that is not Parcelable falls to putSerializable,
      // since every Java enum is Serializable.
      if (Parcelable.class.isAssignableFrom(CalendarCustomerSearchHolderFragment.CustomerSearchType.class) || searchType == null) {
        __result.putParcelable("searchType", (Parcelable) Parcelable.class.cast(searchType));
      } else if (Serializable.class.isAssignableFrom(CalendarCustomerSearchHolderFragment.CustomerSearchType.class)) {
        __result.putSerializable("searchType", (Serializable) Serializable.class.cast(searchType));
      } else {
        // Reachable only for a type implementing neither interface, which an enum cannot be.
        throw new UnsupportedOperationException(CalendarCustomerSearchHolderFragment.CustomerSearchType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int getActionId() {
    return R.id.action_customerInfoFragment_to_calendarCustomerSearchFragment;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }

    @SuppressWarnings("unchecked")
    CustomerInfoToSearchDirections that = (CustomerInfoToSearchDirections) object;
    if (arguments.containsKey("searchType") != that.arguments.containsKey("searchType")) {
      return false;
    }
    // Enum equals is identity, so this compares the same constant.
    if (getSearchType() != null ? !getSearchType().equals(that.getSearchType()) : that.getSearchType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // An enum's hashCode is its identity hash, so this value can differ between runs of the app.
    result = 31 * result + (getSearchType() != null ? getSearchType().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionCustomerInfoFragmentToCalendarCustomerSearchFragment(actionId=" + getActionId() + "){"
        + "searchType=" + getSearchType()
        + "}";
  }
}
