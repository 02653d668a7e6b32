// Stand-in: the smallest declaration of a component library's Component that the fragment app.components.TracingComponentProcessor rewraps.
package app.componentmodel;

public final class Component {
    private final String name;
    private final Factory factory;

    public Component(String name, Factory factory) {
        this.name = name;
        this.factory = factory;
    }

    public String getName() {
        return name;
    }

    public Factory getFactory() {
        return factory;
    }

    /** The same component, built by another factory. */
    public Component withFactory(Factory factory) {
        return new Component(name, factory);
    }

    public interface Factory {
        Object create(Object container);
    }
}
