/*
 * Checks that "0" parses to SINGLE_MODE and "1" to IMAGE_MODE, and that any other string, the
 * empty string and null all fall back to SINGLE_MODE.
 */
package uk.co.taldatro.wobble.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import uk.co.taldatro.wobble.ScreenMode;

public class BackgroundModeParserTest {

    @Test
    public void ordinalsGiveTheirModeAndAnythingElseSingleColour() {
        assertEquals(ScreenMode.SINGLE_MODE, BackgroundModeParser.parseBackgroundMode("0"));
        assertEquals(ScreenMode.IMAGE_MODE, BackgroundModeParser.parseBackgroundMode("1"));
        // Empty and null input must not throw, or the test fails.
        assertEquals(ScreenMode.SINGLE_MODE, BackgroundModeParser.parseBackgroundMode(""));
        assertEquals(ScreenMode.SINGLE_MODE, BackgroundModeParser.parseBackgroundMode("2"));
        assertEquals(ScreenMode.SINGLE_MODE, BackgroundModeParser.parseBackgroundMode(null));
    }
}
