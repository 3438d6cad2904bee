/*
 * Shows a customer's children in a list grouped by customer type, with a sticky header for each
 * type. onCreateView inflates and binds the views, sets the empty-state message and shows the
 * loader. It then passes the current sticky ChildrenEvent to onEvent, and later events arrive over
 * the message bus while the fragment is resumed. onEvent groups the children by customer type ID
 * in first-seen order and builds one CustomerTypeGroup per type, holding names and click
 * listeners. ChildrenAdapter flattens these groups into rows whose item ID is the group index. The
 * loader, warning and list visibility are switched together to show the loading, empty or filled
 * state.
 */
package com.elterix.android.customer.Children;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import analytics.Analytics;
import base.BaseTabFragment;
import bus.MessageBus;
import bus.Subscribe;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterix.android.bookerobject.BusinessConfiguration;
import com.elterix.android.bookerobject.crm.CRMChild;
import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import events.ChildrenEvent;

import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import util.EventParams;

@SuppressLint("ResourceAsColor")
public class CustomerProfileChildrenFragment extends BaseTabFragment {

    /**
     * Root of the inflated layout; ButterKnife binds the fields below against it, and onCreateView
     * returns it.
     */
    public View rootView;

    @BindView(R.id.customer_detailssummary_list)
    public StickyListHeadersListView mList;

    @BindView(R.id.customer_detailssummary_loader)
    public ProgressBar mLoadingImage;
    @BindView(R.id.customer_detailssummary_warning)
    public TextView mWarning;

    /**
     * Created in each onCreateView; onEvent calls setGroups on it, so it must exist before the
     * first event is handled.
     */
    public ChildrenAdapter adapter;



    /**
     * When handlesBack is set, this asks the parent to hide the children view and returns true to
     * consume the press; otherwise it returns false so the press is handled elsewhere.
     */
    @Override
    public boolean OnBackPressed() {
        if (handlesBack) {
            if (parentInterface != null) {
                parentInterface.showChildren(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tags the tab-opened event with a fixed customer type of "Parent" each time the view is
        // created.
        HashMap<String, Object> analyticsParams = EventParams.of("Customer Type", "Parent");
        Analytics.getInstance().trackEvent("CUSTOMERS_CHILDREN_TAB_OPENED", analyticsParams);

        rootView = inflater.inflate(R.layout.customer_detailsummary_old, container, false);
        ButterKnife.bind(this, rootView);



        // Must be created before the sticky event is handled below, because onEvent pushes its
        // rows into this adapter.
        adapter = new ChildrenAdapter(getActivity());
        mList.setAdapter(adapter);

        // Without a parent interface, the fragment always consumes back presses; with one, it
        // follows whether the parent currently shows the children.
        handlesBack = true;
        if (parentInterface != null) {
            handlesBack = parentInterface.isChildrenShown();
        }

        if (mWarning != null) {
            String message = getString(R.string.no_customer_children);


            // The first configuration that supports children replaces the generic message with one
            // formatted with its own children label; any later configurations are ignored, and
            // with none the generic text stays.
            ArrayList<BusinessConfiguration> cfgs = BusinessConfiguration.getBusinessConfigurations();
            for (BusinessConfiguration cfg : cfgs) {
                if (cfg != null && cfg.getSupportsChildren()) {
                    message = getString(R.string.no_customer_children_format, cfg.getChildrenLabel());
                    break;
                }
            }


            mWarning.setText(message);
        }


        // Starts in the loading state: only the progress bar is visible until onEvent decides
        // between the warning and the list.
        if (mLoadingImage != null) {
            mLoadingImage.setVisibility(View.VISIBLE);
            mWarning.setVisibility(View.INVISIBLE);
            mList.setVisibility(View.INVISIBLE);
        }


        // When no event has been posted, this is null and onEvent returns at once, so the loader
        // stays visible until an event arrives through the registered subscription.
        ChildrenEvent event = MessageBus.getDefault().getStickyEvent(ChildrenEvent.class);
        onEvent(event); // this way it is just a one off event.  if data is updated, it gets an update event.

        return rootView;
    }

    @Subscribe
    public void onEvent(ChildrenEvent childrenEvent) {
        if (childrenEvent == null)
            return;

        // A fragment that is not attached has no activity to resolve resources or views against,
        // so the event is dropped.
        if (getActivity() == null)
            return;

        ArrayList<CRMChild> allChildren = childrenEvent.getChildren();

        // A null or empty list switches to the warning text and hides both the loader and the
        // list.
        if (allChildren == null || allChildren.size() <= 0) {
            if (mLoadingImage != null) {
                mLoadingImage.setVisibility(View.INVISIBLE);
                mWarning.setVisibility(View.VISIBLE);
                mList.setVisibility(View.INVISIBLE);
            }

            return;
        }

        ArrayList<CustomerTypeGroup> rows = new ArrayList<CustomerProfileChildrenFragment.CustomerTypeGroup>();

        //get all customer types in order so can do sections
        ArrayList<Long> customerTypeIDs = new ArrayList<Long>();
        // Collects distinct type IDs in first-seen order, which fixes the section order. For
        // example, children with type IDs 5, 3, 5 give sections [5, 3].
        for (CRMChild child : allChildren) {
            if (!customerTypeIDs.contains(child.getCustomerTypeID()))
                customerTypeIDs.add(child.getCustomerTypeID());
        }


        for (Long customerTypeID : customerTypeIDs) {
            long typeID = customerTypeID.longValue();

            //get children for this customer_type
            ArrayList<CRMChild> children = new ArrayList<CRMChild>();
            for (CRMChild child : allChildren) {
                // Each pass scans every child and keeps those of the current type, so for types
                // [5, 3] the two children of type 5 go to the first group.
                if (child != null && child.getCustomerTypeID().longValue() == typeID) {
                    children.add(child);
                }
            }

            // Stays empty when no known customer type has this ID, which gives an untitled
            // section.
            String typeName = "";
            for (CRMCustomerType type : CRMCustomerType.getCRMCustomerTypes()) {
                if (type != null && type.getID().longValue() == typeID) {
                    typeName = type.getName();
                    break;
                }
            }

            // The arrays are sized to this group's child count, so the index checks below always
            // pass.
            CustomerTypeGroup group = new CustomerTypeGroup(typeName, children.size());

            for (int i = 0; i < children.size(); i++) {
                CRMChild child = children.get(i);

                // Each listener captures its own child, so a tap asks the parent to show that
                // child's ID.
                View.OnClickListener clickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (parentInterface != null) {
                                            parentInterface.showChild(false, child.getID());
                                    }
                                }
                };

                if (i < group.clickListeners.length)
                    group.clickListeners[i] = clickListener;

                String childName = child.getName();

                if (i < group.childNames.length) {
                    // Missing names are stored as empty strings, so the adapter never shows null
                    // text.
                    if (childName != null)
                        group.childNames[i] = childName;
                    else
                        group.childNames[i] = "";
                }
            }


            rows.add(group);
        }


        // Replaces every earlier row, so each event rebuilds the whole list from scratch.
        adapter.setGroups(rows);


        // A new item click listener is set on every non-empty event.
        mList.setOnItemClickListener(new ChildItemClickListener(this));

        if (mLoadingImage != null) {
            mLoadingImage.setVisibility(View.INVISIBLE);
            mWarning.setVisibility(View.INVISIBLE);
            mList.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // The subscription is active only between onResume and onPause, so events posted while
        // paused do not reach onEvent.
        MessageBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        MessageBus.getDefault().register(this);
    }


    /**
     * Holds one section: its title, plus parallel arrays of child names and click listeners that
     * share the same index.
     */
    public class CustomerTypeGroup {
        public String title;
        public String[] childNames;
        public View.OnClickListener[] clickListeners;

        public CustomerTypeGroup(String _title, int _childCount) {
            title = _title;
            childNames = new String[_childCount];
            clickListeners = new View.OnClickListener[_childCount];

            // Names start empty, so unset slots display as blank rather than null.
            for (int i = 0; i < _childCount; i++)
                childNames[i] = "";
        }
    }

    /**
     * Flattens CustomerTypeGroup sections into one row per child and supplies the header for each
     * section from the row's group index.
     */
    public class ChildrenAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        public LayoutInflater inflater;
        public ArrayList<ChildRow> rows;
        public ArrayList<String> headers;

        /**
         * One list row: the child's display name, the index of its section in headers, and that
         * child's click listener.
         */
        public class ChildRow {
            public String name;
            public int groupIndex;
            public View.OnClickListener clickListener;
        }

        public class ChildViewHolder {
            public TextView nameView;
        }

        public ChildrenAdapter(Context c) {
            inflater = LayoutInflater.from(c);

            // Starting with empty lists makes getCount return 0 until data arrives.
            setGroups(null);
        }

        /**
         * For example, groups A(2 children) and B(1 child) give headers [A, B] and rows with group
         * indices 0, 0, 1. Passing null leaves both lists empty.
         */
        public void setGroups(ArrayList<CustomerTypeGroup> groups) {
            rows = new ArrayList<ChildRow>();
            headers = new ArrayList<String>();

            if (groups != null) {
                for (int i = 0; i < groups.size(); i++) {
                    CustomerTypeGroup group = groups.get(i);

                    headers.add(group.title);

                    for (int j = 0; j < group.childNames.length; j++) {
                        ChildrenAdapter.ChildRow row = new ChildrenAdapter.ChildRow();
                        row.groupIndex = i;
                        row.name = group.childNames[j];
                        row.clickListener = group.clickListeners[j];


                        rows.add(row);
                    }
                }
            }

            // Tells the list that the rows were rebuilt, so it redraws the rows and sticky
            // headers.
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        /**
         * The header ID is the group index, so neighbouring rows of one section share a header.
         * Sections stay contiguous because setGroups adds rows group by group.
         */
        @Override
        public long getHeaderId(int i) {
            return getItemId(i);
        }

        @Override
        public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
            // Reuses a recycled header view when given one and inflates a new section header only
            // otherwise.
            BookerBarView headerText = (BookerBarView) convertView;
            if (convertView == null) {
                headerText = (BookerBarView) inflater.inflate(R.layout.list_sectionheader, viewGroup, false);
            }

            // getItemId returns -1 for a position past the end, which gives a blank header instead
            // of a header lookup.
            int groupIndex = (int) getItemId(i);
            if (groupIndex >= 0) {
                // Section titles are shown in upper case, with the right text cleared.
                headerText.setLeftText(headers.get(groupIndex).toUpperCase());
                headerText.setRightText("");
            } else {
                headerText.setLeftText("");
                headerText.setRightText("");
            }

            return headerText;
        }

        @Override
        public Object getItem(int i) {
            // Returns null at or past the end of the rows, so getItemId and getView can fall back
            // safely.
            if (i >= getCount())
                return null;
            return rows.get(i);
        }

        /**
         * Returns the row's group index rather than its position, which getHeaderId and
         * getHeaderView rely on.
         */
        @Override
        public long getItemId(int i) {
            ChildRow row = (ChildRow) getItem(i);
            if (row == null)
                return -1;
            return row.groupIndex;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new row view gets its holder stored as a tag, so recycled views skip the
            // findViewById lookup.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.crmchild_layout, viewGroup, false);
                ChildrenAdapter.ChildViewHolder holder = new ChildrenAdapter.ChildViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.crmChild_name);

                convertView.setTag(holder);
            }


            ChildRow row = (ChildRow) getItem(i);
            ChildrenAdapter.ChildViewHolder holder = (ChildrenAdapter.ChildViewHolder) convertView.getTag();

            // An out-of-range row shows empty text rather than keeping a recycled view's old name.
            if (row != null) {
                holder.nameView.setText(row.name);
            } else {
                holder.nameView.setText("");
            }


            return convertView;
        }


    }

}
