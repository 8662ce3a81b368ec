/*
 * Empty package-private class with no fields, methods or behavior.
 */
package uk.co.taldatro.wobble.gl;

class Marker {}
