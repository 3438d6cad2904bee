/*
 * Orders CRMPickListAdapter.Option objects by ascending position, returning -1, 0 or 1; any other
 * element type fails the cast.
 */
package com.elterix.android.adapters.CRM;

import java.util.Comparator;

public final class PositionComparator implements Comparator
{
    public final int compare(Object o1, Object o2)
    {
        CRMPickListAdapter.Option first = (CRMPickListAdapter.Option) o1;
        CRMPickListAdapter.Option second = (CRMPickListAdapter.Option) o2;
        return first.position <= second.position ? first.position >= second.position ? 0 : -1 : 1;
    }
}
