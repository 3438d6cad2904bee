/*
 * Holds cancellation and no-show fee settings, the scope the policy applies to, and a list of
 * cancellation reason items. It exposes getters only. The static pair reads and replaces the
 * single policy kept on the shared FragmentNavigator data block. Item is an inner class, so each
 * item holds a reference to its enclosing policy, which is also Serializable.
 */
package com.elterix.android.bookerobject;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;

public class CancellationPolicy implements Serializable {

    public static final long FULL_APPOINTMENT_VALUE = 1;

    private Double cancellationFeeAmount;

    private Item cancellationFeeType;

    private Item cancellationPolicyApplyTo;

    /**
     * Package-private; read through getReasons, which returns this list itself, or null if it was
     * never filled.
     */
    ArrayList<Item> cancellationReasons;

    private boolean enableCancellationReasons;

    private int hoursLimit;

    private boolean isActive;

    private boolean isClassCancellationFessSameAsCancellationFee;

    private Double noShowFeeAmount;

    private Double noShowFeePercentage;

    private boolean requireCancellationReasons;

    /**
     * Returns null when there is no data block or the block holds no policy, so callers must check
     * the result.
     */
    public static CancellationPolicy getCancellationPolicy() {

        if (null != FragmentNavigator.getDataBlock() && null != FragmentNavigator.getDataBlock().getCancellationPolicy())
            return FragmentNavigator.getDataBlock().getCancellationPolicy();

        return null;
    }

    /**
     * Without a data block the policy is dropped silently.
     */
    public static void setCancellationPolicy(CancellationPolicy cPolicy) {
        if (null != FragmentNavigator.getDataBlock()) {
            FragmentNavigator.getDataBlock().setCancellationPolicy(cPolicy);
        }
    }

    public Double getCancellationFeeAmount() {
        return cancellationFeeAmount;
    }

    public Item getCancellationFeeType() {
        return cancellationFeeType;
    }

    public Item getCancellationPolicyApplyTo() {
        return cancellationPolicyApplyTo;
    }

    public int getHoursLimit() {
        return hoursLimit;
    }

    /**
     * Boxed amounts may be null when unset.
     */
    public Double getNoShowFeeAmount() {
        return noShowFeeAmount;
    }

    public Double getNoShowFeePercentage() {
        return noShowFeePercentage;
    }

    public ArrayList<Item> getReasons() {
        return cancellationReasons;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isClassCancellationFessSameAsCancellationFee() {
        return isClassCancellationFessSameAsCancellationFee;
    }

    public boolean isEnableCancellationReasons() {
        return enableCancellationReasons;
    }

    public boolean isRequiredCancellationReasons() {
        return requireCancellationReasons;
    }

    /**
     * A non-static inner class: it needs an enclosing CancellationPolicy instance to exist.
     */
    public class Item implements Serializable {
        long iD;

        String name;

        public String getName() {
            return name;
        }

        public long getiD() {
            return iD;
        }
    }
}
