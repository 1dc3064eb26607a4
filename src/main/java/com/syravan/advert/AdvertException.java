/*
 * Checked exception that callers must catch or declare; it carries only an optional message and no
 * other state.
 */
package com.syravan.advert;

public class AdvertException extends Exception {

    private static final long serialVersionUID = -4660330396539228054L;

    public AdvertException() {
        super();
    }

    public AdvertException(String msg) {
        super(msg);
    }
}
