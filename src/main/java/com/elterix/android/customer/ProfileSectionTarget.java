/*
 * Marker interface with no methods; its implementations serve as navigateTo targets.
 */
package com.elterix.android.customer;

public interface ProfileSectionTarget {
}
