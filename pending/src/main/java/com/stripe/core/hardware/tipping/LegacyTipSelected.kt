package com.stripe.core.hardware.tipping

/** An amount was selected by the user for tipping. */
data class LegacyTipSelected(
  val tipsAmount: Long
) : LegacyTipSelectionResult {
  /**
   * Writes out the same format a data class would generate.
   */
  override fun toString(): String {
    return "LegacyTipSelected(tipsAmount=$tipsAmount)"
  }
}
