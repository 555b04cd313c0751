package com.quarario.plumbermanager.model.response.payment;

/**
 * Account balance as text; callers parse it, so a non-numeric value makes them throw.
 */
public class Amount {
    private String amount;

    public String getAmount() {
        return amount;
    }
}
