// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the SDK's
// fallback logger. It logs nothing.
package experimentsdk;

import org.slf4j.helpers.NOPLogger;

public class SdkLogger extends NOPLogger {
    public SdkLogger() {
    }
}
