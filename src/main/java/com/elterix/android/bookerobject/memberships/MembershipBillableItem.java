/*
 * Wraps a membership's billable price, read from the JSON key Price; getPrice returns null when
 * that key is missing.
 */
package com.elterix.android.bookerobject.memberships;

import com.elterix.android.bookerobject.Currency;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MembershipBillableItem implements Serializable {

    @SerializedName("Price")
    private Currency price;

    public Currency getPrice() {
        return price;
    }

}
