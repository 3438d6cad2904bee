/*
 * Lists gift certificate templates; Gson maps them from the capitalized GiftCertificateTemplates
 * key into results, which getGiftCertificates returns.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.GiftCertificateTemplate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GiftCertificateResult extends BookerResult {
    @SerializedName("GiftCertificateTemplates")
    private ArrayList<GiftCertificateTemplate> results;

    public ArrayList<GiftCertificateTemplate> getGiftCertificates(){
        return results;
    }
}
