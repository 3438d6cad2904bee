package com.galrelor.cardpresent.interfaces

/**
 * Same order as the SDK's ConnectionStatus: ScpTerminal maps a status by its ordinal.
 */
enum class ConnectionStatus {
    NOT_CONNECTED,
    CONNECTING,
    CONNECTED
}
