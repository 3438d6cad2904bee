/*
 * Shows a single-choice list of strings under a header bar with cancel and done actions, and keeps
 * done enabled only while an item is selected. init inflates the layout, wires the header and list
 * clicks, then feeds the stored items and selection through setListItems and setSelectedItem.
 * Selection marks live in the inner ItemAdapter's holders, while the outer view keeps the raw
 * string list, the last requested selection and the listeners. Every public setter ends in
 * refresh, which recomputes doneEnabled from the adapter's selection. Items must be set before the
 * selection, because setting items rebuilds the holders and clears every mark.
 */
package com.elterix.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterix.bookerandroid.R;

import java.util.ArrayList;

public class BookerSelectListView extends RelativeLayout
{
    /**
     * Wraps each string in an ItemHolder carrying a selected flag; list is null only after
     * setData(null), and the methods that walk it check getCount or getItem first.
     */
    public class ItemAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            if (list != null)
            {
                return list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the title rather than the holder; a position at or past the count yields
            // null.
            if (list != null && (getCount() > position))
            {
                ItemHolder holder = list.get(position);
                return ItemHolder.getTitle(holder);
            }
            return null;
        }

        public ItemHolder getItemHolder(int position)
        {
            if (list != null && (getCount() > position))
            {
                return list.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            // Rows have no stable identity here, so every row reports id 0.
            return 0;
        }

        /**
         * Scans in list order and returns the first marked title, or null when nothing is marked
         * or the list is empty; several rows can be marked when titles differ only in case.
         */
        public String getSelectedItem()
        {
            String item = null;
            if (getCount() > 0)
            {
                for (ItemHolder holder : list)
                {
                    if (holder != null && ItemHolder.isSelected(holder))
                    {
                        item = ItemHolder.getTitle(holder);
                        break;
                    }
                }
            }
            return item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            ViewHolder holder = null;

            if (view == null)
            {
                // This a new view we inflate the new layout
                view = View.inflate(BookerSelectListView.this.getContext(), R.layout.booker_selectlistviewitem, null);
                holder = new ViewHolder();
                ViewHolder.setTitle(holder, (TextView)view.findViewById(R.id.booker_selectlistitem_title));
                ViewHolder.setCheckText(holder, (TextView)view.findViewById(R.id.booker_selectlistitem_check));

                // Cache the viewHolder object inside the fresh view
                view.setTag(holder);
            } else
            {
                // View is being recycled, retrieve the viewHolder object from tag
                holder = (ViewHolder)view.getTag();
            }

            // We know the View is recycled we modify the data using the holder

            ItemHolder item = getItemHolder(position);

            ViewHolder.getTitle(holder).setText(ItemHolder.getTitle(item));
            // The check mark uses GONE rather than INVISIBLE, so unselected rows reserve no space
            // for it.
            if (ItemHolder.isSelected(item))
            {
                ViewHolder.getCheckText(holder).setVisibility(VISIBLE);
            } else
            {
                ViewHolder.getCheckText(holder).setVisibility(GONE);
            }
            return view;
        }

        /**
         * Rebuilds every holder from scratch, so any previous selection is lost; the caller's list
         * is read once here, and later changes to it aren't seen until setData runs again. Null
         * data leaves list null and getCount at 0.
         */
        public void setData(ArrayList<String> data)
        {
            if (data != null)
            {
                list = new ArrayList<ItemHolder>();
                for (String item : data)
                {
                    ItemHolder holder = new ItemHolder();
                    ItemHolder.setTitle(holder, item);
                    ItemHolder.setSelected(holder, false);
                    list.add(holder);
                }
            } else
            {
                list = null;
            }
            super.notifyDataSetChanged();
            super.notifyDataSetInvalidated();
        }

        /**
         * Marks every holder whose title equals the tapped title ignoring case and unmarks the
         * rest. E.g. with items "Red", "RED", "Blue", tapping position 0 marks both "Red" and
         * "RED". An out-of-range position changes nothing and sends no notification.
         */
        public void setSelected(int position)
        {
            if (getItem(position) != null)
            {
                for (ItemHolder holder : list)
                {
                    ItemHolder.setSelected(holder, ItemHolder.getTitle(holder).equalsIgnoreCase((String)getItem(position)));
                }
                super.notifyDataSetChanged();
                super.notifyDataSetInvalidated();
            }
        }

        /**
         * Same case-insensitive matching by title; a null or unknown item leaves every row
         * unmarked, and an empty list is skipped without notifying.
         */
        public void setSelected(String item)
        {
            if (getCount() > 0)
            {
                for (ItemHolder holder : list)
                {
                    ItemHolder.setSelected(holder, ItemHolder.getTitle(holder).equalsIgnoreCase(item));
                }
                super.notifyDataSetChanged();
                super.notifyDataSetInvalidated();
            }
        }

        /**
         * Per-row data: the title and whether the row is the chosen one; a new holder starts with
         * an empty title, unselected.
         */
        public class ItemHolder
        {

            public static boolean isSelected(ItemHolder holder)
            {
                return holder.isSelected;
            }

            public static String getTitle(ItemHolder holder)
            {
                return holder.title;
            }

            public static void setSelected(ItemHolder holder, boolean sel)
            {
                holder.isSelected = sel;
            }

            public static void setTitle(ItemHolder holder, String t)
            {
                holder.title = t;
            }

            private ItemHolder()
            {
                isSelected = false;
                title = "";
            }

            private boolean isSelected;

            private String title;
        }

        /**
         * Caches a row's title and check-mark TextViews on the row view's tag, so recycled rows
         * skip findViewById.
         */
        public class ViewHolder
        {
            public static TextView getCheckText(ViewHolder holder)
            {
                return holder.checkText;
            }

            public static TextView getTitle(ViewHolder holder)
            {
                return holder.title;
            }

            public static void setCheckText(ViewHolder holder, TextView checkText)
            {
                holder.checkText = checkText;
            }

            public static void setTitle(ViewHolder holder, TextView title)
            {
                holder.title = title;
            }

            private TextView checkText;

            private TextView title;

            private ViewHolder()
            {
            }
        }

        public ItemAdapter(ArrayList<String> data)
        {
            setData(data);
        }

        private ArrayList<ItemHolder> list;
    }

    public static final String TAG = "BookerSelectListView";

    /**
     * These static getters let the anonymous listeners built in init read the fields at click
     * time, so listeners set after init still take effect.
     */
    public static View.OnClickListener getCancelListener(BookerSelectListView view)
    {
        return view.cancelListener;
    }

    public static Boolean getDoneEnabled(BookerSelectListView view)
    {
        return view.doneEnabled;
    }

    public static View.OnClickListener getDoneListener(BookerSelectListView view)
    {
        return view.doneListener;
    }

    public static AdapterView.OnItemClickListener getItemListener(BookerSelectListView view)
    {
        return view.itemlistener;
    }

    public static ItemAdapter getAdapter(BookerSelectListView view)
    {
        return view.mAdapter;
    }

    public static void refreshView(BookerSelectListView view)
    {
        view.refresh();
    }

    public BookerSelectListView(Context context)
    {
        super(context);
        init();
    }

    public BookerSelectListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BookerSelectListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from every constructor after field initializers, so headerTitle and selected start as
     * empty strings, showHeader as false and itemList as null. If no inflater is found, the view
     * references stay null and the guarded setters only store their values.
     */
    private void init()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (inflater != null)
        {
            rootView = (ViewGroup)inflater.inflate(R.layout.booker_selectlistview, this, true);
            mHeader = (BookerBarView)rootView.findViewById(R.id.booker_header);
            mHeaderDivider = rootView.findViewById(R.id.booker_headerDivider);

            mListView = (ListView)rootView.findViewById(R.id.booker_selectlist);

            // showHeader is still false on a new view, so the header starts hidden until
            // showHeader is called.
            if (showHeader)
            {
                showHeader();
            } else
            {
                hideHeader();
            }
            mHeader.setMiddleText(headerTitle);
            setHeaderTitle(headerTitle);
            mHeader.setRightTextClick(new OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // doneEnabled has already been set here, because hideHeader or showHeader
                    // earlier in init ran refresh.
                    if (getDoneListener(BookerSelectListView.this) != null && getDoneEnabled(BookerSelectListView.this).booleanValue())
                    {
                        getDoneListener(BookerSelectListView.this).onClick(v);
                    }
                }
            });
            mHeader.setLeftTextClick(new OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    if (getCancelListener(BookerSelectListView.this) != null)
                    {
                        getCancelListener(BookerSelectListView.this).onClick(v);
                    }
                }
            });

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The tap is marked in the adapter first, so an external listener calling
                    // getSelectedItem already sees the new choice; refresh then enables done.
                    if (getAdapter(BookerSelectListView.this) != null)
                    {
                        getAdapter(BookerSelectListView.this).setSelected(position);
                    }
                    if (getItemListener(BookerSelectListView.this)!= null)
                    {
                        getItemListener(BookerSelectListView.this).onItemClick(parent, view, position, id);
                    }
                    refreshView(BookerSelectListView.this);
                }
            });
            this.requestFocus();
            // With itemList still null this creates an empty list and the adapter; it must precede
            // setSelectedItem, which can only mark rows the adapter already holds.
            setListItems(itemList);
            setSelectedItem(selected);
            refresh();
        }
    }

    // Only enables the done button if an item is selected
    private void refresh()
    {
        // Skipped while the header isn't inflated. E.g. after tapping "Blue", getSelectedItem
        // returns "Blue", so doneEnabled becomes true and the right text gets the blue color
        // resource; once nothing is marked both revert.
        if (mHeader != null)
        {
            if (getSelectedItem() == null)
            {
                doneEnabled = Boolean.valueOf(false);
                mHeader.setRightTextColor(R.color.booker_dark_gray);
            } else
            {
                doneEnabled = Boolean.valueOf(true);
                mHeader.setRightTextColor(R.color.booker_blue);
            }
        }
    }

    public BookerBarView getHeader()
    {
        return mHeader;
    }

    /**
     * Returns null when there is no adapter or the position is past the end.
     */
    public String getItem(int position)
    {
        if (mAdapter != null)
        {
            return (String)mAdapter.getItem(position);
        }
        return null;
    }

    public String getSelectedItem()
    {
        if (mAdapter != null)
        {
            return mAdapter.getSelectedItem();
        }
        return null;
    }

    /**
     * Counts itemList, the list last passed to setListItems or the empty list made in its place,
     * not the adapter's holders.
     */
    public int getTotalItems()
    {
        if (itemList != null)
        {
            return itemList.size();
        }
        return 0;
    }

    /**
     * The flag is stored even when the header views are missing; the visibility change needs both
     * the header and its divider.
     */
    public void hideHeader()
    {
        showHeader = false;
        if (mHeader != null && mHeaderDivider != null)
        {
            mHeader.setVisibility(GONE);
            mHeaderDivider.setVisibility(GONE);
            invalidate();
            requestLayout();
        }
        refresh();
    }
    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // Only a Bundle is unpacked: items are restored before the selection because setListItems
        // clears all marks, then the nested superclass state is passed on. Any other state goes to
        // the superclass unchanged.
        if (state instanceof Bundle)
        {
            Bundle b = (Bundle)state;
            this.setListItems(b.getStringArrayList("Items"));
            this.setSelectedItem(b.getString("SelectedItem"));
            state = b.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        // Nests the superclass state with the selected title, null when nothing is marked, and the
        // current item list, under the keys read back in onRestoreInstanceState.
        Parcelable superState = super.onSaveInstanceState();

        Bundle b = new Bundle();
        b.putParcelable("instanceState", superState);
        b.putString("SelectedItem", this.getSelectedItem());
        b.putStringArrayList("Items", itemList);
        return b;
    }

    public void showHeader()
    {
        showHeader = true;
        if (mHeaderDivider != null)
        {
            if (mHeader != null)
            {
                mHeader.setVisibility(VISIBLE);
                mHeaderDivider.setVisibility(VISIBLE);
                invalidate();
                requestLayout();
            }
        }
        refresh();
    }

    public void setHeaderCancelClick(View.OnClickListener listener)
    {
        cancelListener = listener;
        refresh();
    }

    public void setHeaderDoneClick(View.OnClickListener listener)
    {
        doneListener = listener;
        refresh();
    }

    /**
     * A null title is stored as an empty string, so the header never receives null.
     */
    public void setHeaderTitle(String header)
    {
        headerTitle = header;
        if (header == null)
        {
            headerTitle = "";
        }
        if (mHeader != null)
        {
            mHeader.setMiddleText(headerTitle);
        }
        refresh();
    }

    /**
     * The caller's list is kept by reference for getTotalItems and state saving, while the adapter
     * builds its own holders from it. The adapter is created once and later calls only replace its
     * data.
     */
    public void setListItems(ArrayList<String> items)
    {
        itemList = items;
        if (items == null)
        {
            itemList = new ArrayList<String>();
        }
        if (mAdapter == null)
        {
            mAdapter = new ItemAdapter(itemList);
            if (mListView != null)
            {
                mListView.setAdapter(mAdapter);
            }
        } else
        {
            mAdapter.setData(itemList);
        }
        refresh();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        itemlistener = listener;
        refresh();
    }

    /**
     * The value is also kept in selected, which init applies after the items are set.
     */
    public void setSelectedItem(String item)
    {
        selected = item;
        if (mAdapter != null)
        {
            mAdapter.setSelected(item);
        }
        refresh();
    }

    public void setTarget(String TARGET)
    {
        this.TARGET = TARGET;
    }

    // The Booker Bar View where the title & buttons reside
    private BookerBarView mHeader;


    private View mHeaderDivider;

    private View.OnClickListener cancelListener;

    // Flag to determine if the done button is enabled
    private Boolean doneEnabled;

    private View.OnClickListener doneListener;

    // Item click listener for the items in the list view
    private AdapterView.OnItemClickListener itemlistener;

    private ItemAdapter mAdapter;

    private ArrayList<String> itemList;

    // List view that holds the Items
    private ListView mListView;

    private ViewGroup rootView;

    private String selected = "";

    private String TARGET = "BookerSelectListView";

    // Text to be shown in the title bar
    private String headerTitle = "";

    private Typeface defaultTypeface;

    private Typeface emptyTypeface;

    // Whether to show the header
    private boolean showHeader;
}
