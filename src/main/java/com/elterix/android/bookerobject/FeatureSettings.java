/*
 * Holds the on/off feature flags and the point-of-sale version for a location. The static
 * accessors read and replace the instance kept in FragmentNavigator's data block. isV1, isV2Pos
 * and usePosV2 are all worked out from isV2.
 */
package com.elterix.android.bookerobject;

import app.util.FragmentNavigator;

import java.io.Serializable;

/**
 * The features switched on for the current location (V4 location/{id}/feature_settings). The
 * current location's settings live in the data block. PosVersion ID 2 is the V2 point of sale.
 */
public class FeatureSettings implements Serializable {

    /**
     * Compared with the ID of the posVersion blob.
     */
    private static final long POS_VERSION_V2 = 2L;

    private BookerBlob posVersion;
    private boolean posServiceLookup;
    private boolean useEnhancedSms;
    private boolean useMemberships;
    private boolean series;
    private boolean giftCard;
    private boolean waiversEnabled;
    private boolean trackCustomerCredit;
    private boolean useProducts;
    private boolean useAdvancedCRM;

    /**
     * Null when there is no data block or no settings have been loaded.
     */
    public static FeatureSettings getLocationFeatureSettings() {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        return dataBlock != null ? dataBlock.getFeatureSettings() : null;
    }

    public static void setLocationFeatureSettings(FeatureSettings featureSettings) {
        // When there is no data block, the settings are dropped without any error. A later
        // getLocationFeatureSettings call then returns null.
        if (FragmentNavigator.getDataBlock() != null) {
            FragmentNavigator.getDataBlock().setFeatureSettings(featureSettings);
        }
    }

    public BookerBlob getPosVersion() {
        return posVersion;
    }

    public boolean isV2() {
        // A missing posVersion counts as not V2.
        return posVersion != null && posVersion.getID() == POS_VERSION_V2;
    }

    /**
     * This is true for any version other than 2, and also when no version is present.
     */
    public boolean isV1() {
        return !isV2();
    }

    public boolean isV2Pos() {
        return isV2();
    }

    public boolean usePosV2() {
        return isV2();
    }

    public boolean isPosServiceLookup() {
        return posServiceLookup;
    }

    public boolean getUseEnhancedSms() {
        return useEnhancedSms;
    }

    public boolean getUseMemberships() {
        return useMemberships;
    }

    public boolean getSeries() {
        return series;
    }

    public boolean getGiftCard() {
        return giftCard;
    }

    public boolean getWaiversEnabled() {
        return waiversEnabled;
    }

    public boolean getTrackCustomerCredit() {
        return trackCustomerCredit;
    }

    public boolean getUseProducts() {
        return useProducts;
    }

    public boolean getUseAdvancedCRM() {
        return useAdvancedCRM;
    }
}
