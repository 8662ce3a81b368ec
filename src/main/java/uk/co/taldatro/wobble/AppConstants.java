/*
 * Holds one shared constant, UNSET, whose value is null.
 */
package uk.co.taldatro.wobble;

public class AppConstants {
    public static final String UNSET = null;
}
