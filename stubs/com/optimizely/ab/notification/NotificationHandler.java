// Stand-in for Optimizely's NotificationHandler (the SDK is not served by Maven Central).
package com.optimizely.ab.notification;

public interface NotificationHandler<T> {
    void handle(T message);
}
