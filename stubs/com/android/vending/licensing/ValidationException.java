/*
 * Stand-in for the Android License Verification Library (LVL): thrown when obfuscated text does
 * not decode.
 */
package com.android.vending.licensing;

public class ValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }
}
