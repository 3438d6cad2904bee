/*
 * Declares an androidx ViewModel subclass that adds no fields or methods.
 */
package com.elterix.android.settings;

import androidx.lifecycle.ViewModel;

public final class SettingsViewModel extends ViewModel
{
}
