// Stand-in for Fabric API's Event: the invoker calls every registered callback in order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public abstract class Event<T> {
    protected T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);

    /** {@code combine} builds one callback that calls each of the list's callbacks. */
    public static <T> Event<T> of(Function<List<T>, T> combine) {
        List<T> listeners = new ArrayList<>();
        Event<T> event = new Event<>() {
            @Override
            public void register(T listener) {
                listeners.add(listener);
            }
        };
        event.invoker = combine.apply(listeners);
        return event;
    }
}
