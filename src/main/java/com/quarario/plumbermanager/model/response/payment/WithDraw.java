package com.quarario.plumbermanager.model.response.payment;

/**
 * One entry of the account's money flow; mode is "false" for a withdrawal and "true" for money
 * coming in.
 */
public class WithDraw {
    private String extracttime;
    private String state;
    private String mode;
    private String moneytixian;

    public String getExtracttime() {
        return extracttime;
    }

    public String getState() {
        return state;
    }

    public String getMode() {
        return mode;
    }

    public String getMoneytixian() {
        return moneytixian;
    }
}
