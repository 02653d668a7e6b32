// Stand-in for Firebase's ComponentContainer (com.google.firebase.components): what a component
// factory builds from; nothing here reads it.
package com.google.firebase.components;

/**
 * The real ComponentContainer offers get and getProvider for dependencies; this one has no
 * methods.
 */
public interface ComponentContainer {
}
