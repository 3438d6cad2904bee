package com.galrelor.cardpresent.interfaces

/**
 * Card input methods, each paired with a human-readable display name.
 */
enum class TerminalInputOption(val displayName: String) {
    NONE("None"),
    INSERT("Insert"),
    SWIPE("Swipe"),
    TAP("Tap");
}
