/*
 * Result carrying service packages in a field typed as List. setPackage takes an ArrayList and
 * stores that same list object without copying it.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.ServicePackage;

import java.util.ArrayList;
import java.util.List;

public class PackageResult extends BookerResult {

    private List<ServicePackage> packages;


    public List<ServicePackage> getPackages() {
        return packages;
    }

    public void setPackage(ArrayList<ServicePackage> packages) {
        this.packages = packages;
    }
}
