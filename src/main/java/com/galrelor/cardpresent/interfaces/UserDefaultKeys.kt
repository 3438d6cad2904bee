/*
 * Enumerates named settings keys, each mapped to a fixed string value.
 */
package com.galrelor.cardpresent.interfaces

enum class UserDefaultKeys(
        val key: String
) {
    TUTORIAL_PRESENTED("tutorial-presented")
}
