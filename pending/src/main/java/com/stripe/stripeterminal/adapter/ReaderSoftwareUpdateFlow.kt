package com.stripe.stripeterminal.adapter

import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import kotlinx.coroutines.flow.single

/** Checks the reader's target version and waits for the resulting update. */
internal suspend fun BbposAdapter.CheckForUpdateOperation.readUpdate(
  reader: Reader
): ReaderSoftwareUpdate? {
  // single() waits for the flow to complete and needs exactly one emission.
  return checkTmsTargetVersion(reader).single()
}
