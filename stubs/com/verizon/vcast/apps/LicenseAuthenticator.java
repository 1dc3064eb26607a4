/*
 * Stand-in for Verizon VCAST's licence library. There is no VCAST licence server here, so every
 * check, test checks included, answers that validation failed.
 */
package com.verizon.vcast.apps;

import android.content.Context;

public class LicenseAuthenticator {

    public static final int LICENSE_VALIDATION_FAILED = 50;

    private final Context mContext;

    public LicenseAuthenticator(Context context) {
        mContext = context;
    }

    public int checkLicense(String keyword) {
        return LICENSE_VALIDATION_FAILED;
    }

    public int checkTestLicense(String keyword, int testResult) {
        return LICENSE_VALIDATION_FAILED;
    }
}
