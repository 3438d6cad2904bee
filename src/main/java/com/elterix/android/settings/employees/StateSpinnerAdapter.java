/*
 * Supplies a spinner with a fixed list of State objects and shows each state's name in both the
 * closed view and the drop-down. The closed view is inflated anew on every call, while drop-down
 * rows reuse a StateViewHolder tag. findPositionOf maps a saved abbreviation or name back to a
 * position for preselection. Observer registration does nothing, so changes to the list are never
 * announced to the spinner.
 */
package com.elterix.android.settings.employees;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elterix.android.bookerobject.LocationSettings;
import com.elterix.android.bookerobject.State;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

public final class StateSpinnerAdapter
  implements SpinnerAdapter
{
  public LayoutInflater inflater;
  public final ArrayList states;

  public StateSpinnerAdapter(FragmentActivity fragmentactivity, ArrayList arraylist)
  {
    // getView and getDropDownView both use this inflater, so they need the adapter to be built
    // with a non-null activity.
    if(fragmentactivity != null)
    {
      inflater = (LayoutInflater)fragmentactivity.getSystemService("layout_inflater");
    }
    LocationSettings.getSettings().getAddress().getCountry().getName();
    states = arraylist;
  }

  // Position of the state matching the abbreviation or name, 0 if none
  public final int findPositionOf(String s)
  {
    if(states == null)
    {
      return 0;
    }
    for(int i = 0; i < states.size(); i++)
    {
      State state = (State)states.get(i);
      // Both comparisons are exact and case-sensitive, and the first matching state wins, so a
      // miss cannot be told apart from a match at position 0.
      if(state.getAbbr().equals(s) || state.getName().equals(s))
      {
        return i;
      }
    }
    return 0;
  }

  public final State getItem(int i)
  {
    if(states != null && i < states.size())
    {
      return (State)states.get(i);
    } else
    {
      return null;
    }
  }

  public final long getItemId(int i)
  {
    // Every item has ID 0, and hasStableIds reports false.
    return 0L;
  }

  public final int getItemViewType(int i)
  {
    return 0;
  }

  public final int getCount()
  {
    if(states != null)
    {
      return states.size();
    } else
    {
      return 0;
    }
  }

  public final View getDropDownView(int i, View view, ViewGroup viewgroup)
  {
    if(view == null || view.getTag() == null)
    {
      view = inflater.inflate(R.layout.text_list_item, viewgroup, false);
      StateViewHolder stateviewholder = new StateViewHolder();
      stateviewholder.textView = (TextView)view.findViewById(R.id.text);
      view.setTag(stateviewholder);
    }
    ((StateViewHolder)view.getTag()).textView.setText(((State)states.get(i)).getName());
    return view;
  }

  public final View getView(int i, View view, ViewGroup viewgroup)
  {
    View view1 = inflater.inflate(R.layout.text_item, viewgroup, false);
    // A position past the last state shows the grey "State" hint
    if(i == getCount())
    {
      ((TextView)view1.findViewById(R.id.text)).setText("State");
      ((TextView)view1.findViewById(R.id.text)).setTextColor(-7829368);
    } else
    {
      ((TextView)view1.findViewById(R.id.text)).setText(((State)states.get(i)).getName());
      ((TextView)view1.findViewById(R.id.text)).setTextColor(-16777216);
    }
    // setPadding takes pixels, so this left padding of 24 is not scaled for screen density.
    view1.setPadding(24, 0, 0, 0);
    return view1;
  }

  public final int getViewTypeCount()
  {
    return 1;
  }

  public final boolean hasStableIds()
  {
    return false;
  }

  public final boolean isEmpty()
  {
    // Always reports non-empty, even when there are no states.
    return false;
  }

  public final void registerDataSetObserver(DataSetObserver datasetobserver)
  {
  }

  public final void unregisterDataSetObserver(DataSetObserver datasetobserver)
  {
  }
}
