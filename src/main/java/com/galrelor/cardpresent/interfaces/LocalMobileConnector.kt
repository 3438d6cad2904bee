/*
 * Connects a local mobile reader from a discovery configuration, reporting the reader or an error.
 */
package com.galrelor.cardpresent.interfaces

import com.galrelor.cardpresent.agents.TerminalDiscoveryConfiguration

interface LocalMobileConnector {
    fun connect(configuration: TerminalDiscoveryConfiguration, completion: (Reader?, Throwable?) -> Unit)
}
