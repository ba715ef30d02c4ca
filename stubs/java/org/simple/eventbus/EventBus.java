// Stand-in for AndroidEventBus's EventBus (org.simple.eventbus, not served): delivers posted events to the registered @Subscriber methods.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * An event posted with a tag reaches every registered object's @Subscriber methods (its own and
 * its superclasses', any visibility) whose tag equals it and whose one parameter accepts the
 * event, on the thread the method's mode names. Subscribers are held weakly, as in the library.
 */
public class EventBus {
    static final String DEFAULT_TAG = "";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Registration> registrations = new ArrayList<Registration>();
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable r) {
            // As in the library, ASYNC subscribers run on a thread with a Looper, so they may make toasts.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    r.run();
                }
            }, "EventBus-async");
            thread.setDaemon(true);
            return thread;
        }
    });
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Method> methods = findSubscriberMethods(subscriber.getClass());
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Object registered = registrations.get(i).subscriber.get();
                if (registered == subscriber) {
                    return;
                }
                if (registered == null) {
                    registrations.remove(i);
                }
            }
            registrations.add(new Registration(subscriber, methods));
        }
    }

    /** The code posts no sticky events, so this registers as register does. */
    public void registerSticky(Object subscriber) {
        // The library's registerSticky also delivers the stored sticky events to the new
        // subscriber at once; this stub delivers nothing on registering.
        register(subscriber);
    }

    public void unregister(Object subscriber) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Object registered = registrations.get(i).subscriber.get();
                if (registered == null || registered == subscriber) {
                    registrations.remove(i);
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, String tag) {
        if (event == null) {
            return;
        }
        List<Object> targets = new ArrayList<Object>();
        List<Method> methods = new ArrayList<Method>();
        synchronized (registrations) {
            for (Registration registration : registrations) {
                Object subscriber = registration.subscriber.get();
                if (subscriber == null) {
                    continue;
                }
                for (Method method : registration.methods) {
                    if (method.getAnnotation(Subscriber.class).tag().equals(tag)
                            && wrap(method.getParameterTypes()[0]).isInstance(event)) {
                        targets.add(subscriber);
                        methods.add(method);
                    }
                }
            }
        }
        for (int i = 0; i < methods.size(); i++) {
            final Object target = targets.get(i);
            final Method method = methods.get(i);
            Runnable delivery = new Runnable() {
                @Override
                public void run() {
                    invoke(method, target, event);
                }
            };
            switch (method.getAnnotation(Subscriber.class).mode()) {
                case POST:
                    delivery.run();
                    break;
                case ASYNC:
                    asyncExecutor.execute(delivery);
                    break;
                default:
                    mainHandler().post(delivery);
                    break;
            }
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void invoke(Method method, Object target, Object event) {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            e.getCause().printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static List<Method> findSubscriberMethods(Class<?> type) {
        List<Method> found = new ArrayList<Method>();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                if (method.getAnnotation(Subscriber.class) == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                if (!Modifier.isPrivate(method.getModifiers())
                        && !seen.add(method.getName() + "/" + method.getParameterTypes()[0].getName())) {
                    continue;
                }
                method.setAccessible(true);
                found.add(method);
            }
        }
        return found;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private static final class Registration {
        final WeakReference<Object> subscriber;
        final List<Method> methods;

        Registration(Object subscriber, List<Method> methods) {
            this.subscriber = new WeakReference<Object>(subscriber);
            this.methods = methods;
        }
    }
}
