package com.stripe.core.hardware.reactive.emv

class AidMapping {
    companion object {
        /**
         * Keyed by device type, then settings version, then AID to its index. Both listed versions
         * hold identical tables. An unknown device type or version makes FetchMapping return null
         * rather than an empty map.
         */
        private val INTERNAL_MAPPING = mapOf(
            "bbpos_wisepos_e" to mapOf(
                "SZZZ_SG_v2" to mapOf(
                    "A0000000031010" to "0001",
                    "A00000002501" to "0002",
                    "A0000001523010" to "0003",
                    "A0000000041010" to "0004"
                ),
                "SZZZ_Generic_v4" to mapOf(
                    "A0000000031010" to "0001",
                    "A00000002501" to "0002",
                    "A0000001523010" to "0003",
                    "A0000000041010" to "0004"
                )
            )
        )

        /**
         * Fetches the AID mapping based on the device type and setting version
         *
         * @param mainlandDeviceType Device type (e.g. bbpos_wisepos_e)
         * @param deviceSettingVersion Version of the device's settings
         * @return The AID mapping with AID as key and its index as the value, or null if none is known
         */
        fun FetchMapping(
            mainlandDeviceType: String,
            deviceSettingVersion: String
        ): Map<String, String>? = INTERNAL_MAPPING[mainlandDeviceType]?.get(deviceSettingVersion)
    }
}
