package com.elterix.android.settings.services;

/**
 * Navigation callback handed to the services settings fragments.
 */
public interface ServicesNavigationCallback {

}
