/*
 * Models one payment on an order: the amount and tip, how it was paid, and the details for that
 * kind of payment, such as a card, check, gift certificate, series, membership or external card
 * terminal result. Gson maps the annotated fields to capitalized JSON keys, and inner classes hold
 * the nested sub-objects. Derived getters turn the raw data into display text (card type and last
 * four digits) and into typed values: the method id into a PaymentType, and the status blob's id
 * into a Status.
 */
package com.elterix.android.bookerobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentItem implements Serializable {
    /**
     * These are method ids that PaymentType matches against PaymentMethod.getID() in
     * getPaymentType, so changing a value changes which payments map to which type.
     */
    public static final int PAYMENT_TYPE_CASH = 4;
    public static final int PAYMENT_TYPE_CHECK = 3;
    public static final int PAYMENT_TYPE_CREDIT_ACCOUNT = 7;
    public static final int PAYMENT_TYPE_CREDIT_CARD = 1;
    public static final int PAYMENT_TYPE_EXTERNAL_CREDIT_CARD = 17;
    public static final int PAYMENT_TYPE_GIFT_CERTIFICATE = 2;
    @SerializedName("Amount")
    private Currency amount;
    private Check check;
    @SerializedName("CreditAccount")
    private CustomerAccount creditAccount;
    @SerializedName("CreditCard")
    private CreditCard creditCard;
    /**
     * Kept apart from method; getPaymentType looks only at method.
     */
    private Integer customPaymentMethodID;
    private Membership customerMembershipBenefit;
    private CustomerSeries customerSeries;
    private ExternalCreditCardPayment externalCreditCardPayment;
    private GiftCertificate giftCertificate;
    private Integer ID;
    private boolean IsDeposit;
    private boolean IsHold;
    @SerializedName("IsPaid")
    private boolean isPaid;
    /**
     * The method decides getPaymentType, and a method with a null ID yields no type.
     */
    private PaymentSettings.PaymentMethod method;
    private Series series;
    @SerializedName("Status")
    private BookerBlob status;
    @SerializedName("TipAmount")
    private Currency tipAmount;

    /**
     * This is a non-static inner class, so code outside PaymentItem creates a Check through an
     * instance, as paymentItem.new Check(number); the same holds for the other inner classes here.
     */
    public class Check implements Serializable {
        private String checkNumber;

        public Check() {
        }

        public Check(String checkNumber) {
            this.checkNumber = checkNumber;
        }

        public String getCheckNumber() {
            return this.checkNumber;
        }
    }

    /**
     * Wraps the credit account's Type, read from the "Type" JSON key.
     */
    public class CustomerAccount implements Serializable {
        @SerializedName("Type")
        private Type type;

        public Type getType() {
            return this.type;
        }
    }

    /**
     * Holds the result of a card payment taken on an external terminal, as package-private String
     * fields plus a user blob. It has getters but no setters, so its values come from the full
     * constructor or from deserialization.
     */
    public class ExternalCreditCardPayment implements Serializable {
        String aID;
        String authCode;
        String cardLast4;
        String cardType;
        String cloverEmployeeID;
        String cloverOrderID;
        String cloverPaymentItemID;
        String cloverTransactionNo;
        String cvmResult;
        String entryType;
        String mindbodyPaymentsChargeId;
        String result;
        String terminalID;
        String type;
        BookerBlob user;

        public ExternalCreditCardPayment() {
        }

        /**
         * Every argument except user is a String, and mindbodyPaymentsChargeId comes last, out of
         * field order, so a call that passes them by position must follow this exact sequence.
         */
        public ExternalCreditCardPayment(String aID, String authCode, String cardLast4, String cardType, String cloverEmployeeID, String cloverOrderID, String cloverPaymentItemID, String cloverTransactionNo, String cvmResult, String entryType, String result, String terminalID, String type, BookerBlob user, String mindbodyPaymentsChargeId) {
            this.aID = aID;
            this.authCode = authCode;
            this.cardLast4 = cardLast4;
            this.cardType = cardType;
            this.cloverEmployeeID = cloverEmployeeID;
            this.cloverOrderID = cloverOrderID;
            this.cloverPaymentItemID = cloverPaymentItemID;
            this.cloverTransactionNo = cloverTransactionNo;
            this.cvmResult = cvmResult;
            this.entryType = entryType;
            this.result = result;
            this.terminalID = terminalID;
            this.type = type;
            this.user = user;
            this.mindbodyPaymentsChargeId = mindbodyPaymentsChargeId;
        }

        public String getAuthCode() {
            return this.authCode;
        }

        public String getCardLast4() {
            return this.cardLast4;
        }

        public String getCardType() {
            return this.cardType;
        }

        public String getCloverEmployeeID() {
            return this.cloverEmployeeID;
        }

        public String getCloverOrderID() {
            return this.cloverOrderID;
        }

        public String getCloverPaymentItemID() {
            return this.cloverPaymentItemID;
        }

        public String getCloverTransactionNo() {
            return this.cloverTransactionNo;
        }

        public String getCvmResult() {
            return this.cvmResult;
        }

        public String getEntryType() {
            return this.entryType;
        }

        public String getMindbodyPaymentsChargeId() {
            return this.mindbodyPaymentsChargeId;
        }

        public String getResult() {
            return this.result;
        }

        public String getTerminalID() {
            return this.terminalID;
        }

        public String getType() {
            return this.type;
        }

        public BookerBlob getUser() {
            return this.user;
        }

        public String getaID() {
            return this.aID;
        }
    }

    /**
     * An id and name pair, read from the "ID" and "Name" JSON keys, that gives the type of a
     * credit account.
     */
    public class Type implements Serializable {
        @SerializedName("ID")
        private Integer id;
        @SerializedName("Name")
        private String name;

        public Integer getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    public Currency getAmount() {
        return this.amount;
    }

    public Check getCheck() {
        return this.check;
    }

    public CustomerAccount getCreditAccount() {
        return this.creditAccount;
    }

    public CreditCard getCreditCard() {
        return this.creditCard;
    }

    /**
     * Returns the last four characters of the card number. It returns an empty string when there
     * is no card, no number, or a number shorter than four characters: "4111111111111111" gives
     * "1111", while "123" gives "".
     */
    public String getCreditCardLastFour() {
        CreditCard creditCard = this.creditCard;
        return (creditCard == null || creditCard.getNumber() == null || this.creditCard.getNumber().length() < 4) ? "" : this.creditCard.getNumber().substring(this.creditCard.getNumber().length() - 4);
    }

    /**
     * Joins the card's type name, " ... " and getCreditCardLastFour(), so a number ending in 1234
     * gives "<type name> ... 1234". It returns null without a card, and the text ends in " ... "
     * with nothing after it when the number is missing or short.
     */
    public String getCreditCardPaymentDetails() {
        CreditCard creditCard = this.creditCard;
        if (creditCard != null) {
            return creditCard.getTypeName() + " ... " + getCreditCardLastFour();
        }
        return null;
    }

    public String getCreditCardType() {
        CreditCard creditCard = this.creditCard;
        if (creditCard == null) {
            return null;
        }
        return creditCard.getTypeName();
    }

    public Integer getCustomPaymentMethodID() {
        return this.customPaymentMethodID;
    }

    public Membership getCustomerMembershipBenefit() {
        return this.customerMembershipBenefit;
    }

    public CustomerSeries getCustomerSeries() {
        return this.customerSeries;
    }

    public ExternalCreditCardPayment getExternalCreditCardPayment() {
        return this.externalCreditCardPayment;
    }

    public GiftCertificate getGiftCertificate() {
        return this.giftCertificate;
    }

    public Integer getID() {
        return this.ID;
    }

    public PaymentSettings.PaymentMethod getMethod() {
        return this.method;
    }

    /**
     * Precondition: customerSeries is set and its getSeries() is non-null, because both are
     * dereferenced directly to read the name.
     */
    public String getSeriesName() {
        return this.customerSeries.getSeries().getName();
    }

    public BookerBlob getStatus() {
        return this.status;
    }

    /**
     * The status ID as a payment Status; null when there is no status or its ID is not a known one.
     */
    public Status getPaymentStatus() {
        return this.status != null ? Status.Companion.fromValue((int) this.status.getID()) : null;
    }

    /**
     * The kind of payment, told by the payment method's id (the PAYMENT_TYPE_* ids above, with
     * series 5 and membership benefit 10).
     */
    public enum PaymentType {
        CREDIT_CARD(PAYMENT_TYPE_CREDIT_CARD),
        GIFT_CERTIFICATE(PAYMENT_TYPE_GIFT_CERTIFICATE),
        CHECK(PAYMENT_TYPE_CHECK),
        CASH(PAYMENT_TYPE_CASH),
        SERIES(Order.SERIES_METHOD_ID),
        CREDIT_ACCOUNT(PAYMENT_TYPE_CREDIT_ACCOUNT),
        MEMBERSHIP_BENEFIT(Order.MEMBERSHIP_METHOD_ID),
        EXTERNAL_CREDIT_CARD(PAYMENT_TYPE_EXTERNAL_CREDIT_CARD);

        /**
         * The PaymentMethod id this type stands for, which getPaymentType compares with
         * method.getID().
         */
        private final int methodId;

        PaymentType(int methodId) {
            this.methodId = methodId;
        }

        public int getMethodId() {
            return methodId;
        }
    }

    /**
     * The payment type of this item's method; null when it has no method or the method is none of
     * the types (a custom method, for example).
     */
    public PaymentType getPaymentType() {
        // Both null cases return early. The loop below unboxes method.getID() for each comparison,
        // and this guard keeps that from failing.
        if (this.method == null || this.method.getID() == null) {
            return null;
        }
        // Scans the types in declaration order and returns the first whose methodId equals the
        // method id, so a method id of 4 gives CASH. If two types ever shared an id, the one
        // declared first would win.
        for (PaymentType type : PaymentType.values()) {
            if (type.methodId == this.method.getID()) {
                return type;
            }
        }
        return null;
    }

    public Currency getTipAmount() {
        return this.tipAmount;
    }

    public boolean isDeposit() {
        return this.IsDeposit;
    }

    public boolean isHold() {
        return this.IsHold;
    }

    public boolean isPaid() {
        return this.isPaid;
    }

    public void setAmount(Currency amount) {
        this.amount = amount;
    }

    public void setCheck(Check check) {
        this.check = check;
    }

    public void setCreditAccount(CustomerAccount creditAccount) {
        this.creditAccount = creditAccount;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public void setCustomPaymentMethodID(Integer customPaymentMethodID) {
        this.customPaymentMethodID = customPaymentMethodID;
    }

    public void setCustomerMembershipBenefit(Membership customerMembershipBenefit) {
        this.customerMembershipBenefit = customerMembershipBenefit;
    }

    public void setCustomerSeries(CustomerSeries customerSeries) {
        this.customerSeries = customerSeries;
    }

    public void setDeposit(boolean deposit) {
        this.IsDeposit = deposit;
    }

    public void setExternalCreditCardPayment(ExternalCreditCardPayment externalCreditCardPayment) {
        this.externalCreditCardPayment = externalCreditCardPayment;
    }

    public void setGiftCertificate(GiftCertificate giftCertificate) {
        this.giftCertificate = giftCertificate;
    }

    public void setHold(boolean hold) {
        this.IsHold = hold;
    }

    public void setID(Integer id) {
        this.ID = id;
    }

    public void setMethod(PaymentSettings.PaymentMethod method) {
        this.method = method;
    }

    public void setPaid(boolean paid) {
        this.isPaid = paid;
    }

    public void setSeries(Series series) {
        this.series = series;
    }

    public void setStatus(BookerBlob status) {
        this.status = status;
    }

    public void setTipAmount(Currency tipAmount) {
        this.tipAmount = tipAmount;
    }
}
