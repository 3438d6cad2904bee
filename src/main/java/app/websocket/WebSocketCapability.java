/*
 * Singleton marker for the Ktor client engine's WebSocket capability, with a fixed name for
 * toString.
 */
package app.websocket;

import io.ktor.client.engine.HttpClientEngineCapability;

public final class WebSocketCapability implements HttpClientEngineCapability {
    public static final WebSocketCapability INSTANCE = new WebSocketCapability();

    @Override
    public final String toString() {
        return "WebSocketCapability";
    }
}
