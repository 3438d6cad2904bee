package app.customer.model;

/**
 * Sticky event type for a customer's billing; the profile host clears it before loading a customer.
 */
public final class CustomerBillingEvent {
}
