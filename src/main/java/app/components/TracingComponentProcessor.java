/*
 * Rewrites a registrar's component list, keeping the original order. Each component that has a
 * name gets a factory that opens a trace section under that name, delegates to its original
 * factory, and closes the section afterward. Unnamed components pass through unchanged.
 */
package app.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

public class TracingComponentProcessor implements ComponentRegistrarProcessor {
  // Wraps each named component's factory so its creation runs inside a trace section
  @Override
  public List processRegistrar(ComponentRegistrar registrar) {
    List<Component> processed = new ArrayList<>();
    for (Component component : (List<Component>) registrar.getComponents()) {
      String name = component.getName();
      if (name != null) {
        // The component variable is reassigned just below, so the lambda captures this copy in
        // order to call the unwrapped factory instead of itself.
        Component original = component;
        component =
            original.withFactory(
                (container) -> {
                  try {
                    FirebaseTrace.pushTrace(name);
                    return original.getFactory().create(container);
                  } finally {
                    FirebaseTrace.popTrace();
                  }
                });
      }
      processed.add(component);
    }
    return processed;
  }
}
