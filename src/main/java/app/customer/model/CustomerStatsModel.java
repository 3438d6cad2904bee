/*
 * Holds one CustomerStats in a final field and has no other behaviour.
 */
package app.customer.model;

import com.elterix.android.bookerobject.CustomerStats;

public final class CustomerStatsModel {
   public final CustomerStats stats;

   public CustomerStatsModel(CustomerStats stats) {
      this.stats = stats;
   }

}
