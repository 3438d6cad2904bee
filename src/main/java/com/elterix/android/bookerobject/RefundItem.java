/*
 * Read-only holder for one refunded line's amount, ID and text; with no setters, values arrive
 * only through deserialization.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;

public class RefundItem implements Serializable{
	
	private double refundItemAmount;
	private long refundItemID;
	private String refundItemText;
	
	
	//*** Getters ***
	public double getRefundItemAmount(){return refundItemAmount;}
	public long getRefundItemID(){return refundItemID;}
	public String getRefundItemText(){return refundItemText;}
}
