package com.galvitix.electroserver5.client.events;

import com.galvitix.electroserver5.client.api.helper.EsMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calls listener methods by reflection, keyed by event type. A listener is a target object and the
 * name of a one-argument method on it, which may be private. The key of a dispatched event comes
 * from the event itself: an EsMessage's message type, or a ConnectionEvent's type.
 */
public class EventDispatcher<K, E> {

    private static final Logger log = LoggerFactory.getLogger(EventDispatcher.class);
    private final Map<K, List<Listener>> listeners = new ConcurrentHashMap<K, List<Listener>>();

    /**
     * Registers target.methodName(argType) for events of the given key. The method is looked up
     * in the target's class and its superclasses; registering the same target and method twice
     * has no further effect.
     */
    public void addEventListener(K key, Object target, String methodName, Class<?> argType) {
        Method method = findMethod(target.getClass(), methodName, argType);
        method.setAccessible(true);
        List<Listener> list = listeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<Listener>());
        synchronized (list) {
            if (indexOf(list, target, methodName) < 0) {
                list.add(new Listener(target, method));
            }
        }
    }

    public void removeEventListener(K key, Object target, String methodName) {
        List<Listener> list = listeners.get(key);
        if (list != null) {
            synchronized (list) {
                int i = indexOf(list, target, methodName);
                if (i >= 0) {
                    list.remove(i);
                }
            }
        }
    }

    /**
     * Calls each listener of the event's key in the order added. A listener that throws is logged
     * and the rest are still called.
     */
    public void dispatchEvent(E event) {
        List<Listener> list = listeners.get(keyOf(event));
        if (list == null) {
            return;
        }
        for (Listener l : list) {
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                log.error("Listener " + l.method.getName() + " failed", e.getCause());
            } catch (IllegalAccessException | IllegalArgumentException e) {
                log.error("Listener " + l.method.getName() + " cannot take " + event.getClass().getName(), e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private K keyOf(E event) {
        if (event instanceof EsMessage) {
            return (K) ((EsMessage) event).getMessageType();
        }
        if (event instanceof ConnectionEvent) {
            return (K) ((ConnectionEvent) event).getType();
        }
        throw new IllegalArgumentException("No event key for " + event);
    }

    private static int indexOf(List<Listener> list, Object target, String methodName) {
        for (int i = 0; i < list.size(); i++) {
            Listener l = list.get(i);
            if (l.target == target && l.method.getName().equals(methodName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The exact signature first, else a one-argument method of that name that accepts argType.
     */
    private static Method findMethod(Class<?> type, String methodName, Class<?> argType) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(methodName, argType);
            } catch (NoSuchMethodException e) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(methodName) && m.getParameterCount() == 1
                            && m.getParameterTypes()[0].isAssignableFrom(argType)) {
                        return m;
                    }
                }
            }
        }
        throw new IllegalArgumentException("No method " + methodName + "(" + argType.getName() + ") on " + type.getName());
    }

    private static class Listener {
        private final Object target;
        private final Method method;

        private Listener(Object target, Method method) {
            this.target = target;
            this.method = method;
        }
    }
}
