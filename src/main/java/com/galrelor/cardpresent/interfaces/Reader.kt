package com.galrelor.cardpresent.interfaces

/**
 * Describes a reader: its device type, display title, and optional software version and battery
 * level.
 */
interface Reader {
    val deviceType: DeviceType
    val readerTitle: String
    val softwareVersion: String?
    val batteryLifeLevel: Float?
}
