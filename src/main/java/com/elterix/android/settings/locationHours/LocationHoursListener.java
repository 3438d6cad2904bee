/*
 * An interface with no methods, so implementers have nothing to provide.
 */
package com.elterix.android.settings.locationHours;

public interface LocationHoursListener
{
}
