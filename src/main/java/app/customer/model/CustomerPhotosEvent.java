package app.customer.model;

/**
 * Sticky event type for a customer's photos; the profile host clears it before loading a customer.
 */
public final class CustomerPhotosEvent {
}
