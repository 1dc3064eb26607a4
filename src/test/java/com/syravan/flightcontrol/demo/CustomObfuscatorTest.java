package com.syravan.flightcontrol.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.android.vending.licensing.ValidationException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomObfuscatorTest {

    private final CustomObfuscator obfuscator = new CustomObfuscator();

    @After
    public void noAndroidId() {
        // androidId is static, so it is reset after each test to keep one test's key out of the
        // next.
        CustomObfuscator.androidId = null;
    }

    @Test
    public void obfuscatedTextComesBackUnderTheSameAndroidId() throws Exception {
        CustomObfuscator.androidId = "a1b2c3d4";
        String obfuscated = obfuscator.obfuscate("launches=12");

        // Checks that the text before the first ';' differs from the plain input.
        assertNotEquals("launches=12", obfuscated.substring(0, obfuscated.indexOf(';')));
        assertEquals("launches=12", obfuscator.unobfuscate(obfuscated));
    }

    private void assertRefused(String obfuscated) {
        try {
            obfuscator.unobfuscate(obfuscated);
            fail("accepted " + obfuscated);
        } catch (ValidationException expected) {
        }
    }

    @Test
    public void alteredChecksumMissingDelimiterAndEmptyMessageAreRefused() {
        String obfuscated = obfuscator.obfuscate("3");

        // Three inputs are refused: the last character replaced, every ';' turned into ',', and a
        // valid encoding of the empty string.
        assertRefused(obfuscated.substring(0, obfuscated.length() - 1) + "x");
        assertRefused(obfuscated.replace(';', ','));
        assertRefused(obfuscator.obfuscate(""));
    }

    @Test
    public void typeTwoGivesTheSubscriptionStatusBackUnderItsKeyOnly() {
        String obfuscated = CustomObfuscator.obfuscateType2("SUBSCRIBER", 2, 1);

        assertEquals(1, CustomObfuscator.unobfuscateType2(obfuscated, "SUBSCRIBER"));
        assertEquals(-1001, CustomObfuscator.unobfuscateType2(obfuscated, "SOMEONE"));
        // The status comes back only under the key it was encoded with; a wrong key, one extra
        // trailing character and a raw unencoded string all give -1001.
        assertEquals(-1001, CustomObfuscator.unobfuscateType2(obfuscated + "0", "SUBSCRIBER"));
        assertEquals(-1001, CustomObfuscator.unobfuscateType2("SUBSCRIBER", "SUBSCRIBER"));
    }
}
