/*
 * Shows four summary rows for a customer's notes: the progress-note count, the customer-note
 * count, and yes/no for allergies and for medication. onCreateView resets state to loading, builds
 * rows with "?" placeholders, then applies the current sticky CustomerNotesModel through onEvent.
 * Later models arrive over EventBus between onResume and onPause. onEvent records counts, flags
 * and the allergy and medication notes, then rebuildSections regenerates every label and rebinds
 * the adapter. Tapping a row dispatches on the row ID to the parent fragment.
 */
package com.elterix.android.customer.Notes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import analytics.Analytics;
import base.BaseTabFragment;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterix.android.bookerobject.Note;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.customer.model.CustomerNotesModel;
import com.elterix.android.customer.CustomerProfileParentFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("ResourceAsColor")
public class CustomerProfileNotesFragment extends BaseTabFragment {

    @BindView(R.id.customer_notes_list)
    public ListView mListView;
    public NotesAdapter adapter;
    /**
     * Row IDs returned by NotesAdapter.getItemId and matched in the click handler. The
     * progress-notes row uses 0, so these must stay distinct from 0 and from each other.
     */
    public long customerNotesId = 1, allergiesId = 2, medicationId = 3;

    /**
     * Set to -1 until data arrives; labels show "?" instead while loading is true.
     */
    public int customerNotesCount, progressNotesCount;
    public boolean hasAllergies, hasMedication;

    /**
     * While true, counts and yes/no values render as "?" and each row's right text reads
     * "Loading...".
     */
    public boolean loading;

    public Note allergyNote;
    public Note medicationNote;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HashMap<String, String> analyticsParams = Analytics.getInstance().buildEventAttributes();
        analyticsParams.put("Customer Type", "Parent");
        Analytics.getInstance().trackEvent("CUSTOMERS_NOTES_TAB_OPENED", analyticsParams);

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.customer_notes_list, container, false);
        ButterKnife.bind(this, rootView);

        // Resetting here makes every recreated view show the loading state until a model is
        // applied.
        hasAllergies = false;
        hasMedication = false;


        customerNotesCount = -1;
        progressNotesCount = -1;

        loading = true;
        allergyNote = null;
        medicationNote = null;


        // rebuildSections fills this adapter and needs mListView already bound, so it must run
        // after ButterKnife.bind.
        adapter = new NotesAdapter();
        rebuildSections();



            // A null sticky model leaves the fragment in the loading state until one is posted.
            CustomerNotesModel event = EventBus.getDefault().getStickyEvent(CustomerNotesModel.class);
            onEvent(event); // this way it is just a one off event.  if data is updated, it gets an update event.


        return rootView;
    }




    @Subscribe
    public void onEvent(CustomerNotesModel event) {
        if (event == null)
            return;


            // Loading is cleared before the activity check, so even a detached fragment stops
            // reporting loading.
            loading = false;

            if (getActivity() == null)
                return;

            // A missing list counts as 0. For example, 3 progress notes and null customer notes
            // give counts 3 and 0.
            progressNotesCount = event.progressNotes != null ? event.progressNotes.size() : 0;
            customerNotesCount = event.customerNotes != null ? event.customerNotes.size() : 0;
            // A note counts only when its text is non-empty, so an allergy note with empty text
            // shows as "No".
            hasAllergies = event.allergies != null && event.allergies.getText().length() > 0;
            hasMedication = event.medications != null && event.medications.getText().length() > 0;


            // Keeps the clone() results, which the click handler passes to the edit screens. Each
            // is null when absent, which disables that row's tap.
            allergyNote = event.allergies != null ? event.allergies.clone() : null;
            medicationNote = event.medications != null ? event.medications.clone() : null;


            rebuildSections();
    }

    /**
     * Replaces the label and ID lists with four fresh sections in fixed order: progress, customer,
     * allergies, medication. It then rebinds the adapter and click handler.
     */
    public final void rebuildSections() {
        adapter.labels = new ArrayList<String>();
        adapter.ids = new ArrayList<Long>();
        // While loading, the count is "?"; afterwards it is the stored integer, so 3 progress
        // notes fill the format with 3.
        adapter.addSection(getString(R.string.fragment_section_notes_progressnotes, !loading ? Integer.valueOf(progressNotesCount) : "?"), 0);
        adapter.addSection(getString(R.string.fragment_section_notes_customernotes, !loading ? Integer.valueOf(customerNotesCount) : "?"), customerNotesId);
        if (loading) {
            adapter.addSection(getString(R.string.fragment_section_notes_allergiesnotes, "?"), allergiesId);
            adapter.addSection(getString(R.string.fragment_section_notes_medicationnotes, "?"), medicationId);
        } else {
            adapter.addSection(getString(R.string.fragment_section_notes_allergiesnotes, (hasAllergies ? (this.getString(R.string.Global_Yes)) : this.getString(R.string.Global_No))), allergiesId);
            adapter.addSection(getString(R.string.fragment_section_notes_medicationnotes, (hasMedication ? (this.getString(R.string.Global_Yes)) : this.getString(R.string.Global_No))), medicationId);
        }

        // Setting the adapter again and invalidating makes the list redraw with the new labels.
        mListView.setAdapter(adapter);

        mListView.invalidateViews();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (parentInterface != null && mListView != null) {
                    // Matches on row ID, not position. The allergy and medication rows do nothing
                    // until their notes are set, for example during loading.
                    if (id == 0) {
                        ((CustomerProfileParentFragment) parentInterface).showProgressNoteList(true);
                    } else if (id == customerNotesId) {
                        ((CustomerProfileParentFragment) parentInterface).showCustomerNoteList(true);
                    } else if (id == allergiesId && allergyNote != null) {
                        ((CustomerProfileParentFragment) parentInterface).showAllergiesEdit(true, allergyNote);
                    } else if (id == medicationId && medicationNote != null) {
                        ((CustomerProfileParentFragment) parentInterface).showMedicationNoteEdit(true, medicationNote);
                    }
                }
            }
        });
    }



    @Override
    public void onPause() {
        super.onPause();

        // Unregistering on pause pairs with registering on resume, so onEvent runs only while
        // resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Clears the shared toolbar's menu items when this tab's view is created.
        super.onViewCreated(view, savedInstanceState);
        ((Toolbar) getActivity().findViewById(R.id.toolbar)).getMenu().clear();
    }

    /**
     * Backs the list with parallel labels and ids lists that share each index. Item IDs come from
     * ids, so clicks see the section IDs rather than positions.
     */
    public class NotesAdapter extends BaseAdapter {

        public ArrayList<String> labels;
        public ArrayList<Long> ids;

        public NotesAdapter() {
            labels = new ArrayList<String>();
            ids = new ArrayList<Long>();
        }

        /**
         * Each call appends one row and notifies the list. rebuildSections empties both lists
         * first, so rows do not pile up.
         */
        public void addSection(String label, long id) {
            labels.add(label);
            ids.add(id);

            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }


        public int getCount() {
            return labels.size();
        }

        public Object getItem(int i) {
            return labels.get(i);
        }

        public long getItemId(int i) {
            return ids.get(i).longValue();
        }

        /**
         * Inflates the row layout only when there is no recycled view. The holder constructor
         * stores itself as the tag, which the else branch reads back.
         */
        public View getView(int i, View convertView, ViewGroup parent) {
            AttendanceRowViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) getActivity().getSystemService
                                (Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.customer_profile_notes_item, parent, false);

                viewHolder = new AttendanceRowViewHolder(convertView);
            } else {
                viewHolder = (AttendanceRowViewHolder) convertView.getTag();
            }

            if (viewHolder != null) {
                String label = labels.get(i);

                if (viewHolder.leftText != null)
                    viewHolder.leftText.setText(label);

                if (viewHolder.rightText != null)
                    viewHolder.rightText.setText("");

                // While loading, the right text shows a fixed "Loading..." instead of being blank.
                if (loading) {
                    if (viewHolder.rightText != null)
                        viewHolder.rightText.setText("Loading...");
                }
            }
            return convertView;
        }

        public class AttendanceRowViewHolder {
            public TextView leftText;
            public TextView rightText;


            /**
             * Looks up both text views and tags the row with this holder, so getView can reuse it
             * when the row is recycled.
             */
            public AttendanceRowViewHolder(View rowView) {

                leftText = (TextView) rowView.findViewById(R.id.left_text);
                rightText = (TextView) rowView.findViewById(R.id.right_text);

                rowView.setTag(this);

            }
        }
    }
}
