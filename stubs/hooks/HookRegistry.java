// Part of the stand-in for the Pendo Android SDK (not served by Maven Central): where the app
// hangs its Pendo listener. Nothing calls it.
package hooks;

public final class HookRegistry {
    public static Object listener;

    private HookRegistry() {
    }
}
