/*
 * Nine display prompts; declared order sets their ordinals, with CHECK_MOBILE_DEVICE at 0.
 */
package com.galrelor.cardpresent.interfaces

enum class TerminalDisplayMessage {
    CHECK_MOBILE_DEVICE,
    INSERT_CARD,
    INSERT_OR_SWIPE_CARD,
    SWIPE_CARD,
    MULTIPLE_CONTACTLESS_CARDS_DETECTED,
    TRY_ANOTHER_CARD,
    TRY_ANOTHER_READ_METHOD,
    RETRY_CARD,
    REMOVE_CARD
}
