// Stand-in for the mod loader, which no reachable registry serves: its event bus.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {

    public static final EventBus EVENT_BUS = new EventBus();

    public static class EventBus {
        private final List<Object> listeners = new ArrayList<>();

        public void register(Object listener) {
            listeners.add(listener);
        }

        /** Calls each registered object's @SubscribeEvent methods whose parameter accepts the event. */
        public void post(Object event) {
            // Unlike Forge's bus, this one has no priorities or cancellation.
            for (Object listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1
                            && method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(listener, event);
                        } catch (ReflectiveOperationException ex) {
                            throw new IllegalStateException(ex);
                        }
                    }
                }
            }
        }
    }
}
