/*
 * Empty package-private class with no members.
 */
package uk.co.taldatro.wobble.di.component;

@SuppressWarnings("unused")
class ComponentMarker {
}
