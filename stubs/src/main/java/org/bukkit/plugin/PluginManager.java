// Stand-in for the Paper server API (not the real Paper server): registers listeners and calls their handlers by priority.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private record Handler(Listener listener, Method method, EventHandler info) {
    }

    private final Logger logger;
    private final Map<Class<?>, List<Handler>> handlers = new HashMap<>();

    public PluginManager(Logger logger) {
        this.logger = logger;
    }

    /** Finds the listener's @EventHandler methods, each under the event class it takes. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods count and the plugin is ignored; Bukkit also takes non-public
        // declared handlers and rejects a plugin that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info == null || method.getParameterCount() != 1) continue;
            List<Handler> list = handlers.computeIfAbsent(method.getParameterTypes()[0], k -> new ArrayList<>());
            list.add(new Handler(listener, method, info));
            list.sort(Comparator.comparing(handler -> handler.info().priority()));
        }
    }

    /** Runs the handlers of the event's class, LOWEST to MONITOR, skipping ignoreCancelled ones once it is cancelled. */
    public void callEvent(Event event) {
        for (Handler handler : handlers.getOrDefault(event.getClass(), List.of())) {
            if (handler.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
