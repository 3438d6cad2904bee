/*
 * Translates between sets of ReaderType values and BBPOS CheckCardMode values with two extension
 * functions, one for each direction. Each one matches the seven named ReaderConfiguration
 * combinations and otherwise returns the mode or set that allows every method.
 */
package com.stripe.core.bbpos.emv

import com.stripe.bbpos.bbdevice.BBDeviceController.CheckCardMode
import com.stripe.core.hardware.ReaderConfiguration
import com.stripe.core.hardware.ReaderConfiguration.ReaderType
import java.util.EnumSet

/*
 * Maps the predefined reader type combinations of [ReaderConfiguration] to the
 * matching BBPOS check card mode and back.
 *
 * Combinations that are not predefined fall back to SWIPE_OR_INSERT_OR_TAP.
 */
object CheckCardModeConverter {
  fun EnumSet<ReaderType>.toCheckCardMode() =
    when {
      // Each branch tests set equality, so any EnumSet with exactly the same members as a constant
      // matches, not only that constant instance.
      this == ReaderConfiguration.SWIPE -> CheckCardMode.SWIPE
      this == ReaderConfiguration.INSERT -> CheckCardMode.INSERT
      this == ReaderConfiguration.TAP -> CheckCardMode.TAP
      this == ReaderConfiguration.SWIPE_OR_INSERT -> CheckCardMode.SWIPE_OR_INSERT
      this == ReaderConfiguration.SWIPE_OR_TAP -> CheckCardMode.SWIPE_OR_TAP
      this == ReaderConfiguration.INSERT_OR_TAP -> CheckCardMode.INSERT_OR_TAP
      this == ReaderConfiguration.SWIPE_OR_INSERT_OR_TAP -> CheckCardMode.SWIPE_OR_INSERT_OR_TAP
      else -> CheckCardMode.SWIPE_OR_INSERT_OR_TAP
    }

  fun CheckCardMode.toReaderConfiguration() =
    when (this) {
      // The seven named modes map back to the same constants used above, so a matching set
      // converted to a mode and back gives an equal set.
      CheckCardMode.SWIPE -> ReaderConfiguration.SWIPE
      CheckCardMode.INSERT -> ReaderConfiguration.INSERT
      CheckCardMode.TAP -> ReaderConfiguration.TAP
      CheckCardMode.SWIPE_OR_INSERT -> ReaderConfiguration.SWIPE_OR_INSERT
      CheckCardMode.SWIPE_OR_TAP -> ReaderConfiguration.SWIPE_OR_TAP
      CheckCardMode.INSERT_OR_TAP -> ReaderConfiguration.INSERT_OR_TAP
      CheckCardMode.SWIPE_OR_INSERT_OR_TAP -> ReaderConfiguration.SWIPE_OR_INSERT_OR_TAP
      else -> ReaderConfiguration.SWIPE_OR_INSERT_OR_TAP
    }
}
