/*
 * Shows a child's customer details as label/value rows grouped under sticky section headers.
 * onCreateView reads the expanded flag and the child from the parent activity, shows a spinner,
 * and gets the CRM page layout for the child's customer type. It uses the CRMPageLayout cache when
 * that holds the layout, or else fetches it through BookerApi and posts the result on EventBus.
 * onEvent fills a CRMPage from the layout and the child, turns each page section into a
 * SectionData, and gives them to SectionAdapter. The adapter flattens them into rows tagged with
 * their section index, which also serves as the header id. The fragment is registered for bus
 * events only between onResume and onPause.
 */
package com.elterix.android.child.Details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.CRMPageLayoutResult;
import com.elterix.android.bookerobject.crm.CRMChild;
import com.elterix.android.bookerobject.crm.CRMPage;
import com.elterix.android.bookerobject.crm.CRMPageField;
import com.elterix.android.bookerobject.crm.CRMPageLayout;
import com.elterix.android.bookerobject.crm.CRMPageSection;
import com.elterix.android.child.ChildProfileActivity;
import com.elterix.android.child.ChildProfileParentInterface;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import com.elterix.android.child.ChildProfileParentAware;
import events.CRMPageLayoutEvent;
import app.util.AppFonts;
import com.elterix.android.calendar.TypefaceSizeSpan;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@SuppressLint("ResourceAsColor")
@Instrumented
public class ChildProfileSectionDetailsFragment extends Fragment implements OnBackPressListener, ChildProfileParentAware, TraceFieldInterface {
    /**
     * Cast to ChildProfileActivity in several places, so any parent set here must be that class.
     */
    public ChildProfileParentInterface parent;
    public boolean expanded;
    public CRMChild child;
    public View rootView;
    public SectionAdapter adapter;

    @BindView(R.id.crmChild_detailssummary_list)
    public StickyListHeadersListView list;

    @BindView(R.id.crmChild_imageLoadingLogo)
    public ProgressBar mLoadingImage;


    public void setParent(ChildProfileParentInterface parent) {
        this.parent = parent;
    }

    /**
     * Takes the back press only while expanded, returning true even when there is no parent to
     * collapse. Otherwise returns false so the press carries on.
     */
    @Override
    public boolean OnBackPressed() {
        if (expanded) {
            if (parent != null) {
                ((ChildProfileActivity) parent).setExpanded(false);
            }

            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceMachine.startTracing("ChildProfileSectionDetailsFragment");
        while (true) {
            try {
                TraceMachine.enterMethod(null, "ChildProfileSectionDetailsFragment#onCreate", null);
                break;
            } catch (NoSuchFieldError e) {
                // tracing is skipped when it cannot be entered
                break;
            }
        }
        super.onCreate(savedInstanceState);
        TraceMachine.exitMethod();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        while (true) {
            try {
                TraceMachine.enterMethod(null, "ChildProfileSectionDetailsFragment#onCreateView", null);
                break;
            } catch (NoSuchFieldError e) {
                // tracing is skipped when it cannot be entered
                break;
            }
        }
        rootView = inflater.inflate(R.layout.crmchild_detailsummary, container, false);
        ButterKnife.bind(this, rootView);

        int amSubtitleColor = getResources().getColor(R.color.booker_dark_gray);
        adapter = new SectionAdapter(getActivity());
        list.setAdapter(adapter);
        // Defaults to expanded when there is no parent activity to copy the flag from.
        expanded = true;

        if (parent != null) {
            expanded = ((ChildProfileActivity) parent).expanded;
        }

        if (parent != null) {
            child = ((ChildProfileActivity) parent).child;
        }

        // The spinner stays visible and the list hidden until onEvent gets an event that is not
        // loading.
        mLoadingImage.setVisibility(View.VISIBLE);
        if (list != null)
            list.setVisibility(View.GONE);

        if (child != null) {
            if (CRMPageLayout.getCustomerPageLayout(child.getCustomerTypeID()) != null) {
                CRMPageLayout savedCRMLayout = CRMPageLayout.getCustomerPageLayout(child.getCustomerTypeID());
                // The cached layout goes straight to onEvent, not through the bus, so the list
                // fills during view creation, before onResume registers the fragment.
                onEvent(new CRMPageLayoutEvent(child.getCustomerTypeID(), true, savedCRMLayout, false));
            } else {
                // onEvent returns early for loading events, so the spinner set above stays visible
                // while the fetch runs.
                onEvent(new CRMPageLayoutEvent(child.getCustomerTypeID(), false, null, true));
                final long customerTypeId = child.getCustomerTypeID();
                // The response is cached only when it holds a layout, then posted on the bus. The
                // fragment gets it only while registered between onResume and onPause.
                BookerApi.getCRMPageLayout(this, customerTypeId, CRMPageLayout.LayoutType.DETAILS, true, new ApiResultCallback() {
                    @Override
                    public void handleResponse(Object response) {
                        CRMPageLayoutResult layoutResult = (CRMPageLayoutResult) response;
                        if (layoutResult.getResult() != null)
                            CRMPageLayout.saveCustomerPageLayout(layoutResult.getResult());
                        EventBus.getDefault().post(new CRMPageLayoutEvent(customerTypeId, true, layoutResult.getResult(), false));
                    }

                    @Override
                    public void handleFailure(VolleyError e) {
                        // The failure event carries a null layout, which onEvent renders as an
                        // empty list.
                        EventBus.getDefault().post(new CRMPageLayoutEvent(customerTypeId, false, null, false));
                    }
                });
            }
        }

        TraceMachine.exitMethod();
        return rootView;
    }

    /**
     * Ignores null events, loading events, and events that arrive after the fragment is detached
     * from its activity. Otherwise it swaps the spinner for the list and rebuilds every section
     * from scratch.
     */
    @Subscribe
    public void onEvent(CRMPageLayoutEvent e) {
        if (e != null) {
            if (!e.loading) {
                if (getActivity() != null) {
                    if (mLoadingImage != null) {
                        mLoadingImage.clearAnimation();
                        mLoadingImage.setVisibility(View.GONE);
                    }

                    if (list != null)
                        list.setVisibility(View.VISIBLE);

                    ArrayList<SectionData> sections = new ArrayList();
                    CRMPageLayout cpLayout = e.layout;
                    if (child != null && cpLayout != null) {
                        CRMPage crmPage = cpLayout.toCRMPage();
                        crmPage.fillIn(child);
                        for (CRMPageSection binderPageSection : crmPage.getPageSections()) {
                            // One SectionData per page section, with one row per field.
                            SectionData section = new SectionData(binderPageSection.getTitle(), binderPageSection.getFields().size());
                            for (int fieldIndex = 0; fieldIndex < binderPageSection.getFields().size(); fieldIndex++) {
                                CRMPageField pageField = (CRMPageField) binderPageSection.getFields().get(fieldIndex);
                                String labelStr = pageField.getLabel();
                                // Sets the row's label and keeps its current value, which is still
                                // the empty default at this point.
                                if (fieldIndex < section.leftTexts.length) {
                                    section.setTexts(fieldIndex, labelStr, section.rightTexts[fieldIndex]);
                                }

                                // A field with no supported string form, or a null value, shows as
                                // empty. A Font Awesome field gets a span over its whole value,
                                // and any other field shows its plain string.
                                if (!pageField.isStringVersionSupported() || pageField.getStringValue() == null) {
                                    section.setRightText(fieldIndex, "");
                                } else if (pageField.isFontAwesomeType()) {
                                    SpannableString styledValue = new SpannableString(pageField.getStringValue());

                                    styledValue.setSpan(new TypefaceSizeSpan(AppFonts.getFontAwesome(getActivity())), 0, pageField.getStringValue().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    section.setRightText(fieldIndex, styledValue);
                                } else {
                                    section.setRightText(fieldIndex, pageField.getStringValue());
                                }
                            }

                            sections.add(section);
                        }
                        adapter.setSections(sections);
                    } else {
                        // With no child or no layout, the adapter is cleared rather than left
                        // showing earlier rows.
                        adapter.setSections(new ArrayList());
                    }
                }

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Holds a section title and parallel arrays with one entry per row. The constructor fills both
     * text arrays with empty strings, so no null text reaches the adapter. clickListeners start
     * out null.
     */
    public class SectionData {
        public String title;
        public CharSequence[] leftTexts;
        public CharSequence[] rightTexts;
        public View.OnClickListener[] clickListeners;

        public SectionData(String sectionTitle, int count) {
            title = sectionTitle;
            leftTexts = new CharSequence[count];
            rightTexts = new CharSequence[count];
            clickListeners = new View.OnClickListener[count];
            for (int ii = 0; ii < count; ii++) {
                leftTexts[ii] = "";
                rightTexts[ii] = "";
            }
        }

        /**
         * Replaces only the value and keeps the row's label. Rows at or beyond the count are
         * ignored.
         */
        public void setRightText(int row, CharSequence text) {
            if (row < leftTexts.length) {
                setTexts(row, leftTexts[row], text);
            }
        }

        /**
         * A null label or value is stored as an empty string. Rows at or beyond the count are
         * ignored.
         */
        public void setTexts(int row, CharSequence left, CharSequence right) {
            if (row < leftTexts.length) {
                if (left != null) {
                    leftTexts[row] = left;
                } else {
                    leftTexts[row] = "";
                }

                if (right != null) {
                    rightTexts[row] = right;
                } else {
                    rightTexts[row] = "";
                }
            }
        }

    }

    /**
     * Flattens sections into one list of rows, with headers indexed by section position. The list
     * uses each row's section index to group rows under a sticky header.
     */
    public class SectionAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        public ArrayList<SectionRow> rows;
        public ArrayList<String> headers;
        public LayoutInflater inflater;

        public SectionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // Starts from null so rows and headers exist before the list first asks for a count.
            setSections(null);
        }

        public void setSections(ArrayList<SectionData> sections) {
            rows = new ArrayList();
            headers = new ArrayList();

            if (sections != null) {
                // Two sections A (two fields) and B (one field) give rows A0, A1, B0 with section
                // indexes 0, 0, 1 and headers A, B. A section with no fields adds a header but no
                // rows, so that header never shows.
                for (int mainpos = 0; mainpos < sections.size(); mainpos++) {
                    SectionData section = sections.get(mainpos);
                    headers.add(section.title);

                    for (int posii = 0; posii < section.leftTexts.length; posii++) {
                        SectionRow row = new SectionRow();
                        row.sectionIndex = mainpos;
                        row.leftText = section.leftTexts[posii];
                        row.rightText = section.rightTexts[posii];
                        View.OnClickListener listener = section.clickListeners[posii];

                        rows.add(row);
                    }
                }
            }

            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end give null, which getItemId turns into -1.
            if (position >= getCount()) {
                return null;
            }
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The section index doubles as the header id, so consecutive rows of one section share
            // one sticky header.
            SectionRow row = (SectionRow) getItem(position);
            if (row == null) {
                return -1;
            }

            return (long) row.sectionIndex;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; the right text color is set only when a new row
            // is inflated.
            BookerBarView view = (BookerBarView) convertView;
            if (view == null) {
                view = (BookerBarView) inflater.inflate(R.layout.calendar_list_sectionitem, parent, false);

                view.setRightTextColor(R.color.booker_dark_gray);
            }

            SectionRow row = (SectionRow) getItem(position);
            if (row != null) {
                // Fallback texts appear only if a row's text is null, which cannot come from
                // SectionData.
                if(row.leftText != null){
                    view.setLeftText(row.leftText);
                }else{
                    view.setLeftText("UNKNOWN");
                }

                if (row.rightText != null) {
                    view.setRightText(row.rightText);
                } else {
                    view.setRightText("N/A");
                }

            }
            return view;
        }

        @Override
        public long getHeaderId(int position) {
            return getItemId(position);
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            BookerBarView view;
            if (convertView != null && convertView instanceof BookerBarView) {
                view = (BookerBarView) convertView;
            } else {
                view = (BookerBarView) inflater.inflate(R.layout.list_sectionheader, parent, false);
            }

            // -1 (no row at this position) gives a header with blank texts.
            int spos = (int) getItemId(position);

            view.setVisibility(View.VISIBLE);
            if (spos >= 0) {
                String headerText = headers.get(spos);
                // A section with an empty title gets a new bare View instead of a header bar, so
                // nothing is drawn for it.
                if (!headerText.isEmpty()) {
                    view.setLeftText(headers.get(spos).toUpperCase());
                    view.setRightText("");
                } else {
                    return new View(getActivity());
                }
            } else {
                view.setLeftText("");
                view.setRightText("");
            }

            return view;
        }

        /**
         * One list row: its label, its value, and the index of the section it belongs to.
         */
        public class SectionRow {
            public CharSequence leftText, rightText;
            public int sectionIndex;
        }

    }
}
