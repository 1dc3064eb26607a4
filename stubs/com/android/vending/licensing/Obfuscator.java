/*
 * Stand-in for the Android License Verification Library (LVL), which is not served by any
 * registry: the interface of what turns stored licence values into text and back.
 */
package com.android.vending.licensing;

public interface Obfuscator {

    String obfuscate(String original);

    /**
     * @throws ValidationException when the text was not made by this obfuscator or was altered
     */
    String unobfuscate(String obfuscated) throws ValidationException;
}
