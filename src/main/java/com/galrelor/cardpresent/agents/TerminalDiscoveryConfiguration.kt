/*
 * Carries an optional discovery timeout; it stays null unless given.
 */
package com.galrelor.cardpresent.agents

class TerminalDiscoveryConfiguration(val timeout: Int? = null) {
}
