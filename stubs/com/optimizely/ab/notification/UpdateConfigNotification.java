// Stand-in for Optimizely's UpdateConfigNotification (the SDK is not served by Maven Central):
// the message sent when a new datafile is taken.
package com.optimizely.ab.notification;

public final class UpdateConfigNotification {
}
