/*
 * Builds an editable form for a customer's CRM field values and hands the edited list back to a
 * host page. onCreateView takes the page layout and the value list from the host, keeps header
 * items plus fields the user may view or edit, and inflates one row per kept item into
 * fieldContainer. Each row's widget is picked by field type, and its listeners and watchers are
 * handed the matching CRMFieldValue. onResume puts a single done item on the activity toolbar, and
 * updateDoneButton enables it from areRequiredFieldsValid. A menu selection with valid fields
 * returns the list to the host, and a back press sends the host to its VIEW page.
 */
package com.elterix.android.customer.Details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import listeners.MenuItemClickListener;
import app.util.FieldUtils;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Address;
import com.elterix.android.bookerobject.Country;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.FeatureSettings;
import com.elterix.android.bookerobject.LocationSettings;
import com.elterix.android.bookerobject.User;
import com.elterix.android.bookerobject.crm.CRMField;
import com.elterix.android.bookerobject.crm.CRMFieldOption;
import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMPageLayout;
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem;
import com.elterix.android.bookerobject.crm.CRMValue;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.settings.employees.CountryCarrierAdapter;
import com.elterix.android.settings.employees.PhoneTextWatcher;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * State is filled in lifecycle order: host, pageLayout, visibleItems and fieldValues in
 * onCreateView, and doneItem in onResume. Menu handling and updateDoneButton read state from both
 * steps.
 */
@SuppressLint("ResourceAsColor")
@Instrumented
public class CustomerDetailsEditFragment extends Fragment implements OnBackPressListener, TraceFieldInterface {
    /**
     * Layout inflated in onCreateView and returned as the fragment's view.
     */
    public View rootView;
    /**
     * Receives one row view per visible layout item, in the order of visibleItems.
     */
    public LinearLayout fieldContainer;
    /**
     * Built with this fragment once visibleItems and fieldValues are set. The row loop reads
     * adapter.fragment and adapter.inflater from it, and it is passed to the listeners, watchers
     * and the customer lookup call.
     */
    public InflaterHolder adapter;
    /**
     * Raw list of CRMPageLayoutItem, kept in the layout's order after sortLayout: section headers
     * plus the fields the current user may see or edit.
     */
    public ArrayList visibleItems;
    /**
     * Parent page that supplies the layout and values and receives the edited values. If it is
     * still null in onCreateView, it is taken from the parent fragment by a cast, which throws
     * ClassCastException if that fragment does not implement ProfileDetailsCallbacks.
     */
    public ProfileDetailsCallbacks host;
    /**
     * Sorted once in onCreateView. areRequiredFieldsValid scans all of its items, including ones
     * that were filtered out of visibleItems.
     */
    public CRMPageLayout pageLayout;
    /**
     * CRMFieldValue list the host returned. Row widgets are wired to its elements, and the list
     * itself goes back through setFieldValues2 on save.
     */
    public ArrayList fieldValues;
    /**
     * Null until the first onResume, so updateDoneButton does nothing before then, including
     * during the first onCreateView.
     */
    public MenuItem doneItem;

    /**
     * Returning true consumes the back press once the host has been told to show the VIEW page.
     * With no host, false leaves the press to the caller.
     */
    @Override
    public final boolean OnBackPressed() {
        if (this.host != null) {
            this.host.navigateToPage(ProfileDetailsPage.VIEW, false);
            return true;
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Trace names are the literal strings given here. exitMethod at the end of the method
        // closes the entry opened in the loop.
        TraceMachine.startTracing("ProfileDetailsEditFragment");
        // Tries enterMethod once; a NoSuchFieldError skips tracing. Then leaves the loop.
        while (true) {
            try {
                TraceMachine.enterMethod(null, "ProfileDetailsEditFragment#onCreate", null);
            } catch (NoSuchFieldError e) {
                // tracing is skipped when it cannot be entered
            }
            break;
        }
        super.onCreate(savedInstanceState);
        TraceMachine.exitMethod();
    }

    /**
     * Work happens in three steps: resolve the host and read its layout, filter the layout items
     * into visibleItems, then inflate and wire one row per item. The rendered view is returned
     * only after updateDoneButton has run once.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            TraceMachine.enterMethod(null, "ProfileDetailsEditFragment#onCreateView", null);
        } catch (NoSuchFieldError e) {
            // After a first NoSuchFieldError, repeats the same call once; then tracing is skipped.
            while (true) {
                try {
                    TraceMachine.enterMethod(null, "ProfileDetailsEditFragment#onCreateView", null);
                    break;
                } catch (NoSuchFieldError e1) {
                    // tracing is skipped when it cannot be entered
                    break;
                }
            }
        }
        // attachToRoot is false because the returned view is attached by the fragment machinery,
        // not here.
        this.rootView = inflater.inflate(R.layout.customer_details_edit, container, false);
        this.fieldContainer = (LinearLayout) this.rootView.findViewById(R.id.field_container);
        // A host set before the view is created wins. Otherwise the parent fragment must implement
        // ProfileDetailsCallbacks, because getPageLayout is called on it right after.
        if (this.host == null)
            this.host = (ProfileDetailsCallbacks) getParentFragment();
        this.fieldValues = new ArrayList();
        this.pageLayout = this.host.getPageLayout();
        // The layout is sorted before getItems is read, so the order after sortLayout decides the
        // row order on screen.
        this.pageLayout.sortLayout();
        this.visibleItems = new ArrayList();
        // Items of type ID 3 are kept for everyone and are drawn below as section headers. Any
        // other item is kept for admins, or when its field can be viewed or edited. For example, a
        // non-admin with neither right on a field gets no row for it, though
        // areRequiredFieldsValid still checks that field's value.
        for (CRMPageLayoutItem layoutItem : this.pageLayout.getItems()) {
            if (layoutItem.getPageLayoutItemType().getID() == 3)
                this.visibleItems.add(layoutItem);
            else if (User.getCurrentUser().isAnyAdmin() || layoutItem.getField().canUserView() || layoutItem.getField().canUserEdit())
                this.visibleItems.add(layoutItem);
        }
        this.fieldValues = this.host.getFieldValues2();
        // Created after both lists are assigned, because the loop below reads them through
        // adapter.fragment.
        this.adapter = new InflaterHolder(this);
        View itemView;
        // The bound is visibleItems' size only when both lists are non-null; otherwise the loop
        // draws no rows.
        for (int i = 0; i < (this.adapter.fragment.visibleItems != null && this.adapter.fragment.fieldValues != null ? this.adapter.fragment.visibleItems.size() : 0); i++) {
            CRMPageLayoutItem layoutItem = (CRMPageLayoutItem) this.adapter.fragment.visibleItems.get(i);
            ViewGroup parent = this.fieldContainer;
            LayoutInflater inflater1 = this.adapter.inflater;
            // Inflated with no parent. The finished row is added to fieldContainer at the end of
            // the iteration.
            itemView = inflater1.inflate(R.layout.crm_list_item, null);
            TextView name = itemView.findViewById(R.id.name);
            View nameLayout = itemView.findViewById(R.id.name_layout);
            View required = itemView.findViewById(R.id.field_required);
            View itemSeparator = itemView.findViewById(R.id.item_separator);
            LinearLayout valueContainer = itemView.findViewById(R.id.value_container);
            valueContainer.removeAllViews();
            name.setVisibility(View.VISIBLE);
            // The layout item's long ID is narrowed to int to become the row's view ID, so an ID
            // above the int range keeps only its low 32 bits.
            itemView.setId((int) layoutItem.getiD().longValue());
            View child = null;
            if (layoutItem.getPageLayoutItemType().getID() == 3) {
                // A header replaces the row with a separator layout showing the label. The
                // list-item views looked up above are then dropped for this item.
                itemView = inflater1.inflate(R.layout.crm_pagelayout_separator, null);
                final TextView textView = itemView.findViewById(R.id.header);
                textView.setText(layoutItem.getLabel());
            } else {
                // no separator line directly above a section header
                boolean b = false;
                // Example: with items [field, header], at i = 0 the next item has type 3, so the
                // separator is GONE. The last item has no next item and keeps its separator, since
                // 0 is View.VISIBLE.
                int count = this.adapter.fragment.visibleItems != null && this.adapter.fragment.fieldValues != null ? this.adapter.fragment.visibleItems.size() : 0;
                if (i + 1 < count) {
                    CRMPageLayoutItem nextItem = (CRMPageLayoutItem) this.adapter.fragment.visibleItems.get(i + 1);
                    b = (nextItem.getPageLayoutItemType().getID() == 3);
                }
                itemSeparator.setVisibility(b ? View.GONE : 0);
                ArrayList fieldValues = this.adapter.fragment.fieldValues;
                if (fieldValues != null) {
                    // Every value is scanned for the one whose key equals the item's field ID. If
                    // none matches, the row shows only its label. The editable path below does not
                    // stop the scan, so a second value with the same key would add a second editor
                    // to the same row.
                    for (final CRMFieldValue fieldValue : (ArrayList<CRMFieldValue>) fieldValues) {
                        name.setText(layoutItem.getLabel());
                        if (fieldValue.getKey().equals(((CRMPageLayoutItem) layoutItem).getFieldID())) {
                            // Non-admins without edit permission get a read-only row. Selection
                            // values are rendered as option labels and other values as text. The
                            // break then stops the search over fieldValues for this item.
                            if (!User.getCurrentUser().isAnyAdmin()) {
                                boolean b2 = layoutItem.getField().canUserEdit();
                                if (!b2) {
                                    valueContainer.setOnClickListener(null);
                                    name.setOnClickListener(null);
                                    ArrayList arrayList = new ArrayList();
                                    // A single selected option is shown as the label of the first
                                    // option with that ID. If no option's ID matches, nothing is
                                    // added.
                                    if (fieldValue.getValue() != null && fieldValue.getValue().getSelectionOptionValue() != null) {
                                        if (fieldValue.getValue().getSelectionOptionValue().getOption() != null) {
                                            for (final CRMFieldOption option : layoutItem.getField().getFieldOptions()) {
                                                if (!option.getiD().equals(fieldValue.getValue().getSelectionOptionValue().getOption()))
                                                    continue;
                                                TextView textView = (TextView) inflater1.inflate(R.layout.crm_single_line_text_view, null);
                                                textView.setText(option.getLabel());
                                                arrayList.add(textView);
                                                break;
                                            }
                                        } else if (fieldValue.getValue().getSelectionOptionValue().getOptions() != null) {
                                            for (Long busId : fieldValue.getValue().getSelectionOptionValue().getOptions()) {
                                                for (CRMFieldOption option : layoutItem.getField().getFieldOptions()) {
                                                    if (option.getiD().equals(busId)) {
                                                        View optionItem = inflater1.inflate(R.layout.customer_details_option_list_item, null);
                                                        TextView optionName = (TextView) optionItem.findViewById(R.id.name);
                                                        optionName.setText(option.getLabel());
                                                        arrayList.add(optionItem);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Values without a selection value, including a null
                                        // value, are shown through the value's toString.
                                        TextView textView = (TextView) inflater1.inflate(R.layout.crm_single_line_text_view, null);
                                        textView.setText(fieldValue.toString());
                                        arrayList.add(textView);
                                    }
                                    for (View view : (ArrayList<View>) arrayList)
                                        valueContainer.addView(view);
                                    break;
                                }
                            }
                            // Field types not listed here add nothing to valueContainer, so such a
                            // row shows only its label.
                            switch (layoutItem.getField().getFieldType()) {
                                case SINGLE_LINE:
                                    child = inflater1.inflate(R.layout.crm_single_line_text, null);
                                    EditText fieldText = (EditText) child.findViewById(R.id.text_value);
                                    fieldText.setMaxLines(1);
                                    fieldText.setText(fieldValue.toString());
                                    // EMAIL calls getAdditionalInfo() without a null check, so it
                                    // must be set for that type. A length of
                                    // 50 caps input at 50 characters, and longer pasted text is
                                    // cut to fit.
                                    if (layoutItem.getField().getAdditionalInfo() != null && layoutItem.getField().getAdditionalInfo().getLength() != null)
                                        fieldText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(layoutItem.getField().getAdditionalInfo().getLength())});
                                    // The error is shown only if the loaded text is blank. The
                                    // done state is refreshed here, though it has no effect while
                                    // doneItem is still null.
                                    if (layoutItem.getField().isRequired()) {
                                        if (fieldText.getText().toString().trim().length() == 0)
                                            fieldText.setError("This Field is Required");
                                        this.adapter.fragment.updateDoneButton();
                                    }
                                    // The watcher is added after setText, so loading the stored
                                    // text does not reach it.
                                    fieldText.addTextChangedListener(new FieldTextWatcher(this.adapter, fieldValue, layoutItem, fieldText));
                                    valueContainer.addView(child);
                                    break;
                                case ADDRESS:
                                    View layout;
                                    // A value without an address object gets an empty one, so the
                                    // listeners and watchers below have one to write into.
                                    if (fieldValue.getValue() == null)
                                        fieldValue.setValue(new CRMValue());
                                    if (fieldValue.getValue().getAddressValue() == null)
                                        fieldValue.getValue().setAddress(null);
                                    CRMValue.AddressValue addressValue = fieldValue.getValue().getAddressValue();
                                    child = inflater1.inflate(R.layout.crm_address_item, null);
                                    layout = child.findViewById(R.id.state_layout);
                                    // items is read right after construction and searched for the
                                    // stored country.
                                    CountryCarrierAdapter countryCarrierAdapter = new CountryCarrierAdapter(this.adapter.fragment.getActivity(), 1);
                                    ArrayList address1 = countryCarrierAdapter.items;
                                    Spinner stateSpinner = child.findViewById(R.id.address_state_list);
                                    final Spinner countrySpinner = child.findViewById(R.id.address_country_list);
                                    countrySpinner.setAdapter(countryCarrierAdapter);
                                    // Linear search by country ID. If the stored ID is not in the
                                    // list, j ends equal to the size and falls back to 0, the
                                    // first entry. With no stored country, the adapter's own
                                    // indexOfSelectedCountry is used.
                                    if (addressValue != null && addressValue.getValue() != null && addressValue.getValue().getCountry() != null) {
                                        long id = addressValue.getValue().getCountry().getID();
                                        int j;
                                        for (j = 0; j < address1.size(); j++) {
                                            if (((Country) address1.get(j)).iD == id) {
                                                break;
                                            }
                                        }
                                        if (j >= address1.size())
                                            j = 0;
                                        countrySpinner.setSelection(j);
                                    } else {
                                        countrySpinner.setSelection(countryCarrierAdapter.indexOfSelectedCountry());
                                    }
                                    // The country listener is given the state layout and state
                                    // spinner as well as the address value, so both are in reach
                                    // when the country changes.
                                    countrySpinner.setOnItemSelectedListener(new AddressCountrySelectedListener(this.adapter, addressValue, countryCarrierAdapter, countrySpinner, layout, stateSpinner));
                                    stateSpinner.setOnItemSelectedListener(new StateSelectedListener(addressValue, stateSpinner));
                                    EditText street1 = child.findViewById(R.id.address1);
                                    EditText street2 = child.findViewById(R.id.address2);
                                    EditText city = child.findViewById(R.id.address_city);
                                    EditText zip = child.findViewById(R.id.address_zip);
                                    // A missing Address is filled with an empty one so the
                                    // watchers below have an object to write to.
                                    if (addressValue.getValue() == null)
                                        addressValue.setValue(new Address(null, null, null, null, null, null));
                                    // All four texts are loaded before their watchers are
                                    // attached, so loading does not trigger them.
                                    street1.setText(addressValue.getValue().getStreet1());
                                    street2.setText(addressValue.getValue().getStreet2());
                                    city.setText(addressValue.getValue().getCity());
                                    zip.setText(addressValue.getValue().getZip());
                                    street1.addTextChangedListener(new AddressStreet1Watcher(addressValue));
                                    street2.addTextChangedListener(new AddressStreet2Watcher(addressValue));
                                    city.addTextChangedListener(new AddressCityWatcher(addressValue));
                                    zip.addTextChangedListener(new AddressZipWatcher(addressValue));
                                    valueContainer.addView(child);
                                    break;
                                case EMAIL:
                                    child = inflater1.inflate(R.layout.crm_single_line_text, null);
                                    fieldText = (EditText) child.findViewById(R.id.text_value);
                                    fieldText.setText(fieldValue.toString());
                                    // Unlike SINGLE_LINE, this type flags a blank value at load
                                    // without calling updateDoneButton.
                                    if (layoutItem.getField().isRequired() &&
                                            fieldText.getText().toString().trim().length() == 0)
                                        fieldText.setError("This Field is Required");
                                    // The text class with the email-address input variation is set
                                    // after the stored text is loaded.
                                    fieldText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                    if (layoutItem.getField().getAdditionalInfo().getLength() != null)
                                        fieldText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(layoutItem.getField().getAdditionalInfo().getLength())});
                                    // This constructor overload takes the EditText before the
                                    // layout item, the reverse of the SINGLE_LINE call.
                                    fieldText.addTextChangedListener(new FieldTextWatcher(this.adapter, fieldValue, fieldText, layoutItem));
                                    valueContainer.addView(child);
                                    break;
                                case NUMBER:
                                    child = inflater1.inflate(R.layout.crm_single_line_text, null);
                                    fieldText = (EditText) child.findViewById(R.id.text_value);
                                    // Only a decimal value is loaded. Any other kind of stored
                                    // value leaves the box empty.
                                    if (fieldValue.getValue() != null && fieldValue.getValue().getDecimalValue() != null)
                                        fieldText.setText(fieldValue.getValue().getDecimalValue().getValue().toString());
                                    if (layoutItem.getField().getAdditionalInfo() != null) {
                                        Integer length = layoutItem.getField().getAdditionalInfo().getLength();
                                        Integer places = layoutItem.getField().getAdditionalInfo().getDecimalPlaces();
                                        PatternInputFilter filter = new PatternInputFilter();
                                        // Example: length 5 and 2 places give
                                        // ^\d{1,5}(\.\d{0,2})?$, which matches 12345.67 and 3. but
                                        // not 123456 or .5. A null length or null places leaves
                                        // that bound open, as \d{1,} or \d{0,}. setFilters
                                        // replaces any filter already on the box.
                                        filter.pattern = Pattern.compile("^\\d{1," + (length != null ? length : "") + "}(\\.\\d{0,"
                                                + (places != null ? places : "") + "})?$");
                                        fieldText.setFilters(new InputFilter[]{filter});
                                    }
                                    fieldText.addTextChangedListener(new PhoneTextWatcher(this.adapter, fieldValue));
                                    valueContainer.addView(child);
                                    break;
                                case MULTI_LINE:
                                    child = inflater1.inflate(R.layout.crm_large_text_view, null);
                                    // The value text, the disclosure view and the name label all
                                    // share one listener, so tapping any of them does the same
                                    // thing.
                                    FieldClickListener listener = new FieldClickListener(this.adapter, fieldValue, layoutItem, 1);
                                    TextView fieldValueView = (TextView) child.findViewById(R.id.value);
                                    fieldValueView.setOnClickListener(listener);
                                    fieldValueView.setText(fieldValue.toString());
                                    // The row shows at most three lines of the stored text.
                                    fieldValueView.setMaxLines(3);
                                    child.findViewById(R.id.disclosure).setOnClickListener(listener);
                                    name.setOnClickListener(listener);
                                    valueContainer.addView(child);
                                    break;
                                case DATE:
                                    layoutItem.getField().canUserEdit();
                                    child = inflater1.inflate(R.layout.crm_large_text_view, null);
                                    // Same wiring as MULTI_LINE with a different mode number, but
                                    // the whole value container is clickable too, and the text is
                                    // held to one line.
                                    listener = new FieldClickListener(this.adapter, fieldValue, layoutItem, 0);
                                    fieldValueView = (TextView) child.findViewById(R.id.value);
                                    fieldValueView.setOnClickListener(listener);
                                    fieldValueView.setText(fieldValue.toString());
                                    fieldValueView.setMaxLines(1);
                                    child.findViewById(R.id.disclosure).setOnClickListener(listener);
                                    name.setOnClickListener(listener);
                                    valueContainer.setOnClickListener(listener);
                                    valueContainer.addView(child);
                                    break;
                                case PHONE:
                                    child = inflater1.inflate(R.layout.crm_phone_item, null);
                                    // Extra controls appear only for standard fields. A mobile
                                    // phone gets a carrier spinner when enhanced SMS is off, and a
                                    // work phone gets an extension box. A mobile phone with
                                    // enhanced SMS on falls to the work-phone test, fails it, and
                                    // gets neither.
                                    if (layoutItem.getField().getStandardFieldType() != null)
                                        if (!FeatureSettings.getLocationFeatureSettings().getUseEnhancedSms() && CRMField.StandardFieldType.MOBILE_PHONE.equals(layoutItem.getField().getStandardFieldType())) {
                                            layout = child.findViewById(R.id.carrier_layout);
                                            Spinner carrierSpinner = child.findViewById(R.id.mobile_carrier_list);
                                            CountryCarrierAdapter countryCarrierAdapter1 = new CountryCarrierAdapter(this.adapter.fragment.getActivity(), 0);
                                            carrierSpinner.setAdapter(countryCarrierAdapter1);
                                            if (fieldValue.getValue() != null && fieldValue.getValue().getPhoneExtendedValue() != null && fieldValue.getValue().getPhoneExtendedValue().getCarrierID() != null) {
                                                // The spinner position comes from the adapter's
                                                // lookup of the stored carrier ID. Without one, the
                                                // spinner keeps its default position.
                                                int i1 = countryCarrierAdapter1.indexOfCarrierId(fieldValue.getValue().getPhoneExtendedValue().getCarrierID().longValue());
                                                carrierSpinner.setSelection(i1);
                                            }
                                            carrierSpinner.setOnItemSelectedListener(new CarrierSelectedListener(fieldValue, countryCarrierAdapter1));
                                            layout.setVisibility(View.VISIBLE);
                                        } else if (CRMField.StandardFieldType.WORK_PHONE.equals(layoutItem.getField().getStandardFieldType())) {
                                            layout = child.findViewById(R.id.extension_layout);
                                            EditText text = layout.findViewById(R.id.phone_extension);
                                            if (fieldValue.getValue() != null && fieldValue.getValue().getPhoneExtendedValue() != null)
                                                text.setText(fieldValue.getValue().getPhoneExtendedValue().getExtension());
                                            text.addTextChangedListener(new PhoneExtensionWatcher(fieldValue));
                                            layout.setVisibility(View.VISIBLE);
                                        }
                                    EditText fieldValueText = (EditText) child.findViewById(R.id.mobile_phone);
                                    // The mask format comes from the location's own country, not
                                    // the customer's. The location address, its country and the
                                    // looked-up Country are all dereferenced without checks.
                                    Country countryModel = Country.findCountryByID(LocationSettings.getSettings().getAddress().getCountry().getID());
                                    String format = countryModel.phoneFormat;
                                    // An extended phone value is preferred over a plain phone
                                    // value. In either case the stored number is shown through
                                    // applyPhoneMask with the location's format.
                                    if (fieldValue.getValue() != null)
                                        if (fieldValue.getValue().getPhoneExtendedValue() != null && fieldValue.getValue().getPhoneExtendedValue().getValue() != null) {
                                            fieldValueText.setText(FieldUtils.applyPhoneMask(format, fieldValue.getValue().getPhoneExtendedValue().getValue().getNumber()));
                                        } else if (fieldValue.getValue().getPhoneValue() != null && fieldValue.getValue().getPhoneValue().getValue() != null) {
                                            fieldValueText.setText(FieldUtils.applyPhoneMask(format, fieldValue.getValue().getPhoneValue().getValue().getNumber()));
                                        }
                                    // Added after the masked text is set, so the initial fill is
                                    // not seen by the watcher.
                                    fieldValueText.addTextChangedListener(new PhoneFormatWatcher(fieldValue, format));
                                    valueContainer.addView(child);
                                    break;
                                case SINGLE_OPTION:
                                    child = inflater1.inflate(R.layout.crm_large_text_view, null);
                                    FieldClickListener fieldClickListener = new FieldClickListener(this.adapter, fieldValue, layoutItem, 2);
                                    TextView value1 = child.findViewById(R.id.value);
                                    value1.setOnClickListener(fieldClickListener);
                                    // With nothing stored, the row says None Selected, and
                                    // required fields also show the required marker.
                                    if (fieldValue.getValue() == null || fieldValue.getValue().getSelectionOptionValue() == null) {
                                        if (layoutItem.getField().isRequired())
                                            required.setVisibility(View.VISIBLE);
                                        value1.setText("None Selected");
                                    } else if (fieldValue.getValue().getSelectionOptionValue().getOption() != null) {
                                        // The text becomes the label of the first option whose ID
                                        // equals the stored option. With no match, or with only a
                                        // multi-option list stored, the text is left as the layout
                                        // provides it.
                                        Iterator<CRMFieldOption> iterator = layoutItem.getField().getFieldOptions().iterator();
                                        while (iterator.hasNext()) {
                                            CRMFieldOption option = iterator.next();
                                            Long id = option.getiD();
                                            if (id.equals(fieldValue.getValue().getSelectionOptionValue().getOption())) {
                                                value1.setText(option.getLabel());
                                                break;
                                            }
                                        }
                                    }
                                    value1.setMaxLines(3);
                                    child.findViewById(R.id.disclosure).setOnClickListener(fieldClickListener);
                                    name.setOnClickListener(fieldClickListener);
                                    valueContainer.addView(child);
                                    break;
                                case MULTI_SELECT_OPTION:
                                    // As in SINGLE_OPTION, a missing value or selection value is
                                    // treated as nothing selected.
                                    if (fieldValue.getValue() != null && fieldValue.getValue().getSelectionOptionValue() != null && fieldValue.getValue().getSelectionOptionValue().getOptions() != null) {
                                        // One list item per stored ID goes straight into
                                        // valueContainer, with no wrapping child view. Unknown IDs
                                        // are skipped.
                                        for (Long busId : fieldValue.getValue().getSelectionOptionValue().getOptions()) {
                                            for (CRMFieldOption option : layoutItem.getField().getFieldOptions()) {
                                                if (option.getiD().equals(busId)) {
                                                    View optionItem = inflater1.inflate(R.layout.customer_details_option_list_item, null);
                                                    TextView optionName = (TextView) optionItem.findViewById(R.id.name);
                                                    optionName.setText(option.getLabel());
                                                    valueContainer.addView(optionItem);
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        if (layoutItem.getField().isRequired())
                                            required.setVisibility(View.VISIBLE);
                                        // An empty text view stands in as the value so the row
                                        // still has something to tap.
                                        TextView indx = (TextView) inflater1.inflate(R.layout.crm_single_line_text_view, null);
                                        valueContainer.addView(indx);
                                    }
                                    // Tapping the container or the name opens this field's editor;
                                    // there is no separate disclosure view in this case.
                                    FieldClickListener fieldClickListener1 = new FieldClickListener(this.adapter, fieldValue, layoutItem, 3);
                                    valueContainer.setOnClickListener(fieldClickListener1);
                                    name.setOnClickListener(fieldClickListener1);
                                    break;
                                case EMPLOYEE_LOOK_UP:
                                    child = inflater1.inflate(R.layout.crm_large_text_view, null);
                                    FieldClickListener fieldClickListener2 = new FieldClickListener(this.adapter, fieldValue, layoutItem, 4);
                                    TextView value2 = child.findViewById(R.id.value);
                                    value2.setOnClickListener(fieldClickListener2);
                                    if (fieldValue.getValue() != null && fieldValue.getValue().getIntValue() != null && fieldValue.getValue().getIntValue().getValue() != null) {
                                        // A stored display name is shown as is. Otherwise the
                                        // employee is looked up locally by the int ID, and if no
                                        // employee is found the text stays empty.
                                        if (fieldValue.getValue().getCustomerName() == null) {
                                            Employee employee = Employee.getAllEmplyeeByID(fieldValue.getValue().getIntValue().getValue().intValue());
                                            if (employee != null)
                                                value2.setText(employee.getDisplayName());
                                        } else {
                                            value2.setText(fieldValue.getValue().getCustomerName());
                                        }
                                    } else {
                                        value2.setText("None Selected");
                                    }
                                    value2.setMaxLines(1);
                                    child.findViewById(R.id.disclosure).setOnClickListener(fieldClickListener2);
                                    name.setOnClickListener(fieldClickListener2);
                                    valueContainer.setOnClickListener(fieldClickListener2);
                                    valueContainer.addView(child);
                                    break;
                                case CUSTOMER_LOOK_UP:
                                    child = inflater1.inflate(R.layout.crm_large_text_view, null);
                                    FieldClickListener fieldClickListener3 = new FieldClickListener(this.adapter, fieldValue, layoutItem, 5);
                                    TextView fieldValueView1 = child.findViewById(R.id.value);
                                    fieldValueView1.setOnClickListener(fieldClickListener3);
                                    if (fieldValue.getValue() != null && fieldValue.getValue().getIntValue() != null && fieldValue.getValue().getIntValue().getValue() != null) {
                                        if (fieldValue.getValue().getCustomerName() == null) {
                                            // Without a stored name, the customer is fetched by ID
                                            // through the API, and the callback is given the text
                                            // view to fill once the reply arrives. Until then the
                                            // text is empty.
                                            BookerApi.findCustomerPartial(this.adapter, new Long(fieldValue.getValue().getIntValue().getValue().longValue()), new CustomerNameCallback(this.adapter, fieldValue, fieldValueView1));
                                        } else {
                                            fieldValueView1.setText(fieldValue.getValue().getCustomerName());
                                        }
                                    } else {
                                        fieldValueView1.setText("None Selected");
                                    }
                                    fieldValueView1.setMaxLines(1);
                                    child.findViewById(R.id.disclosure).setOnClickListener(fieldClickListener3);
                                    name.setOnClickListener(fieldClickListener3);
                                    valueContainer.setOnClickListener(fieldClickListener3);
                                    valueContainer.addView(child);
                                    break;
                                case CHECK_BOX:
                                    // The label moves inside the switch row, and the list item's
                                    // own name and name layout are hidden so the label is not
                                    // shown twice.
                                    child = inflater1.inflate(R.layout.crm_boolean_item, null);
                                    TextView tv = child.findViewById(R.id.name);
                                    tv.setText(layoutItem.getLabel());
                                    SwitchCompat switc = child.findViewById(R.id.boolean_switch);
                                    switc.setChecked(fieldValue.getValue().getBoolValue().getValue());
                                    switc.setOnCheckedChangeListener(new BooleanSwitchListener(fieldValue));
                                    name.setVisibility(View.GONE);
                                    nameLayout.setVisibility(View.GONE);
                                    valueContainer.addView(child);
                                    break;
                            }
                        }
                    }
                }
            }
            // Every item is added, header or field, including field rows that matched no value.
            parent.addView(itemView);
        }
        // Runs once all rows exist. On first creation doneItem is still null, so this only matters
        // when the view is built again after an earlier onResume.
        updateDoneButton();
        View view = this.rootView;
        TraceMachine.exitMethod();
        return view;
    }

    @Override
    public final void onDestroyView() {
        // The options menu is turned off, and the done state is recomputed on the item kept from
        // onResume.
        super.onDestroyView();
        setHasOptionsMenu(false);
        updateDoneButton();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item triggers a save attempt. Values go back to the host and the details
        // are refreshed only if every required field passes and a host exists. For example, a
        // required email of a@ blocks the save, but the call still falls through to the
        // superclass.
        if (areRequiredFieldsValid() &&
                this.host != null) {
            this.host.setFieldValues2(this.fieldValues);
            this.host.refreshDetails();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The activity must have a Toolbar with this ID. Its menu is cleared, so items that other
        // screens put there are removed while this form is shown.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        menu.clear();
        MenuInflater menuInflater = new MenuInflater(getContext());
        menuInflater.inflate(R.menu.oneitem, menu);
        // The first item of the inflated menu serves as the done button. Its enabled state stays
        // as inflated until updateDoneButton next runs.
        this.doneItem = menu.getItem(0);
        this.doneItem.setTitle(getString(R.string.done));
        // Toolbar clicks go to a MenuItemClickListener built with this fragment and the number 7.
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this, 7));
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Does nothing until onResume has set doneItem.
     */
    public final void updateDoneButton() {
        if (this.doneItem != null)
            this.doneItem.setEnabled(areRequiredFieldsValid());
    }

    public final boolean areRequiredFieldsValid() {
        for (CRMFieldValue fieldValue : (ArrayList<CRMFieldValue>) this.fieldValues) {
            for (CRMPageLayoutItem pageLayoutItem : this.pageLayout.getItems()) {
                String pageLayoutItemId = pageLayoutItem.getFieldID();
                if (fieldValue.getKey().equals(pageLayoutItemId) &&
                        pageLayoutItem.getField().isRequired()) {
                    if (fieldValue.getValue() == null) {
                        return false;
                    }
                    switch (pageLayoutItem.getField().getFieldType()) {
                        case SINGLE_LINE:
                            if (fieldValue.toString() == null || fieldValue.toString().trim().length() == 0) {
                                return false;
                            }
                            break;
                        case ADDRESS:
                            if (fieldValue.getValue().getAddressValue() == null || fieldValue.getValue().getAddressValue().getValue() == null) {
                                return false;
                            }
                            break;
                        case EMAIL:
                            if (!Patterns.EMAIL_ADDRESS.matcher(fieldValue.toString()).matches()) {
                                return false;
                            }
                            break;
                    }
                }
            }
        }
        return true;
    }
}
