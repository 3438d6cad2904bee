/*
 * Backs two different lists, chosen by which constructor sets kind. Kind 0 is a three-entry Day,
 * Week and Month range spinner for DashboardPagerFragment, and kind 1 lists
 * EmployeeNamesFragment.names. Each adapter method branches on kind and casts owner to the
 * matching fragment type.
 */
package com.elterix.android.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elterix.android.settings.employees.EmployeeNamesFragment;
import com.elterix.bookerandroid.R;

public final class DashboardSpinnerAdapter extends BaseAdapter {
   // 0: dashboard range spinner, 1: employee names list
   public final int kind;
   public LayoutInflater inflater;
   public final Fragment owner;

   public DashboardSpinnerAdapter(DashboardPagerFragment fragment, FragmentActivity activity) {
      this.kind = 0;
      this.owner = fragment;
      // Takes the inflater from the activity passed in rather than from the fragment, so it does
      // not depend on the fragment being attached.
      this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
   }

   @Override
   public final int getCount() {
      switch (this.kind) {
         case 0:
            // Fixed at three, matching the Day, Week and Month entries in getDropDownView.
            return 3;
         default:
            return ((EmployeeNamesFragment) this.owner).names.length;
      }
   }

   @Override
   public final View getDropDownView(int position, View convertView, ViewGroup parent) {
      switch (this.kind) {
         case 0:
            // Inflates a fresh view on every call and ignores convertView, so rows are never
            // reused.
            View view = this.inflater.inflate(R.layout.actionbar_pulldown_menu_button, parent, false);
            TextView buttonView = (TextView) view.findViewById(R.id.button_view);
            switch (position) {
               case 0:
                  buttonView.setText("Day");
                  break;
               case 1:
                  buttonView.setText("Week");
                  break;
               case 2:
                  buttonView.setText("Month");
            }

            return view;
         default:
            // Falls back to BaseAdapter, which delegates to getView, so employee drop-down rows
            // look the same as list rows.
            return super.getDropDownView(position, convertView, parent);
      }
   }

   @Override
   public final Object getItem(int position) {
      switch (this.kind) {
         case 0:
            // The range spinner has no item objects, so callers must work from the position.
            return null;
         default:
            String[] names = ((EmployeeNamesFragment) this.owner).names;
            Object item;
            // Positions at or past the end return null rather than throwing.
            if (position < names.length) {
               item = names[position];
            } else {
               item = null;
            }

            return item;
      }
   }

   @Override
   public final long getItemId(int position) {
      // Every row reports id 0 in both kinds, so ids cannot tell items apart.
      return 0L;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      Fragment owner = this.owner;
      switch (this.kind) {
         case 0:
            View view = this.inflater.inflate(R.layout.actionbar_pulldown_menu_button, parent, false);
            TextView buttonView = (TextView) view.findViewById(R.id.button_view);
            buttonView.setTextColor(((DashboardPagerFragment) owner).getResources().getColor(R.color.black));
            // The closed spinner reads Dashboard whichever range is selected; only the drop-down
            // names the range.
            switch (position) {
               case 0:
                  buttonView.setText("Dashboard");
                  break;
               case 1:
                  buttonView.setText("Dashboard");
                  break;
               case 2:
                  buttonView.setText("Dashboard");
            }

            return view;
         default:
            View itemView = this.inflater.inflate(R.layout.reason_list_item, parent, false);
            ((TextView) itemView.findViewById(R.id.priceOverrideReasonListViewItem)).setText(((EmployeeNamesFragment) owner).names[position]);
            return itemView;
      }
   }

   public DashboardSpinnerAdapter(EmployeeNamesFragment fragment) {
      super();
      this.kind = 1;
      this.owner = fragment;
      // When the fragment has no activity yet, inflater stays null, and nothing in this class sets
      // it later.
      if (fragment.getActivity() != null) {
         this.inflater = fragment.getActivity().getLayoutInflater();
      }

   }
}
