package com.elterix.android.api.Responses;

import java.io.Serializable;

/**
 * One membership agreement sent for signing, with the address of its form.
 */
public class OrderAgreement implements Serializable {

    private Long agreementId;
    private String agreementName;
    private String formUrl;

    public Long getAgreementId() {
        return agreementId;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public String getFormUrl() {
        return formUrl;
    }
}
