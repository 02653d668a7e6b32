// Stand-in: the smallest declaration of a component library's registrar processor that the fragment app.components.TracingComponentProcessor implements.
package app.componentmodel;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface ComponentProcessor {
    List processRegistrar(ComponentRegistrar registrar);
}
