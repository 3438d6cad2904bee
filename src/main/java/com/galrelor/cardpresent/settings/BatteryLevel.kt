/*
 * Pairs a battery percentage with a FINE or LOW status, which the factory derives from a fixed
 * threshold.
 */
package com.galrelor.cardpresent.settings

class BatteryLevel(val percentage: Int, val status: Status) {

    enum class Status {
        FINE, LOW
    }

    companion object {

        private const val LOW_BREAKPOINT = 15

        fun newInstance(percentage: Int): BatteryLevel {
            // The range is inclusive, so 0 and 15 give LOW and 16 gives FINE; negative values fall
            // outside it and also give FINE.
            val status = if(percentage in 0..LOW_BREAKPOINT) {
                Status.LOW
            } else {
                Status.FINE
            }
            return BatteryLevel(percentage, status)
        }
    }

}
