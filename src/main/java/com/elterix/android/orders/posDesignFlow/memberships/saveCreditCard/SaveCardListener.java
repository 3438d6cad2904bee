package com.elterix.android.orders.posDesignFlow.memberships.saveCreditCard;

/**
 * Callback used to notify that a credit card successfully added
 *
 */
public interface SaveCardListener {
    /**
     * The id is a boxed Long, so callers can pass null.
     */
    void onCardAdded(Long cardId);
}
