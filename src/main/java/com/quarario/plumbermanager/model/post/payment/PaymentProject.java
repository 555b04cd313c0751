package com.quarario.plumbermanager.model.post.payment;

/**
 * Request body for the payment categories of an area, or, with a category id and name, for the
 * items of one category; fields left null are not sent.
 */
public class PaymentProject {
    private String id;
    private String areaid;
    private String number;

    public PaymentProject(String areaid) {
        this.areaid = areaid;
    }

    /**
     * projectName is the category's number as PaymentProjectOne gives it.
     */
    public PaymentProject(String projectId, String areaid, String projectName) {
        this.id = projectId;
        this.areaid = areaid;
        this.number = projectName;
    }
}
