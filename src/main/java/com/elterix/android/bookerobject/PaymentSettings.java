/*
 * Holds a location's payment configuration: which payment kinds it accepts, deposits, tips,
 * override reasons, card processors and types, and its standard and custom payment methods. The
 * static setter hands a settings object to the data block reached through FragmentNavigator, and
 * nested classes describe card types and payment methods.
 */
package com.elterix.android.bookerobject;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentSettings implements Serializable {
    /**
     * Processor ids are typed long here, unlike the int method ids in PaymentItem.
     */
    public static final long CLOVER_PAYMENTS = 6;
    public static final long MERCURY_V2 = 3;
    public static final long MINDBODY_PAYMENTS = 7;
    public static final long NO_PROCESSING = 9;
    public static final long WEB2_PAY = 2;
    private boolean acceptCash;
    private boolean acceptChecks;
    private boolean acceptCreditCards;
    private boolean allowDeposit;
    private BookerBlob creditCardProcessors;
    private ArrayList<CreditCardType> creditCardTypes;
    private ArrayList<CustomPaymentMethod> customPaymentMethods;
    private boolean isPaymentProcessorEnabled;
    private ArrayList<PaymentMethod> paymentMethods;
    private String processorMerchantId;
    private boolean requireOverrideReason;
    private boolean tipOnServiceOnly;
    private boolean tipsEnabled;

    public class CreditCardType implements Serializable {
        private Integer ID;
        private String name;

        public Integer getID() {
            return this.ID;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * A location-defined payment method with its own id and a nested type. The type's getId()
     * returns a primitive int, so an absent ID reads as 0 rather than null.
     */
    public class CustomPaymentMethod implements Serializable {
        private Integer customPaymentMethodID;
        private CustomPaymentMethodType customPaymentMethodType;
        private String name;

        public class CustomPaymentMethodType implements Serializable {
            private int ID;
            private String name;

            public int getId() {
                return this.ID;
            }

            public String getName() {
                return this.name;
            }
        }

        public Integer getCustomPaymentMethodID() {
            return this.customPaymentMethodID;
        }

        public CustomPaymentMethodType getCustomPaymentMethodType() {
            return this.customPaymentMethodType;
        }

        public String getName() {
            return this.name;
        }
    }

    public class GrouponTaxSettings implements Serializable {
        private Integer ID;
        private String name;

        public Integer getID() {
            return this.ID;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Static, unlike the other nested classes, so code elsewhere can build one directly with new
     * PaymentSettings.PaymentMethod(id, name), without a PaymentSettings instance.
     */
    public static class PaymentMethod implements Serializable {
        private Integer ID;
        private String name;

        /**
         * Leaves name null; PaymentItem.getPaymentType needs only the id.
         */
        public PaymentMethod(int id) {
            this.ID = id;
        }

        public PaymentMethod(int id, String name) {
            this.ID = id;
            this.name = name;
        }

        public Integer getID() {
            return this.ID;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Does nothing when FragmentNavigator.getDataBlock() returns null. It calls getDataBlock2()
     * twice, so both calls must return the same holder.
     */
    public static void setLocationPaymentSettings(PaymentSettings paymentSettings) {
        // If the data block changes between the check and the store, the settings go to whichever
        // block the second call returns.
        if (FragmentNavigator.getDataBlock() != null) {
            FragmentNavigator.getDataBlock().setPaymentSettings(paymentSettings);
        }
    }

    public boolean doesRequireOverrideReason() {
        return this.requireOverrideReason;
    }

    public boolean getAcceptCash() {
        return this.acceptCash;
    }

    public boolean getAcceptChecks() {
        return this.acceptChecks;
    }

    public BookerBlob getCreditCardProcessors() {
        return this.creditCardProcessors;
    }

    /**
     * These getters return the stored lists themselves, not copies, and each list is null until it
     * is filled.
     */
    public ArrayList<CreditCardType> getCreditCardTypes() {
        return this.creditCardTypes;
    }

    public ArrayList<CustomPaymentMethod> getCustomPaymentMethods() {
        return this.customPaymentMethods;
    }

    public ArrayList<PaymentMethod> getPaymentMethods() {
        return this.paymentMethods;
    }

    public String getProcessorMerchantId() {
        return this.processorMerchantId;
    }

    public boolean isAcceptCreditCards() {
        return this.acceptCreditCards;
    }

    public boolean isAllowDeposit() {
        return this.allowDeposit;
    }

    public boolean isPaymentProcessorEnabled() {
        return this.isPaymentProcessorEnabled;
    }

    /**
     * tipOnServiceOnly and tipsEnabled are separate flags, and nothing here makes one depend on
     * the other.
     */
    public boolean isTipOnServiceOnly() {
        return this.tipOnServiceOnly;
    }

    public boolean isTipsEnabled() {
        return this.tipsEnabled;
    }
}
