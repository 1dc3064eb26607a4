/*
 * Stand-in for the Android License Verification Library (LVL): what a licence check reports to
 * the app.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow();

    void dontAllow();

    void applicationError(ApplicationErrorCode errorCode);

    void retry();

    /** Errors in how the app asked; the stand-in checker never reports one. */
    enum ApplicationErrorCode {
    }
}
