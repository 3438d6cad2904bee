package com.elterix.android.bookerobject;

import java.io.Serializable;

/**
 * What may still be done with a closed order.
 */
public class AllowedActionsInfo implements Serializable {

    private boolean allowVoid;
    private boolean allowWholeOrderRefund;

    public boolean isAllowVoid() {
        return allowVoid;
    }

    public boolean isAllowWholeOrderRefund() {
        return allowWholeOrderRefund;
    }
}
