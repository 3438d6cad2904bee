/*
 * Read-only pairing of a refund payment method's integer ID with its name, filled only through
 * deserialization.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;

public class RefundMethod implements Serializable {
	
	private int refundPaymentMethodID;
	private String refundPaymentMethodName;
	
	
	//*** Getters ***
	public int getRefundPaymentMethodID(){return refundPaymentMethodID; }
	public String getRefundPaymentMethodName(){return refundPaymentMethodName; }
	
}
