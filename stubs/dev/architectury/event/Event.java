// Stand-in for the host (Architectury), written from what this mod calls; see README.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The invoker calls the listeners in order of registration. It stops at the first EventResult that
 * interrupts and returns it, and otherwise returns pass (or nothing, for a void listener).
 */
public final class Event<T> {
  private final List<T> listeners = new ArrayList<>();
  private final T invoker;

  @SuppressWarnings("unchecked")
  public Event(Class<T> listenerType) {
    invoker = (T) Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] {listenerType},
        (proxy, method, args) -> {
          for (T listener : listeners) {
            Object result;
            try {
              result = method.invoke(listener, args);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            if (result instanceof EventResult eventResult && eventResult.interruptsFurtherEvaluation()) {
              return result;
            }
          }
          return method.getReturnType() == EventResult.class ? EventResult.pass() : null;
        });
  }

  public void register(T listener) {
    listeners.add(listener);
  }

  public T invoker() {
    return invoker;
  }
}
