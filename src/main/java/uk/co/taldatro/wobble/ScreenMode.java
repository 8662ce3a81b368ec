/*
 * Declares two constants, SINGLE_MODE and IMAGE_MODE, with no fields or behaviour.
 */
package uk.co.taldatro.wobble;

public enum ScreenMode {
    SINGLE_MODE,
    IMAGE_MODE
}
