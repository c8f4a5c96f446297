// Stand-in for xUtils (org.xutils): x.view() injects @ViewInject fields and @Event click methods.
package org.xutils;

import android.app.Activity;
import android.view.View;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class x {
    private static final ViewInjector INJECTOR = new ViewInjector();

    private x() {
    }

    public static ViewInjector view() {
        return INJECTOR;
    }

    public static final class ViewInjector {
        private ViewInjector() {
        }

        public void inject(Activity activity) {
            // Any @ContentView annotation is ignored here, so the activity must already have its
            // content view set. Real xUtils reads that annotation and calls setContentView before
            // injecting.
            inject(activity, activity.getWindow().getDecorView());
        }

        public void inject(Object handler, View root) {
            if (handler == null || root == null) {
                return;
            }
            for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                injectFields(c, handler, root);
                injectEvents(c, handler, root);
            }
        }

        private static boolean isFrameworkClass(Class<?> c) {
            String name = c.getName();
            return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
        }

        private static void injectFields(Class<?> c, Object handler, View root) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject vi = field.getAnnotation(ViewInject.class);
                if (vi == null) {
                    continue;
                }
                View view = root.findViewById(vi.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Cannot inject field " + field, e);
                }
            }
        }

        private static void injectEvents(Class<?> c, final Object handler, View root) {
            for (final Method method : c.getDeclaredMethods()) {
                Event event = method.getAnnotation(Event.class);
                if (event == null) {
                    continue;
                }
                method.setAccessible(true);
                // Only click listeners are set. Real xUtils' @Event also takes a listener type and
                // can wire other listener interfaces.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invoke(method, handler, v);
                    }
                };
                for (int id : event.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(listener);
                    }
                }
            }
        }

        private static void invoke(Method method, Object handler, View v) {
            try {
                if (method.getParameterTypes().length == 0) {
                    method.invoke(handler);
                } else {
                    method.invoke(handler, v);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
