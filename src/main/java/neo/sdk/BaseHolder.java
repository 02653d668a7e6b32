/*
 * Declares an empty abstract base class with no members.
 */
package neo.sdk;

public abstract class BaseHolder {}
