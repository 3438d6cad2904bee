/*
 * Builds a search screen inside a RelativeLayout. It holds a header bar with divider, a text
 * field, a result list with a footer, a progress bar, an empty-result message and a floating
 * create button. Each edit in the field goes to a quickSearchListener through onSearchChange. The
 * caller passes results back with updateResults and calls setSearching to choose among the
 * progress bar, the list and the message. The inner adapter asks the same listener to build row
 * and header views, and taps on non-header rows go back to it through onItemSelected. Setters
 * cache their values in fields and null-check the views, so they are safe to call whether or not
 * inflation found each view.
 */
package com.elterix.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterix.bookerandroid.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class BookerQuickSearchView extends RelativeLayout {
	private TextView mMessage;
	private FloatingActionButton createNewCustomer;
	/**
	 * Receives search text and row taps and builds row views; setListener also hands it to the
	 * adapter.
	 */
	private quickSearchListener listener;
	private BookerQuickSearchViewAdapter mAdapter;
	private BookerBarView mHeader;
	private View mHeaderDivider;
	private EditText mSearchField;
	private ListView mListResult;
	private ProgressBar mProgressBar;
	/**
	 * Cached values that init pushes into the views; each string setter turns null into an empty
	 * string.
	 */
	private String title = "";
	private String extra = "";
	private String searchHint = "";
	private String message = "";
	private boolean searching = false;
	private boolean withPadding = true;
	private View.OnClickListener doneListener;
	/**
	 * Selects the wrapped-row branch with a bottom divider in the adapter's getView; withPadding
	 * likewise controls side padding.
	 */
	private boolean withDivider = true;
	private ViewGroup rootView;

	public BookerQuickSearchView(Context context, AttributeSet attrs,
                                 int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BookerQuickSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookerQuickSearchView(Context context) {
		super(context);
		init();
	}

	@SuppressLint("ResourceAsColor")
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (inflater != null) {
			this.rootView = (ViewGroup) inflater.inflate(R.layout.booker_quick_search, this, true);
			
		        // Get the reference of the header and the Divider
			mHeader = (BookerBarView) rootView.findViewById(R.id.booker_header);
			mHeaderDivider = (View) rootView.findViewById(R.id.booker_headerDivider);
			
			// Get the Search field
			mSearchField = (EditText) rootView.findViewById(R.id.booker_quick_search_text);
			
			mListResult = (ListView) rootView.findViewById(R.id.booker_quick_search_list);
			
			mProgressBar = (ProgressBar) rootView.findViewById(R.id.booker_quick_search_progress);
			 
			mAdapter = new BookerQuickSearchViewAdapter(getContext());
			mListResult.setAdapter(mAdapter);
			createNewCustomer = (FloatingActionButton)rootView.findViewById(R.id.create_new_customer);
			
			mListResult
					.setOnItemClickListener(this::onItemClick);

			mMessage = (TextView) rootView.findViewById(R.id.booker_quick_search_empty_message_text);
			// Applies the field defaults to the new views. listener is still null here, so the
			// setText("") below triggers no onSearchChange.
			setHeaderTitle(title);
			setHeaderDoneText(extra);
			setSearching(searching);
			setEmptyResultMessage(message);
			setupSearchField();
			createNewCustomer.setOnClickListener(doneListener);
			mSearchField.setText("");
			// The footer is added as not selectable, and its position lies past the adapter's
			// items, where getItem returns null.
			View footerView = inflater.inflate(R.layout.list_footer, (ViewGroup)this, false);
			mListResult.addFooterView(footerView, null, false);
		}

	}
	
	/**
	 * Forwards a tap only for a non-null, non-header item; out-of-range positions give null from
	 * getItem and are ignored.
	 */
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		if (listener != null && mAdapter != null && !mAdapter.isHeaderItem(mAdapter.getItem(position)) && mAdapter.getItem(position) != null) {
			listener.onItemSelected(mAdapter.getItem(position));
		} 
	}

	
	/**
	 * Each edit reaches the listener in afterTextChanged with the whole current text, not the
	 * changed range, so every keystroke produces an onSearchChange call.
	 */
	private void setupSearchField() {
		if (mSearchField != null) {
			mSearchField.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (listener != null && mSearchField != null
							&& mSearchField.getText() != null) {
						listener.onSearchChange(mSearchField.getText()
								.toString());
					}
				}
			});
		}
	}

	public void  disableCustomerCreation(){
		createNewCustomer.setVisibility(GONE);
	}
	
	public BookerBarView getHeader() {
		return mHeader;
	}

	public EditText getmSearchField() {
		return mSearchField;
	}

	/**
	 * Hides the header and its divider together; GONE also releases their layout space.
	 */
	public void hideHeader() {
		if (mHeader != null && mHeaderDivider != null) {
			mHeader.setVisibility(View.GONE);
			mHeaderDivider.setVisibility(View.GONE);
			invalidate();
			requestLayout();
		}

	}

	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Unwraps the Bundle built by onSaveInstanceState under the same key; any other state goes
		// straight to the superclass.
		if(state instanceof Bundle){
			Bundle b = (Bundle) state;
			Parcelable p  = b.getParcelable("instanceState");
			
			super.onRestoreInstanceState(p);
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * Wraps the superclass state in a Bundle under the key instanceState, which
	 * onRestoreInstanceState reads back.
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Bundle b = new Bundle();
		Parcelable p = super.onSaveInstanceState();
		
		b.putParcelable("instanceState", p);
		
		return b;
	}

	public void setEmptyResultMessage(String message) {
		this.message = message;
		if (this.message == null)
			this.message = "";
		if (mMessage != null) {
			mMessage.setText(this.message);
		}
	}

	/**
	 * The listener is attached to the floating create button, and it is kept in doneListener as
	 * well.
	 */
	public void setHeaderDoneClick(View.OnClickListener listener){
		this.doneListener = listener;
		if(createNewCustomer!=null){
			createNewCustomer.setOnClickListener(doneListener);
		}
	}
	
	/**
	 * The text goes to the header's right side; setHeaderTitle fills the left side.
	 */
	public void setHeaderDoneText(String extra) {
		this.extra = extra;
		if (this.extra == null)
			this.extra = "";
		if (mHeader != null)
			mHeader.setRightText(this.extra);
	}
	
	public void setHeaderTitle(String title) {
		this.title = title;
		if (this.title == null)
			this.title = "";
		if (mHeader != null)
			mHeader.setLeftText(this.title);
	}

	/**
	 * The listener is kept here for search and tap callbacks and given to the adapter for building
	 * rows; until it is set, the adapter's getView returns null.
	 */
	public void setListener(quickSearchListener listener) {
		this.listener = listener;
		if (mAdapter != null)
			mAdapter.setListener(listener);
	}

	public void setSearchHint(String searchHint) {
		this.searchHint = searchHint;
		if (this.searchHint == null)
			this.searchHint = "";
		if (mSearchField != null)
			mSearchField.setHint(this.searchHint);
	}

	/**
	 * While searching, only the progress bar shows. Otherwise the list shows if the adapter has
	 * rows, and the empty message shows if it has none. The choice reads the adapter count at call
	 * time, so setSearching(false) must come after updateResults. The list is made INVISIBLE
	 * rather than GONE, so it keeps its layout space.
	 */
	public void setSearching(boolean searching) {
		this.searching = searching;
		if (mListResult != null && mProgressBar != null && mMessage != null
				&& mAdapter != null) {
			if (searching) {
				mMessage.setVisibility(View.GONE);
				mListResult.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mProgressBar.setVisibility(View.GONE);
				if (mAdapter.getCount() <= 0) {
					mListResult.setVisibility(View.INVISIBLE);
					mMessage.setVisibility(View.VISIBLE);
				} else {
					mMessage.setVisibility(View.GONE);
					mListResult.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void showHeader() {
		if (mHeaderDivider != null && mHeader != null) {
			mHeader.setVisibility(View.VISIBLE);
			mHeaderDivider.setVisibility(View.VISIBLE);
			invalidate();
			requestLayout();
			
		}
	}

	/**
	 * Gives the list to the adapter, which stores it as is and refreshes the rows; progress and
	 * message visibility are not recomputed here.
	 */
	public void updateResults(ArrayList<Object> results) {
		if (mAdapter != null) {
			mAdapter.update(results);
		}
	}

	/**
	 * Callbacks for the host: getView and getHeaderView receive the item plus a view to reuse and
	 * must return the view for that row.
	 */
	public interface quickSearchListener {
		void onItemSelected(Object o);

		void onSearchChange(String text);

		View getView(Object o, View v);

		View getHeaderView(Object o, View convertView);
	}

	public class BookerQuickSearchViewAdapter extends BaseAdapter implements StickyListHeadersAdapter {
		private Context context;
		private quickSearchListener listener;
		private ArrayList<?> items;
		private ArrayList<Object> headers;
		/**
		 * Side padding and divider thickness in px, read from dimension resources and truncated to
		 * int in the constructor.
		 */
		private int padding = 0, dividerHeight = 0;

		public BookerQuickSearchViewAdapter(Context context) {
			this.context = context;
			this.padding = (int)context.getResources().getDimension(R.dimen.booker_side_margin);
			this.dividerHeight = (int)context.getResources().getDimension(R.dimen.booker_divider_size);
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			return null;
		}

		@Override
		public long getHeaderId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions, such as the footer's or position + 1 after the last row,
			// return null instead of throwing.
			return position < getCount() && position >= 0 ? items.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * True when the following row is a header; for the last row getItem returns null, so this
		 * is false.
		 */
		private boolean isNextItemDivider(int position){
			return isHeaderItem(getItem(position+1));
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (listener != null) {
				Object currentItem = getItem(position);
				if(withDivider){
					View parentView = null;
					View currentView = null;
					View divider = null;
					
					// A recycled row is a wrapper built below, with the item view at child 0 and
					// the divider at child 1.
					if(convertView != null){
						parentView = (LinearLayout) convertView;
						currentView = ((LinearLayout) parentView).getChildAt(0);
						divider = (FrameLayout) ((LinearLayout) parentView).getChildAt(1);
					} else {
						parentView = new LinearLayout(context);
						((LinearLayout) parentView).setOrientation(LinearLayout.VERTICAL);
						parentView.setLayoutParams(new ListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
						divider = new FrameLayout(context);
						divider.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
						divider.setBackgroundColor(getResources().getColor(R.color.booker_light_gray_advance));
					}
						
					// Header rows hide their divider; other rows hide it only when a header
					// follows, so no line is drawn just above a section title.
					if(isHeaderItem(currentItem)){
						currentView = listener.getHeaderView(currentItem, currentView);
						divider.setVisibility(View.INVISIBLE);
					} else {
						currentView = listener.getView(currentItem, currentView);
						if(isNextItemDivider(position)){
							divider.setVisibility(View.INVISIBLE);
						} else {
							divider.setVisibility(View.VISIBLE);
						}
					}
					
					// Only a freshly built wrapper has fewer than two children, so the item view
					// and divider are added once; recycled wrappers keep the children they already
					// have.
					if(((ViewGroup)parentView).getChildCount()<2){
						((ViewGroup)parentView).removeAllViews();
						((ViewGroup)parentView).addView(currentView, 0);
						((ViewGroup)parentView).addView(divider,1);
					}
					
					// The row gets side padding and the divider gets matching margins, so the line
					// lines up with the row content.
					if(withPadding){
						currentView.setPadding(padding, 0, padding, 0);
						((LinearLayout.LayoutParams)(divider.getLayoutParams())).setMargins(padding, 0, padding, 0);
					}
					
						convertView = parentView;
					
				} else  {
					// Without dividers, the listener's view becomes the row itself; padding is set
					// on the passed convertView before it is replaced by itemView.
					View itemView;
					if(isHeaderItem(currentItem)){
						itemView = listener.getHeaderView(currentItem, convertView);
					} else {
						itemView = listener.getView(currentItem, convertView);
					}
					
					if(withPadding){
						convertView.setPadding(padding, 0, padding, 0);
					}
					convertView = itemView;
				}
				return convertView;
			}
			return null;
		}

		public void setListener(quickSearchListener listener) {
			this.listener = listener;
		}
		
		/**
		 * True only when the headers list exists and contains the object by equals; with no
		 * headers list, every row is a normal item.
		 */
		public boolean isHeaderItem(Object o){
			if(headers!= null && o != null && headers.contains(o)){
				return true; 
			}
			return false;
		}

		/**
		 * notifyDataSetChanged makes the ListView ask for its rows again through getView.
		 */
		public void update(ArrayList<Object> items) {
			this.items = items;
			notifyDataSetChanged();
		}
	}
	
}
