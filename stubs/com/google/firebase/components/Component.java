// Stand-in for Firebase's Component (com.google.firebase.components): a named component and the
// factory that builds it, as the fragment app.components.TracingComponentProcessor rewraps it.
package com.google.firebase.components;

public final class Component {
    private final String name;
    private final ComponentFactory factory;

    public Component(String name, ComponentFactory factory) {
        this.name = name;
        this.factory = factory;
    }

    public String getName() {
        return name;
    }

    public ComponentFactory getFactory() {
        return factory;
    }

    /** The same component, built by another factory. */
    public Component withFactory(ComponentFactory factory) {
        return new Component(name, factory);
    }
}
