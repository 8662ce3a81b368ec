package uk.co.taldatro.wobble.util;

import uk.co.taldatro.wobble.ScreenMode;

/**
 * Reads the stored backgroundMode, which holds a ScreenMode ordinal as text.
 */
public class BackgroundModeParser {

    /**
     * "" (never chosen) and any text that is not an ordinal give SINGLE_MODE.
     */
    public static ScreenMode parseBackgroundMode(String value) {
        for (ScreenMode mode : ScreenMode.values()) {
            if (String.valueOf(mode.ordinal()).equals(value)) {
                return mode;
            }
        }
        return ScreenMode.SINGLE_MODE;
    }
}
