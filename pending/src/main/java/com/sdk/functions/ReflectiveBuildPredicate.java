/*
 * Adapts a Kotlin Function1 into a java.util.function.Predicate. It calls a static method named
 * Build, found by reflection on a class from ReflectionCache.resolveClass, with the function and
 * the tested value. The Method is resolved on first use and kept in the shared methodCache under a
 * fixed key. Exceptions from the target are unwrapped and rethrown unchecked.
 */
package com.sdk.functions;

import android.graphics.Color;
import android.os.SystemClock;

import com.sdk.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class ReflectiveBuildPredicate implements Predicate {
    private final Function1 function;

    public ReflectiveBuildPredicate(Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean test(Object value) {
        try {
            Function1 function = this.function;
            try {
                Object[] args = {function, value};
                // Resolve and cache the target method on first use.
                Map<Integer, Object> cache = ReflectionCache.methodCache;
                Object method = cache.get(-1704007853);
                if (method == null) {
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    method = ((Class) ReflectionCache.resolveClass((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                            + 33, 10020 - Color.red(0), (char) (android.os.Process.myPid() >> 22)))
                            .getDeclaredMethod("Build", Function1.class, Object.class);
                    cache.put(-1704007853, method);
                }
                // Unboxing the Boolean means a null return from Build throws NullPointerException.
                return (Boolean) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                // Reflection wraps the target's exceptions, so the cause is rethrown to surface
                // the original. An error without a cause is rethrown as is.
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
