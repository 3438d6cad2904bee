/*
 * Adapts a Kotlin Function1 into a java.util.function.Predicate. It passes the function and the
 * tested value to a static method named Billing, found by reflection on a class that
 * ReflectionCache.resolveClass returns. The Method is looked up once and kept in the shared
 * methodCache under a fixed key, so later calls skip the lookup. Exceptions from the invoked
 * method are unwrapped and rethrown unchecked.
 */
package com.sdk.functions;

import android.graphics.ImageFormat;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;

import com.sdk.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class ReflectiveBillingPredicate implements Predicate {
    private final Function1 function;

    public ReflectiveBillingPredicate(Function1 function) {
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
                Object method = cache.get(-1113687016);
                if (method == null) {
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    method = ((Class) ReflectionCache.resolveClass((degrees > 0.0 ? 1
                            : degrees == 0.0 ? 0 : -1) + 19, TextUtils.indexOf("", '0') + 9937,
                            (char) (17112 - ImageFormat.getBitsPerPixel(0))))
                            .getDeclaredMethod("Billing", Function1.class, Object.class);
                    cache.put(-1113687016, method);
                }
                // The result is cast to Boolean and unboxed, so a null return from the invoked
                // method throws NullPointerException.
                return (Boolean) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                // invoke wraps the target's exceptions in InvocationTargetException, and getCause
                // recovers the original. Lookup errors without a cause are rethrown as they are.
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
