/*
 * Events of a terminal software update: a start, fractional progress, and a completion carrying an
 * optional Throwable.
 */
package com.galrelor.cardpresent.connect

sealed interface TerminalUpdateState {
    class UpdateProgress(val progress: Float) : TerminalUpdateState
    class UpdateCompleted(val throwable: Throwable?) : TerminalUpdateState
    object UpdateStarted : TerminalUpdateState
}
