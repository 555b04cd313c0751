package com.quarario.plumbermanager.model.response.sign;

/**
 * Audit state of a profile that was just submitted.
 */
public class ProfileState {
    private String auditstate;

    public String getAuditstate() {
        return auditstate;
    }
}
