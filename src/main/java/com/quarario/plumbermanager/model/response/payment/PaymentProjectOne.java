package com.quarario.plumbermanager.model.response.payment;

/**
 * First-level payment category of an area; maxprint is the address of its logo image and number
 * is what the second-level request sends as the category name.
 */
public class PaymentProjectOne {
    private String id;
    private String project;
    private String maxprint;
    private String number;

    public String getId() {
        return id;
    }

    public String getProject() {
        return project;
    }

    public String getMaxprint() {
        return maxprint;
    }

    public String getNumber() {
        return number;
    }
}
