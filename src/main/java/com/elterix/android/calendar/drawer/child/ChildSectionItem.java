/*
 * Plain data for one section of the child list: a title, an array of children and an array of
 * click listeners, all public.
 */
package com.elterix.android.calendar.drawer.child;

import android.view.View;

import com.elterix.android.bookerobject.crm.CRMChild;

public final class ChildSectionItem {
    public CRMChild[] children;
    public View.OnClickListener[] clickListeners;
    public String title;
}
