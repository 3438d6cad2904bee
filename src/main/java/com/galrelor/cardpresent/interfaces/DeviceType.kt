/*
 * Enum of two device types; ordinal 0 is BLUETOOTH and 1 is LOCAL_MOBILE.
 */
package com.galrelor.cardpresent.interfaces

enum class DeviceType {
    BLUETOOTH,
    LOCAL_MOBILE
}
