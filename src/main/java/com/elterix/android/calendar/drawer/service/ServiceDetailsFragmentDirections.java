package com.elterix.android.calendar.drawer.service;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

/**
 * The service page's one action: on to the service list, without arguments.
 */
public class ServiceDetailsFragmentDirections {
  private ServiceDetailsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionServiceDetailsFragmentToTreatmentCategoryFragment() {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_serviceDetailsFragment_to_treatmentCategoryFragment);
  }
}
