/*
 * Single-method callback that receives a boolean value when something toggles.
 */
package com.elterix.android.settings.employees;

public interface BooleanCallback
{
    void onToggled(boolean value);
}
