/*
 * Shows a list of appointments inside a RelativeLayout built from an inflated layout holding a
 * header bar, a ListView, a warning text and a loading spinner. Callers pass the full list to
 * setListItems; refresh then picks a status filter from the integer type, hands the matching
 * appointments to the inner ItemAdapter, and makes one of spinner, warning or list visible. Nearly
 * every setter ends in refresh, so each change is redrawn at once. Header-left and row clicks are
 * forwarded to listeners held in fields and read at click time, and each row click triggers
 * another refresh.
 */
package com.elterix.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

public class BookerAppointmentListView extends RelativeLayout {
    
    public static final String TAG = "BookerAppointmentListView";
    
    private TextView mWarningTextView;
    private ProgressBar mLoadingImage;
    private View mLoadingFrame;

    /**
     * Created lazily by whichever of setListItems or the filter methods runs first; it holds
     * either itemList itself (mode 0) or a freshly filtered copy.
     */
    private ItemAdapter mAdapter;

    // whether the header is showing
    private boolean showHeader;

    // loading flag and current filter mode
    private boolean loading;
    /**
     * Filter mode index: 0 all, 1 Incomplete, 2 Booked, 3 Confirmed, 4 Guest-Checkout, 5
     * Paid/Complete; values outside 0..5 are reset to 0 when read by refresh or getMode.
     */
    private int type = 0;

    // root and child views
    private ViewGroup rootView;
    private BookerBarView mHeader;
    private View mHeaderDivider;
    private ListView mListView;

    // extra parameters and variables
    private String TARGET = "BookerAppointmentListView";
    private String headerTitle = "";
    /**
     * Unfiltered appointments, kept as the same list object passed to setListItems; the filter
     * methods read it but do not change it.
     */
    private ArrayList<Appointment> itemList;

    //
    // private listeners
    // 
    private OnClickListener cancelListener;
    private OnClickListener doneListener;
    private AdapterView.OnItemClickListener itemlistener;
    
    /**
     * constructors, XML attr
     */
    public BookerAppointmentListView(Context context) {
        super(context);
        init();
    }

    public BookerAppointmentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookerAppointmentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    @SuppressLint("ResourceAsColor")
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (inflater != null) {
            // Inflating with attachToRoot true makes the layout's views children of this view, and
            // the returned group is this view itself.
            rootView = (ViewGroup) inflater.inflate(R.layout.customer_notes_detail_list, this, true);

            mHeader = (BookerBarView)rootView.findViewById(R.id.booker_header);
            mHeaderDivider = rootView.findViewById(R.id.booker_headerDivider);
            mListView = (ListView)rootView.findViewById(R.id.customer_notes_detail_list);
            mWarningTextView = (TextView)rootView.findViewById(R.id.customer_notes_detail_warning);
            mLoadingImage = (ProgressBar)rootView.findViewById(R.id.customer_notes_detail_loadingImage);
            mLoadingFrame = rootView.findViewById(R.id.customer_notes_detail_loadingFrame);

            // showHeader is still false when a constructor calls init, so the header starts
            // hidden; both branches also run refresh, which creates the adapter and an empty
            // itemList before they are used below.
            if (showHeader) {
                showHeader();
            } else {
                hideHeader();
            }

            mHeader.setRightText("");
            setHeaderTitle(headerTitle);
            // The listener field is read on every click rather than captured here, so
            // setHeaderCancelClick can be called at any time after construction.
            mHeader.setLeftTextClick(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (getCancelListener(BookerAppointmentListView.this) != null) {
                        getCancelListener(BookerAppointmentListView.this).onClick(arg0);
                    }
                }

            });

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    if (getItemClickListener(BookerAppointmentListView.this) != null) {
                        getItemClickListener(BookerAppointmentListView.this).onItemClick(arg0, arg1, arg2, arg3);    
                    }
                    // Refreshing after the caller's listener re-applies the current filter, so a
                    // status change made by the listener shows on return.
                    BookerAppointmentListView.refreshView(BookerAppointmentListView.this);
                }

            });
            // Passing the field back to its own setter normalizes it and reuses the adapter
            // created by the refresh above.
            setListItems(itemList);
            refresh();
        }
    }

    private void refresh() {
        // Wraps the filter index: setNextMode moves 5 to 6, which lands here and becomes 0, so the
        // modes cycle back to all.
        if (type > 5 || type < 0) {
            type = 0;
        }
        switch (type) {
        case 1:
            showIncompleteAppointment();
            break;
        case 2:
            showBookedAppointment();
            break;
        case 3:
            showConfirmedAppointment();
            break;
        case 4:
            showGuestCheckoutAppointment();
            break;
        case 5:
            showPaidOrCompleteAppointment();
            break;
        case 0:
        default:
            showAllAppointment();
            break;
        }
        setHeaderTitle(headerTitle);
        // Loading wins even when rows exist; otherwise emptiness is judged on the adapter, i.e.
        // the filtered rows, so 10 appointments with none Booked show the warning in mode 2.
        if (loading) {
            showLoading();
        } else if (mAdapter == null || mAdapter.getCount() == 0) {
            showWarningText(getContext().getString(R.string.global_error_noCustomerAppointments));
        } else {
            showList();
        }
    }
    
    /**
     * Mode 0 gives the adapter itemList itself rather than a copy, so rows removed through the
     * adapter leave the caller's list too.
     */
    private void showAllAppointment(){
        // The null guards for itemList and mAdapter let this and each filter below run before
        // setListItems has been called, as happens during init.
        if (itemList == null) {
            itemList = new ArrayList<Appointment>();
        }

        if (mAdapter == null) {
            mAdapter = new ItemAdapter(null);
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }
        }
        mAdapter.setData(itemList);
    }
    
    private void showBookedAppointment(){
        if (itemList == null) {
            itemList = new ArrayList<Appointment>();
        }

        if (mAdapter == null) {
            mAdapter = new ItemAdapter(null);
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }
        }
        // A new list each time, so filtering leaves itemList untouched.
        ArrayList<Appointment>list = new ArrayList<Appointment>();
        for(Appointment item : itemList){
            // Matches the status name case-insensitively and skips null appointments and null
            // statuses; the other filters differ only in the status text.
            if(item!=null && item.getStatus()!=null && item.getStatus().getName().equalsIgnoreCase("Booked")){
                list.add(item);
            }
        }
        mAdapter.setData(list);
    }
    
    private void showConfirmedAppointment(){
        if (itemList == null) {
            itemList = new ArrayList<Appointment>();
        }

        if (mAdapter == null) {
            mAdapter = new ItemAdapter(null);
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }
        }
        ArrayList<Appointment>list = new ArrayList<Appointment>();
        for(Appointment item : itemList){
            if(item!=null && item.getStatus()!=null && item.getStatus().getName().equalsIgnoreCase("Confirmed")){
                list.add(item);
            }
        }
        mAdapter.setData(list);
    }
    
    private void showGuestCheckoutAppointment(){
        if (itemList == null) {
            itemList = new ArrayList<Appointment>();
        }

        if (mAdapter == null) {
            mAdapter = new ItemAdapter(null);
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }
        }
        ArrayList<Appointment>list = new ArrayList<Appointment>();
        for(Appointment item : itemList){
            if(item!=null && item.getStatus()!=null && item.getStatus().getName().equalsIgnoreCase("Guest-Checkout")){
                list.add(item);
            }
        }
        mAdapter.setData(list);
    }
    
    private void showIncompleteAppointment(){
        if (itemList == null) {
            itemList = new ArrayList<Appointment>();
        }

        if (mAdapter == null) {
            mAdapter = new ItemAdapter(null);
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }
        }
        ArrayList<Appointment>list = new ArrayList<Appointment>();
        for(Appointment item : itemList){
            if(item!=null && item.getStatus()!=null && item.getStatus().getName().equalsIgnoreCase("Incomplete")){
                list.add(item);
            }
        }
        mAdapter.setData(list);
    }

    /**
     * showList, showLoading and showWarningText each make one of list, spinner or warning visible
     * and hide the other two; INVISIBLE keeps their space in the layout.
     */
    private void showList() {
        if (mWarningTextView != null) {
            mWarningTextView.setVisibility(View.INVISIBLE);
        }

        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }

        // Spinner and its frame are toggled together and left alone if either was not found.
        if (mLoadingImage != null&&mLoadingFrame!=null) {
            mLoadingImage.setVisibility(View.INVISIBLE);
            mLoadingFrame.setVisibility(View.INVISIBLE);
        }
    }

    private void showLoading() {
        if (mWarningTextView != null) {
            mWarningTextView.setVisibility(View.INVISIBLE);
        }

        if (mListView != null) {
            mListView.setVisibility(View.INVISIBLE);
        }

        if (mLoadingImage != null&&mLoadingFrame!=null) {
            mLoadingImage.setVisibility(View.VISIBLE);
            mLoadingFrame.setVisibility(View.VISIBLE);
        }
    }
    
    private void showPaidOrCompleteAppointment(){
        if (itemList == null) {
            itemList = new ArrayList<Appointment>();
        }

        if (mAdapter == null) {
            mAdapter = new ItemAdapter(null);
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }
        }
        ArrayList<Appointment>list = new ArrayList<Appointment>();
        for(Appointment item : itemList){
            if(item!=null && item.getStatus()!=null && item.getStatus().getName().equalsIgnoreCase("Paid/Complete")){
                list.add(item);
            }
        }
        mAdapter.setData(list);
    }

    private void showWarningText(String text) {
        if (mWarningTextView != null) {
            mWarningTextView.setText(text);
            mWarningTextView.setVisibility(View.VISIBLE);
        }

        if (mListView != null) {
            mListView.setVisibility(View.INVISIBLE);
        }

        if (mLoadingImage != null&&mLoadingFrame!=null) {
            mLoadingImage.setVisibility(View.INVISIBLE);
            mLoadingFrame.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Backs the ListView with whatever list setData last received, which may be null and is then
     * treated as empty.
     */
    public class ItemAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private ArrayList<Appointment> list;

        public ItemAdapter(ArrayList<Appointment> list) {
            setData(list);
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Static accessor so the animation listener in removeItem can reach the list.
         */
        public static ArrayList getList(ItemAdapter adapter) {
            return adapter.list;
        }

        @Override
        public int getCount() {
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Positions past the end return null instead of reaching the list.
            if (list != null && getCount() > i) {
                return list.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so the id passed to item click listeners carries nothing;
            // use the position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycles convertView, which must therefore be a BookerAppointmentView, as every view
            // this method returns is.
            BookerAppointmentView v = (BookerAppointmentView)convertView;
            if (convertView == null) {
                v = new BookerAppointmentView(getContext());
            }
            v.setAppointment((Appointment)getItem(position));
            v.setOnClickListener(null);
            // setOnClickListener makes a view clickable, so clickable is cleared afterwards; a
            // clickable row would consume the touch and the ListView item click listener would not
            // fire.
            v.setClickable(false);
            return v;
        }

        public void removeItem(final int position, View view) {
            // Invalid positions, including any call on an empty list, do nothing.
            if (getCount() > 0 && position < getCount() && position >= 0) {
                // Captures the appointment now, not the index, because the list may change during
                // the 500 ms fade; the end handler removes the first element equal to it.
                final Appointment removed = list.get(position);
                // Apply Animations to View
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setInterpolator(new AccelerateInterpolator());
                anim.setDuration(500);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The row is removed only when the fade ends, removing the appointment captured
                        // when removeItem was called. If the adapter holds the list passed to
                        // setListItems, this also shrinks the list returned by getListItems.
                        getList(ItemAdapter.this).remove(removed);
                        // Pushing the shortened list through setListItems replaces itemList with
                        // it and runs refresh, which re-applies the current filter.
                        ItemAdapter.this.getOuter().setListItems(getList(ItemAdapter.this));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                view.startAnimation(anim);
            }
        }

        public void setData(ArrayList<Appointment> list) {
            this.list = list;
            // Both notifications go out on every call, even for a null list.
            super.notifyDataSetChanged();
            super.notifyDataSetInvalidated();
        }

        /**
         * Lets code inside the adapter's anonymous listeners name the enclosing view.
         */
        final BookerAppointmentListView getOuter() {
            return BookerAppointmentListView.this;
        }

    }

    public BookerBarView getHeader() {
        return mHeader;
    }

    /**
     * The position refers to the adapter's current filtered rows, not to itemList; returns null
     * before an adapter exists or when the position is past the end.
     */
    public Appointment getItem(int i) {
        if(mAdapter != null) {
            return (Appointment)mAdapter.getItem(i);
        }
        return null;
    }

    /**
     * Returns the unfiltered list object itself, which the caller can change without triggering a
     * refresh.
     */
    public ArrayList<Appointment> getListItems() {
        return itemList;
    }

    public String getMode() {
        // Same wrap as refresh, so the returned name matches the filter refresh applied; apart
        // from All, each name is the status text its filter compares.
        if (type > 5 || type < 0) {
            type = 0;
        }
        switch(type){
        case 1:
            return "Incomplete";
        case 2:
            return "Booked";
        case 3:
            return "Confirmed";
        case 4:
            return "Guest-Checkout";
        case 5:
            return "Paid/Complete";
        case 0:
        default:
            return "All";
        }
    }

    /**
     * Counts all appointments regardless of mode, unlike the adapter's filtered count used by
     * refresh.
     */
    public int getTotalItems() {
        if (itemList != null) {
            return itemList.size();
        }
        return 0;
    }

    public void hideHeader() {
        // The flag is stored even when the views are missing; GONE, unlike INVISIBLE, frees the
        // header's space, hence the layout request.
        showHeader = false;
        if ((mHeaderDivider != null) && (mHeader != null)) {
            mHeader.setVisibility(View.GONE);
            mHeaderDivider.setVisibility(View.GONE);

            invalidate();
            requestLayout();
        }
        refresh();
    }

    public void setHeaderCancelClick(OnClickListener listener) {
        // Only stores the listener; the header handler in init looks it up on each click.
        cancelListener = listener;
        refresh();
    }

    public void setHeaderTitle(String title) {
        headerTitle = title;
        // Null becomes an empty string; refresh re-applies the stored title each time it runs.
        if (headerTitle == null) {
            headerTitle = "";
        }
        if (mHeader != null) {
            mHeader.setMiddleText(headerTitle);
        }
    }

    public void setHeaderTypeClick(OnClickListener listener) {
        doneListener = listener;
        refresh();
    }

    public void setListItems(ArrayList<Appointment> a) {
        // Keeps the caller's list without copying it; null becomes a new empty list.
        itemList = a;
        if (itemList == null) {
            itemList = new ArrayList<Appointment>();
        }

        if (mAdapter == null) {
            mAdapter = new ItemAdapter(itemList);
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }
        } else {
            // This hands over the full list, but refresh below replaces it with the filtered copy
            // when the mode is not 0.
            mAdapter.setData(itemList);
        }

        refresh();
    }

    public void setLoading(boolean load) {
        // While true, the spinner stays up whatever the items, until this is called with false.
        loading = load;
        refresh();
    }

    public void setNextMode() {
        // Refresh wraps the index back to 0 after 5.
        type++;
        refresh();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Stored for the row click handler in init, which reads it on each click.
        itemlistener = listener;
        refresh();
    }

    public void setTarget(String t) {
        TARGET = t;
    }

    public void showHeader() {
        showHeader = true;
        if ((mHeaderDivider != null) && (mHeader != null)) {
            mHeader.setVisibility(View.VISIBLE);
            mHeaderDivider.setVisibility(View.VISIBLE);

            invalidate();
            requestLayout();
        }
        refresh();
    }

	/**
	 * These static accessors let the anonymous listeners in init reach the private listener fields
	 * and refresh.
	 */
	public static OnClickListener getCancelListener(
			BookerAppointmentListView outer) {
		return outer.cancelListener;
	}

	public static AdapterView.OnItemClickListener getItemClickListener(
			BookerAppointmentListView outer) {
		return outer.itemlistener;
	}

	public static void refreshView(
			BookerAppointmentListView outer) {
		outer.refresh();
	}

}
