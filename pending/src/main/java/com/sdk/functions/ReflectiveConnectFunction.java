/*
 * Adapts a Kotlin Function1 into a java.util.function.Function. It forwards the function and the
 * input to a static method named Connect, found by reflection on a class from
 * ReflectionCache.resolveClass. The Method is resolved once and cached in the shared methodCache
 * under a fixed key. Errors from the target are unwrapped and rethrown unchecked.
 */
package com.sdk.functions;

import android.view.View;
import android.view.ViewConfiguration;

import com.sdk.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.Function;

import kotlin.jvm.functions.Function1;

public final class ReflectiveConnectFunction implements Function {
    private final Function1 function;

    public ReflectiveConnectFunction(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        try {
            Function1 function = this.function;
            try {
                Object[] args = {function, value};
                // Resolve and cache the target method on first use.
                Map<Integer, Object> cache = ReflectionCache.methodCache;
                Object method = cache.get(1293109575);
                if (method == null) {
                    method = ((Class) ReflectionCache.resolveClass(19 - (ViewConfiguration.getScrollBarSize() >> 8),
                            9936 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 17113)))
                            .getDeclaredMethod("Connect", Function1.class, Object.class);
                    cache.put(1293109575, method);
                }
                // The invoked method's return value is passed back unchanged, null included, with
                // no cast.
                return ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                // The cause of a reflection wrapper is rethrown so callers see the original
                // exception; an error without a cause is rethrown as is.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
