/*
 * Starts a session on a hardware reader and completes the operation. It then ends the connection
 * manager's operation and updates the adapter.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.core.hardware.Reader
import com.stripe.stripeterminal.external.models.TerminalException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.singleOrNull

internal suspend fun BbposAdapter.StartSessionOperation.executeStartSession(
  hardwareReader: Reader,
  adapter: BbposAdapter
) {
  // catch absorbs the error and singleOrNull then returns normally, so this flag alone keeps
  // set(Unit) from running after setException.
  var failed = false
  startSession(hardwareReader)
    .catch { e ->
      failed = true
      setException(
        TerminalException(
          TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
          "Session initialization failed: ${e.message}"
        )
      )
    }
    .singleOrNull()

  if (!failed) set(Unit)

  // Runs after success and after a caught failure alike.
  adapter.connectionManager.endOperation()
  adapter.update()
}
