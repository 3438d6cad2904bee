package com.galrelor.cardpresent.interfaces

/**
 * Result of a refund, exposing only its status string.
 */
interface Refund {
    val status: String
}
