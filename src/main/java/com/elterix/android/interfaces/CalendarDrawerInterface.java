/*
 * Lets a calendar drawer be refreshed from a previously saved state bundle.
 */
package com.elterix.android.interfaces;

import android.os.Bundle;

public interface CalendarDrawerInterface {
    void refresh(Bundle previousState);
}
