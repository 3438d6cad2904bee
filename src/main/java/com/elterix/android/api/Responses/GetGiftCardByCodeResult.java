/*
 * Describes one gift certificate: its number, its id, its expiry as a Joda DateTime, whether it is
 * a gift card, and its original and remaining amounts.
 */
package com.elterix.android.api.Responses;

import org.joda.time.DateTime;

public class GetGiftCardByCodeResult extends BookerResult {
    private DateTime expirationDate;
    private boolean isGiftCard;
    private String number;
    private long giftCertificateID;
    /**
     * These are boxed Doubles, so either amount can be null when the response omits it.
     */
    private Double originalAmount;
    private Double remainingBalance;

    //Getters
    public DateTime getExpirationDate() {
        return expirationDate;
    }

    public boolean isGiftCard() {
        return isGiftCard;
    }

    public long getGiftCertificateID() {
        return giftCertificateID;
    }

    public String getNumber() {
        return number;
    }

    public Double getOriginalAmount() {
        return originalAmount;
    }

    public Double getRemainingBalance() {
        return remainingBalance;
    }
}
