/*
 * Builds a table from each NetworkState ordinal to a case number: LOADING 1, LOADED 2, FAILED 3.
 * Any other constant keeps 0. A constant missing at run time raises NoSuchFieldError, which is
 * caught, so its slot also stays 0.
 */
package com.elterix.android.customer.photos;

import com.elterix.android.api.NetworkState;

public abstract class PhotoDetailStateSwitchMap {
   public static final int[] $SwitchMap$com$booker$android$api$NetworkState;

   static {
      int[] mapping = new int[NetworkState.values().length];
      try {
         mapping[NetworkState.LOADING.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[NetworkState.LOADED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[NetworkState.FAILED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$booker$android$api$NetworkState = mapping;
   }
}
