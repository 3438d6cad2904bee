package com.elterix.android.views.customer_order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterix.android.bookerobject.Order;
import com.elterix.android.interfaces.BookerEndlessScrollBaseAdapter;
import com.elterix.android.interfaces.BookerEndlessScrollListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.android.views.BookerOrderView;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

/**
 * A view of a list of Orders.
 */
public class BookerOrderListView extends RelativeLayout {
	/** For logging. */
	public static final String TAG = "BookerOrderListView";
	/**
	 * Only stored by setTarget; nothing else in this class reads it.
	 */
	private String TARGET = TAG;
	
	// Data
	/** The order list to display in this view. */
	private ArrayList<Order> itemList;
	/**
	 * Never set within this class; setLoading does not store its argument, so refresh() only shows
	 * the spinner if this is true.
	 */
	private boolean loading;
	/**
	 * Kept non-null by setHeaderTitle, so init() and refresh() can always push it to the header.
	 */
	private String headerTitle = "";
	
	// Views
	/** The root layout view. */
	private ViewGroup rootView;
	/** The header view. */
	private BookerBarView mHeader;
	/** The divider below the header. */
	private View mHeaderDivider;
	/** The list view that will show every item in the controller. */
	private ListView mListView;
	/** Loading image view. */
	private ProgressBar mLoadingImage;
	/** The frame surrounding the loading image view. */
	private View mLoadingFrame;
	/** The item adapter set to the list view. */
	private ItemAdapter mAdapter;
	/** The warning text view. */
	private TextView mWarningTextView;
	
	// Boolean switches
	/** Whether to show the header. */
	private boolean showHeader;
	
	// Listeners
	private OnClickListener doneListener;
	private OnClickListener cancelListener;
	private AdapterView.OnItemClickListener itemlistener;
	
	/**
	 * The constructor.
	 * @param context 
	 */
	public BookerOrderListView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * The constructor.
	 * @param context
	 * @param attrs
	 */
	public BookerOrderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The constructor.
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public BookerOrderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Initialize.
	 */
	@SuppressLint("ResourceAsColor")
	private void init() {
		// Initialize layout inflater
		LayoutInflater inflater = LayoutInflater.from(getContext());
		
		// Every view field below stays null if inflation is skipped, which is why the show and
		// hide helpers null-check each view.
		if (inflater != null) {
			// Inflate the layout and grab the wanted views
			rootView = (ViewGroup) inflater.inflate(R.layout.customer_notes_detail_list, this, true);
			mHeader = (BookerBarView) rootView.findViewById(R.id.booker_header);
			mHeaderDivider = rootView.findViewById(R.id.booker_headerDivider);
			mListView = (ListView) rootView.findViewById(R.id.customer_notes_detail_list);
			mWarningTextView = (TextView) rootView.findViewById(R.id.customer_notes_detail_warning);
			mLoadingImage = (ProgressBar) rootView.findViewById(R.id.customer_notes_detail_loadingImage);
			mLoadingFrame = rootView.findViewById(R.id.customer_notes_detail_loadingFrame);
			
			// Set header visibility
			if (showHeader) {
				showHeader();
			} 
			else {
				hideHeader();
			}
			
			mHeader.setRightText("");
			setHeaderTitle(headerTitle);
			mHeader.setLeftTextClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Trigger listener if set
					if (getCancelListener(BookerOrderListView.this) != null) {
						getCancelListener(BookerOrderListView.this).onClick(v);
					}
				}
			});
			
			// Set to item click listener
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Trigger the listener if set
					if (getItemClickListener(BookerOrderListView.this) != null) {
						getItemClickListener(BookerOrderListView.this).onItemClick(parent, view, position, id);
					}
					// Refresh view
					refreshView(BookerOrderListView.this);
				}
			});
			
			// Set predefined data
			setListItems(itemList);
			
			// Refresh the view (to show warning if applicable)
			refresh();
		}
	}
	
	/**
	 * Refresh the controller.<br>
	 * Will show the wanted view method (warningtext, loading image or list).
	 */
	private void refresh() {
		setHeaderTitle(headerTitle);
		
		// Loading wins over the list and the warning; an empty or null list shows the warning text
		// instead of an empty ListView.
		if (loading) {
			showLoading();
		} 
		else if (itemList == null || itemList.size() == 0) {
			showWarningText(getContext().getString(R.string.global_error_noCustomerOrders));
		} 
		else {
			showList();
		}
	}
	
	/**
	 * Show the list in the list view.
	 */
	private void showList() {
		if (mWarningTextView != null) {
			mWarningTextView.setVisibility(View.INVISIBLE);
		}
		if (mListView != null) {
			mListView.setVisibility(View.VISIBLE);
		}
		if (mLoadingImage != null && mLoadingFrame != null) {
			mLoadingImage.clearAnimation();
			mLoadingImage.setVisibility(View.INVISIBLE);
			mLoadingFrame.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Show the rotating loading ring image.
	 */
	private void showLoading() {
		if (mWarningTextView != null) {
			mWarningTextView.setVisibility(View.INVISIBLE);
		}
		if (mListView != null) {
			mListView.setVisibility(View.INVISIBLE);
		}
		if (mLoadingImage != null && mLoadingFrame != null) {
			// Start rotating animation if not started yet
			if (mLoadingImage.getAnimation() == null) {
				Animation myRotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_around_center_point_fixed);
				// Overrides the duration from the animation resource.
				myRotation.setDuration(2000);
				mLoadingImage.startAnimation(myRotation);
			}
			
			mLoadingImage.setVisibility(View.VISIBLE);
			mLoadingFrame.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Show the given warning to user.
	 * @param warning - The warning info to user.
	 */
	private void showWarningText(String warning) {
		if (mWarningTextView != null) {
			mWarningTextView.setText(warning);
			mWarningTextView.setVisibility(View.VISIBLE);
		}
		if (mListView != null) {
			mListView.setVisibility(View.INVISIBLE);
		}
		if (mLoadingImage != null && mLoadingFrame != null) {
			mLoadingImage.clearAnimation();
			mLoadingImage.setVisibility(View.INVISIBLE);
			mLoadingFrame.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Add more items (in order) to the current list.
	 * @param items
	 */
	public void addListItems(ArrayList<Order> items) {
		// The adapter holds this same list object, so items appended here are also seen by the
		// adapter.
		if (itemList == null) {
			itemList = new ArrayList<Order>();
		}
		
		if (items != null) {
			for (Order item : items) {
				itemList.add(item);
			}
		}
		
		// Initialize the item adapter if needed or refresh it if needed
		if (mAdapter == null) {
			// Same set-up as setListItems: the first call creates and attaches the adapter, and
			// later calls pass it the list and notify.
			mAdapter = new ItemAdapter(itemList);
			if (mListView != null) {
				mListView.setAdapter(mAdapter);
			}
		} 
		else {
			mAdapter.setData(itemList);
		}
		
		refresh();
	}
 	
	public BookerBarView getHeader() {
		return mHeader;
	}

	/**
	 * Get the Order item at the given index.
	 * @param index
	 * @return
	 */
	public Order getItem(int index) {
		if (mAdapter != null) {
			return (Order) mAdapter.getItem(index);
		}
		return null;
	}
	
	/**
	 * @return - The list of items in the list (orders).
	 */
	public ArrayList<Order> getListItems() {
		return itemList;
	}
	
	/**
	 * @return - The total number of orders in the list.
	 */
	public int getTotalItems() {
		if (itemList != null) {
			return itemList.size();
		}
		return 0;
	}
	
	/**
	 * Hide the header.
	 */
	public void hideHeader() {
		showHeader = false;
		if (mHeader != null && mHeaderDivider != null) {
			mHeader.setVisibility(View.GONE);
			mHeaderDivider.setVisibility(View.GONE);
			invalidate();
			requestLayout();
		}
		
		// Refresh
		refresh();
	}
	
	/**
	 * Set the endless scroll controller here to keep to scroll properties synced.
	 * @param listener
	 */
	public void setBookerEndlessScrollListener(BookerEndlessScrollListener listener) {
		// Calling this before init() has inflated the layout would throw, because mListView is
		// null then.
		mListView.setOnScrollListener(listener);
	}
	
	/**
	 * Set the listener for the cancel button.
	 * @param listener
	 */
	public void setHeaderCancelClick(OnClickListener listener) {
		cancelListener = listener;
		
		// Refresh
		refresh();
	}
	
	/**
	 * Set the text of the header title target.
	 * @param title
	 */
	public void setHeaderTitle(String title) {
		headerTitle = title;
		// A null title becomes "", so the header never receives null.
		if (title == null) { 
			headerTitle = "";
		}
		// Set title
		if (mHeader != null) {
			mHeader.setMiddleText(headerTitle);
		}
	}
	
	/**
	 * Set the listener for the done action.
	 * @param listener
	 */
	public void setHeaderTypeClick(OnClickListener listener) {
		doneListener = listener;
		
		// Refresh
		refresh();
	}
	
	/**
	 * Set the order list to show in this view.
	 * @param items
	 */
	public void setListItems(ArrayList<Order> items) {
		// The caller's list is kept by reference, not copied; changes to it elsewhere show up here
		// after the next notify.
		itemList = items;
		if (itemList == null) {
			itemList = new ArrayList<Order>();
		}
		
		// Initialize the item adapter if needed or refresh it if needed
		if (mAdapter == null) {
			mAdapter = new ItemAdapter(itemList);
			if (mListView != null) {
				mListView.setAdapter(mAdapter);
			}
		} 
		else {
			mAdapter.setData(itemList);
		}
		
		refresh();
	}
	
	/**
	 * Refresh the view; the given loading state is not stored.
	 * @param isLoading
	 */
	public void setLoading(boolean isLoading) {
		// Refresh
		refresh();
	}
	
	/**
	 * Set the on click listener.
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemlistener = listener;
		
		// Refresh
		refresh();
	}
	
	/**
	 * Set the target.
	 * @param target
	 */
	public void setTarget(String target) {
		TARGET = target;
	}
	
	/**
	 * Show the title and header in this view.
	 */
	public void showHeader() {
		showHeader = true;
		if (mHeaderDivider != null && mHeader != null) {
			mHeader.setVisibility(View.VISIBLE);
			mHeaderDivider.setVisibility(View.VISIBLE);
			invalidate();
			requestLayout();
		}
		
		// Refresh
		refresh();
	}
	
	/**
	 * The custom list view adapter.
	 */
	public class ItemAdapter extends BookerEndlessScrollBaseAdapter {
		/** The loading view. */
		private View loadingView;
		/** The list with all items to show in the list. */
		private ArrayList<Order> list;
		/** View inflater. */
		private LayoutInflater inflater;
		
		/**
		 * The constructor.
		 */
		public ItemAdapter(ArrayList<Order> list) {
			setData(list);
			
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// Show loading the first time
			setLoading(true);
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItemObject(int position) {
			// Bounded by getItemsCount(), which counts the extra loading row while loading.
			if (list != null && getItemsCount() > position) {
				return list.get(position);
			}
			return null;
		}
		
		@Override
		public long getItemObjectID(int position) {
			return 0;
		}
		
		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			BookerOrderView orderView = null;
			
			// Recycled rows of another type, such as the loading row, are not reused and a new
			// order view is made instead.
			if (convertView != null && convertView instanceof BookerOrderView) {
				orderView = (BookerOrderView) convertView;
			} 
			else {
				orderView = new BookerOrderView(getContext());				
			}
			
			orderView.setOrder((Order) getItem(position));
			// Clears any click listener left on a recycled view.
			orderView.setOnClickListener(null);
			orderView.setClickable(false);
			
			return orderView;
		}
		
		@Override
		public int getItemsCount() {
			if (list != null) {
				// While loading there is one extra row for the loading view: 10 orders give 11
				// rows.
				return (list.size() + (BookerOrderListView.isLoading(BookerOrderListView.this) ? 1 : 0));
			}
			return 0;
		}

		@Override
		public View getLoadingView(View contentView) {
			if (contentView == null) {
				return View.inflate(getContext(), R.layout.listview_item_loading, null);
			}
			return contentView;
		}	

		/**
		 * The row fades out over 500 ms before the order is taken out of the list.
		 */
		public void removeItem(final int position, View view_) {
			if (getCount() > 0 && position < getCount() && position >= 0) {				
				final Order removed = position < list.size() ? list.get(position) : null;
				Animation anim  = new AlphaAnimation(1.0f, 0.0f);
			    anim.setInterpolator(new AccelerateInterpolator());
			    anim.setDuration(500);
			    anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						// Runs only after the fade ends, removing the order captured when the fade
						// started.
						list.remove(removed);
						// Passes the list back through the outer view so its itemList, the adapter
						// and the visibility state all update together.
						getOuterView().setListItems(list);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationStart(Animation animation) {}
			    });
			    view_.startAnimation(anim);
			}
		}
		
		/**
		 * Set the given list as the new list to show in the list view.
		 * @param list
		 */
		public void setData(ArrayList<Order> list) {
			this.list = list;
			notifyDataSetChanged();
		}
		
		/**
		 * Get the BookerOrderListView instance.
		 * @return BookerOrderListView.this
		 */
		final BookerOrderListView getOuterView() {
			return BookerOrderListView.this;
		}
	}
	
	/**
	 * @return - The onclick listener that is preset for the cancel button.
	 */
	public static OnClickListener getCancelListener(BookerOrderListView instance) {
		return instance.cancelListener;
	}
	
	/**
	 * @return - The on item click listener that is preset for the list.
	 */
	public static AdapterView.OnItemClickListener getItemClickListener(BookerOrderListView instance) {
		return instance.itemlistener;
	}
	
	/**
	 * @return - True if loading; False if not.
	 */
	public static boolean isLoading(BookerOrderListView instance) {
		return instance.loading;
	}


	/**
	 * Refresh the view.
	 */
	public static void refreshView(BookerOrderListView instance) {
		instance.refresh();
	}

}
