/*
 * Forwards a view click to DashboardFragment.toggleItems, passing the fragment and the anchor view
 * stored at construction.
 */
package com.elterix.android.dashboard;

import android.view.View;

/**
 * The kind only records which anchor set up the listener. Every value, including unknown ones,
 * calls toggleItems with the stored anchor.
 */
public final class DashboardClickListener implements View.OnClickListener {
   public final int kind;
   public final View anchorView;
   public final DashboardFragment fragment;

   /**
    * Keeps a strong reference to the fragment, so the fragment stays reachable for as long as a
    * view holds this listener.
    */
   public DashboardClickListener(DashboardFragment fragment, View anchorView, int kind) {
      this.kind = kind;
      this.fragment = fragment;
      this.anchorView = anchorView;
   }

   @Override
   public final void onClick(View view) {
      // The clicked view passed to onClick is ignored; toggleItems always gets the anchor captured
      // at construction.
      int kind = this.kind;
      View anchorView = this.anchorView;
      DashboardFragment fragment = this.fragment;
      switch (kind) {
         case 0:
            DashboardFragment.toggleItems(fragment, anchorView);
            return;
         case 1:
            DashboardFragment.toggleItems(fragment, anchorView);
            return;
         case 2:
            DashboardFragment.toggleItems(fragment, anchorView);
            return;
         default:
            DashboardFragment.toggleItems(fragment, anchorView);
      }
   }
}
