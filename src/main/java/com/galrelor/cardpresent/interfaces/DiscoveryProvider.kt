/*
 * Runs reader discovery under a configuration, pushing each updated reader list as it arrives and
 * returning a Cancelable.
 */
package com.galrelor.cardpresent.interfaces

import com.galrelor.cardpresent.agents.TerminalDiscoveryConfiguration

interface DiscoveryProvider {
    fun discover(configuration: TerminalDiscoveryConfiguration, incrementalUpdater: (List<Reader>) -> Unit, completion: (Nothing?, Throwable?) -> Unit): Cancelable
}
