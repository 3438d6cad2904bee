/*
 * Pairs two independent lists, refund items and refund methods, and each getter returns its list
 * as stored.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.RefundItem;
import com.elterix.android.bookerobject.RefundMethod;

import java.util.ArrayList;

public class GetOrderRefundTypesResult extends BookerResult {
    private ArrayList<RefundItem> refundItems;
    private ArrayList<RefundMethod> refundMethods;

    //Getters
    public ArrayList<RefundItem> getRefundItems() {
        return refundItems;
    }

    public ArrayList<RefundMethod> getRefundMethods() {
        return refundMethods;
    }
}
