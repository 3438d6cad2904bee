/*
 * A singleton Runnable whose run calls a no-argument static method, found by reflection on a class
 * from ReflectionCache.resolveClass. The method's name is produced by decode. The Method is
 * resolved once and kept in the shared methodCache under a fixed key, so decode and the lookup run
 * only on the first call. The static initializer calls initData before creating INSTANCE. Errors
 * from the invoked method are unwrapped and rethrown unchecked.
 */
package com.sdk.tasks;

import android.media.AudioTrack;
import android.view.ViewConfiguration;

import com.sdk.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Map;

public final class ReflectiveTask implements Runnable {
    private static byte[] encodedData = null;
    private static int dataKey = 0;
    public static final ReflectiveTask INSTANCE;

    static {
        initData();
        INSTANCE = new ReflectiveTask();
    }

    // Decodes a method name from encodedData into result[0].
    private static void decode(byte first, byte second, int third, Object[] result) {
        // The name length is 9 - 4*third, the first character is 68 - 3*first, and reading begins
        // at index 4 - 3*second. With all three arguments 0, as run passes them, the name has 9
        // characters: the first is 68, and each later one adds data[index] + 7 with index starting
        // at 4.
        int index = 3 - second * 3;
        int span = third * 4;
        byte[] data = encodedData;
        int value = 68 - first * 3;
        byte[] chars = new byte[9 - span];
        int last = 8 - span;
        int position;
        if (data == null) {
            position = 0;
            value = last + value + 7;
        } else {
            position = 0;
        }
        while (true) {
            chars[position] = (byte) value;
            if (position == last) {
                // The two-argument String constructor takes 0 as the high byte, so each byte maps
                // to a char from 0 to 255.
                result[0] = new String(chars, 0);
                return;
            }
            index++;
            position++;
            value = value + data[index] + 7;
        }
    }

    public static void initData() {
        encodedData = new byte[]{};
        dataKey = 162;
    }

    @Override
    public final void run() {
        try {
            try {
                // Resolve and cache the target method on first use.
                Map<Integer, Object> cache = ReflectionCache.methodCache;
                Object method = cache.get(1014525500);
                if (method == null) {
                    float maxVolume = AudioTrack.getMaxVolume();
                    int classIndex = 21 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                    int classKey = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 11823;
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    Class targetClass = (Class) ReflectionCache.resolveClass(classIndex, classKey,
                            (char) (22794 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)));
                    // All three decode arguments are zero, which fixes the name length at 9.
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    Object[] name = new Object[1];
                    decode(zero, zeroCopy, (byte) zeroCopy, name);
                    method = targetClass.getDeclaredMethod((String) name[0], null);
                    cache.put(1014525500, method);
                }
                ((Method) method).invoke(null, null);
                return;
            } catch (Throwable e) {
                // Reflection wraps the target's exceptions, so the cause is rethrown to surface
                // the original; an error without a cause is rethrown as is.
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
