/*
 * Stand-in for the AerServ SDK, an ad service not rebuilt here: an amount of virtual currency.
 */
package com.aerserv.sdk;

import java.math.BigDecimal;

public class AerServVirtualCurrency {

    private final String mName;
    private final BigDecimal mAmount;

    public AerServVirtualCurrency(String name, BigDecimal amount) {
        mName = name;
        mAmount = amount;
    }

    public String getName() {
        return mName;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }
}
