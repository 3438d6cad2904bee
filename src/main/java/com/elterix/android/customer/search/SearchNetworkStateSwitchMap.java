/*
 * Maps NetworkState ordinals to case numbers, LOADED to 1 and LOADING 2. Every other constant,
 * FAILED included, reads 0, as does any constant whose NoSuchFieldError is caught.
 */
package com.elterix.android.customer.search;

import com.elterix.android.api.NetworkState;

public abstract class SearchNetworkStateSwitchMap {
   public static final int[] $SwitchMap$com$booker$android$api$NetworkState;

   static {
      int[] mapping = new int[NetworkState.values().length];
      try {
         mapping[NetworkState.LOADED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[NetworkState.LOADING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$booker$android$api$NetworkState = mapping;
   }
}
