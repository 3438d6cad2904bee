/*
 * Callback through which a section asks its host to show a target.
 */
package com.elterix.android.customer;

public interface ProfileSectionNavigator {

    void navigateTo(ProfileSectionTarget resultsFragment);
}
