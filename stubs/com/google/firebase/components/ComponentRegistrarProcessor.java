// Stand-in for Firebase's ComponentRegistrarProcessor (com.google.firebase.components): turns a
// registrar's components into the list that is registered.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrarProcessor {
    List processRegistrar(ComponentRegistrar registrar);
}
