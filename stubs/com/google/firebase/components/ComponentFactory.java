// Stand-in for Firebase's ComponentFactory (com.google.firebase.components): builds a component's
// instance from the container.
package com.google.firebase.components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
