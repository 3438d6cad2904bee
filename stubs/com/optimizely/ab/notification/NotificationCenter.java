// Stand-in for Optimizely's NotificationCenter (the SDK is not served by Maven Central): keeps
// the handlers added for each message type and hands each message sent to them.
package com.optimizely.ab.notification;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NotificationCenter {
    private final Map<Class<?>, List<NotificationHandler<?>>> handlers = new LinkedHashMap<>();
    private int lastId;

    public synchronized <T> int addNotificationHandler(Class<T> clazz, NotificationHandler<T> handler) {
        List<NotificationHandler<?>> list = handlers.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(clazz, list);
        }
        list.add(handler);
        return ++lastId;
    }

    @SuppressWarnings("unchecked")
    public synchronized void send(Object message) {
        List<NotificationHandler<?>> list = handlers.get(message.getClass());
        if (list != null) {
            for (NotificationHandler<?> handler : list) {
                ((NotificationHandler<Object>) handler).handle(message);
            }
        }
    }
}
