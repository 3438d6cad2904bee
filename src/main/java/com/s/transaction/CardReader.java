/*
 * Abstraction of a card link: it sends command bytes, returns the card's response, and reports
 * whether a card is present.
 */
package com.s.transaction;

public interface CardReader {
    byte[] exchange(byte[] command);

    boolean isCardPresent();
}
