/*
 * Declares an empty package-private class with no state or behaviour.
 */
package app.core;

class EmptyMarker2 {
}
