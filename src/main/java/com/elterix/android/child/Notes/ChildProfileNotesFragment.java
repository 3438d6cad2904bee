/*
 * Shows a two-row list that links to the progress notes and child notes screens, with each row
 * label carrying a count. onCreateView resets the counts to -1 and sets loading to true, builds
 * the adapter, fills it, and then applies any sticky ChildNotesEvent already posted. Later events
 * arrive through EventBus while the fragment is resumed. Each event takes the counts from the
 * sizes of its two lists and rebuilds the rows. Tapping a row asks the parent, cast to
 * ChildProfileActivity, to open the matching notes screen.
 */
package com.elterix.android.child.Notes;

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

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterix.android.child.ChildProfileActivity;
import com.elterix.android.child.ChildProfileParentInterface;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;
import util.EventParams;
import com.elterix.android.child.ChildProfileParentAware;
import analytics.Analytics;
import events.ChildNotesEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ResourceAsColor")
@Instrumented
public class ChildProfileNotesFragment extends Fragment implements ChildProfileParentAware, OnBackPressListener, TraceFieldInterface {
	
	/**
	 * Set through setParentInterface; every use casts it to ChildProfileActivity.
	 */
	public ChildProfileParentInterface parent;
	public boolean backEnabled;
	
	@BindView(R.id.customer_notes_list) public ListView mListView;
	
	/**
	 * Stays true until the first non-null event; while it is true, labels get "?" in place of
	 * counts and rows show "Loading..." on the right.
	 */
	public boolean loading;
	/**
	 * Both counts hold -1 until an event arrives, but they are never shown while loading, because
	 * "?" replaces them.
	 */
	public int childNotesCount;
	public int progressNotesCount;
	
	public NotesAdapter notesAdapter;
	/**
	 * Row id of the child notes row; the progress row uses id 0, and the click handler tells the
	 * rows apart by comparing against these two values.
	 */
	public long childNotesItemId = 1L;
	
	
	/**
	 * Returns true to consume the back press when back is enabled, even if no parent is set, and
	 * false otherwise so the caller handles it.
	 */
	@Override
	public boolean OnBackPressed() {
		if (this.backEnabled) {
			if (this.parent!=null) {
				((ChildProfileActivity) this.parent).navigateBack(false);
			}
			return true;
		} else {
			return false;
		}
	}
	
	
	public void setParentInterface(ChildProfileParentInterface aParentInterface) {
		this.parent = aParentInterface;
	}
	
	
	/**
	 * Rebuilds the rows from scratch: progress first with id 0, then child notes, so position 0 is
	 * always progress. It needs notesAdapter and mListView, so it only works after onCreateView
	 * has bound the view and created the adapter.
	 */
	public final void refreshList() {
		
		// clear our adapter
		this.notesAdapter.clear();
		
		// items to show
		String tlabel;
		long tlink, titemId;
		
		// get the label and link to navigate to progress notes
		tlink = 0L; titemId = tlink;
		// The format argument is the count when not loading, e.g. 3, and the string "?" while
		// loading.
		tlabel = this.getString(R.string.fragment_section_notes_progressnotes, (!this.loading ? Integer.valueOf(this.progressNotesCount) : "?"));
		this.notesAdapter.add(tlabel, titemId);
		
		// get the label and link to navigate to child notes
		tlink = this.childNotesItemId; titemId = tlink;
		tlabel = this.getString(R.string.fragment_section_notes_childnotes, (!this.loading ? Integer.valueOf(this.childNotesCount) : "?"));
		this.notesAdapter.add(tlabel, titemId);
		
		// show the list
		this.mListView.setAdapter(this.notesAdapter);
		// Forces the visible rows to redraw so the right-hand "Loading..." text follows the
		// current loading flag.
		this.mListView.invalidateViews();
		this.mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if ((ChildProfileNotesFragment.this.parent!=null) && (ChildProfileNotesFragment.this.mListView!=null)) {
					// id is the value the adapter's getItemId stored for the row: 0 opens progress
					// notes, childNotesItemId opens child notes, and any other id does nothing.
					if (ChildProfileNotesFragment.this.IDMATCHES(id, 0L)) {
						// go to progress notes
						((ChildProfileActivity) ChildProfileNotesFragment.this.parent).showProgressNotes(true);
						
					} else if (ChildProfileNotesFragment.this.IDMATCHES(id, ChildProfileNotesFragment.this.childNotesItemId)) {
						// go to child notes
						((ChildProfileActivity) ChildProfileNotesFragment.this.parent).showChildNotes(true);
					}
				}
			}
		});
		
	}
	
	private boolean IDMATCHES(long id, long cid) {
		if (id == cid) { return true; } else { return false; }
	}
	
	
	// life cycle
	
	public ChildProfileNotesFragment() {
		super();
	}
	
	@Override
	public void _nr_setTrace(Trace trace) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TraceMachine.startTracing("ChildProfileNotesFragment"); TraceMachine.enterMethod(null, "ChildProfileNotesFragment#onCreate", null);

		super.onCreate(savedInstanceState);
		
		TraceMachine.exitMethod();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		TraceMachine.enterMethod(null, "ChildProfileNotesFragment#onCreateView", null);

		// The analytics event fires each time the view is created, tagged as a Child customer.
		HashMap attributes = EventParams.of("Customer Type", "Child");
		Analytics.getInstance().track("CUSTOMERS_NOTES_TAB_OPENED", attributes);
		super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.customer_notes_list, container, false);
		
		ButterKnife.bind(this, rootView);
		
		// initialize
		this.backEnabled = true;
		// Reset on every view creation, so a recreated view shows "?" until an event is applied.
		this.childNotesCount = -1;
		this.progressNotesCount = -1;
		this.loading = true;
		
		if (this.parent!=null) {
			// The activity's flag overrides the default of true.
			this.backEnabled = ((ChildProfileActivity) this.parent).backEnabled;
		}
		
		// create our adapter
		this.notesAdapter = new NotesAdapter();
		this.refreshList();
		
		// get updates
		this.onEvent(EventBus.getDefault().getStickyEvent(ChildNotesEvent.class));
		TraceMachine.exitMethod();
		return rootView;
		
	}

	@Subscribe
	public void onEvent(ChildNotesEvent event) {
		if (event == null) { return; }
		// loading is cleared before the activity check, so a later refresh shows counts even if
		// this event arrived while detached.
		this.loading = false;
		if (this.getActivity()==null) { return; }
		
		// A null list counts as 0; e.g. four progress notes and a null childNotes give counts 4
		// and 0.
		this.progressNotesCount = (event.progressNotes!=null ? event.progressNotes.size() : 0);
		this.childNotesCount = (event.childNotes!=null ? event.childNotes.size() : 0);
		this.refreshList();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The subscriber is not marked sticky, so an event posted while paused is not delivered on
		// resume; only onCreateView reads the sticky one.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
	

	// adapter
	public class NotesAdapter extends BaseAdapter {
		
		/**
		 * labels and itemIds are parallel lists: index i in both describes row i.
		 */
		public ArrayList<String> labels;
		public ArrayList<Long> itemIds;

		public NotesAdapter() {
			super();
			labels = new ArrayList<String>();
			itemIds = new ArrayList<Long>();
		}

		public void clear() {
			// Replaces the lists without notifying; refreshList adds rows right after, and add
			// notifies.
			labels = new ArrayList<String>();
			itemIds = new ArrayList<Long>();
		}

		public void add(String label, long itemId) {
			labels.add(label);
			itemIds.add(Long.valueOf(itemId));
			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();
		}

		@Override
		public int getCount() {
			return labels.size();
		}

		@Override
		public Object getItem(int position) {
			return labels.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the stored id, not the position; ListView passes this value as the id in
			// onItemClick.
			return itemIds.get(position).longValue();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A fresh row gets a ViewHolder that stores itself as the view's tag; a recycled row
			// reads that tag back.
			if (convertView == null) {
				// Needs the fragment attached, since the inflater comes from getActivity().
				LayoutInflater inflater = (LayoutInflater) ChildProfileNotesFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.customer_profile_notes_item, parent, false);
				viewHolder = new ViewHolder(convertView);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (viewHolder != null) { 
				String label= labels.get(position); 
				if (viewHolder.leftText != null) {
					viewHolder.leftText.setText(label);
				}
				if (viewHolder.rightText != null) {
					// Cleared first so a recycled row does not keep "Loading..." once loading has
					// ended.
					viewHolder.rightText.setText("");
				}
				if (ChildProfileNotesFragment.this.loading) {
					if (viewHolder.rightText != null) {
						viewHolder.rightText.setText("Loading...");
					}
				}
			} 
			return convertView;
		}

		public class ViewHolder {

			public TextView leftText;
			public TextView rightText;

			/**
			 * A child id missing from the layout leaves its field null, which getView checks
			 * before use.
			 */
			public ViewHolder(View viewRoot) {
				leftText= (TextView) viewRoot.findViewById(R.id.left_text);
				rightText= (TextView) viewRoot.findViewById(R.id.right_text);
				viewRoot.setTag(this);
			}


		}
	};

	
}
