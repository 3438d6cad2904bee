package com.elterix.android.bookerobject;

import java.io.Serializable;

/**
 * A service that can be added to an order at the point of sale (V4 order/find_addon_services).
 */
public class Service implements Serializable {

    private long serviceID;
    private String serviceName;
    private Currency priceInfo;

    public long getServiceID() {
        return serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Currency getPriceInfo() {
        return priceInfo;
    }
}
