/*
 * Shows one customer's CRM fields as a read-only list. In onCreateView it takes the page layout
 * and the field values from its host, keeps the values and layout items the current user may see
 * (admins see every field, others only those whose field allows viewing), and inflates one row per
 * kept item straight into a LinearLayout. Items of type ID 3 become header rows. Other items show
 * their matching value as plain text, selected option labels, a looked-up customer or employee
 * name, or a phone number with its carrier. onResume puts a single "Edit" item on the activity's
 * toolbar, and selecting the first menu item asks the host to open the edit page.
 */
package com.elterix.android.customer.Details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.CustomerResult;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.MobileCarrier;
import com.elterix.android.bookerobject.User;
import com.elterix.android.bookerobject.crm.CRMField;
import com.elterix.android.bookerobject.crm.CRMFieldOption;
import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMPageLayout;
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem;
import com.elterix.android.calendar.drawer.customer.MultiLineValueClickListener;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

import listeners.MenuItemClickListener;

/**
 * A fragment for viewing information about one customer
 */
@SuppressLint("ResourceAsColor")
public class ProfileDetailsFragment extends Fragment implements OnBackPressListener {
	/**
	 * Inflated in onCreateView and returned as the fragment's view. Every other view reference
	 * here is found inside it.
	 */
	public View rootView;
	public View loadingView;
	public CRMPageLayout pageLayout;
	public CRMPageLayoutAdapter itemAdapter;

	//The customer fields that we want to view on this page
	public ArrayList<CRMFieldValue> visibleFieldValues;
	public ArrayList<CRMPageLayoutItem> visibleItems;

	/**
	 * Rows are added straight into this layout in visibleItems order, so its children match that
	 * list one to one.
	 */
	public LinearLayout valueList; //the linear layout that will hold the values

	/**
	 * Supplies the layout, the field values, back handling and page changes. If it is still null
	 * when onCreateView runs, it is taken from the parent fragment by a cast. The parent must then
	 * implement ProfileDetailsEditCallbacks or the cast throws.
	 */
	public ProfileDetailsEditCallbacks pageHost;


	@Override
	public final boolean OnBackPressed(){
		// With no host, false is returned so the caller falls back to its own back handling.
		if( pageHost != null ) {
			return pageHost.handleBackPress();
		}

		return false;
	}

	@Override
	public final void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
	}


	@Override
	public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		rootView = inflater.inflate(R.layout.customer_detailsummary, container, false);
		loadingView = rootView.findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);

		valueList = (LinearLayout)rootView.findViewById( R.id.customer_field_value_list );

		//Get the page host from the parent
		if( pageHost == null )
			pageHost = (ProfileDetailsEditCallbacks)getParentFragment();

		visibleFieldValues = new ArrayList<>();

		//Keep only the field values that are displayed by the page layout
		pageLayout = pageHost.getPageLayout();
		// The layout is sorted before its items are read, so both visibleItems and the rows follow
		// the sorted order.
		pageLayout.sortLayout();
		ArrayList<CRMFieldValue> allValues = pageHost.getFieldValues();
		// Each value is kept only if some layout item has the same field ID. The break after the
		// first match means a value is added at most once even when several items share a field
		// ID.
		for( CRMFieldValue fieldValue : allValues ) {

			ArrayList<CRMPageLayoutItem> layouts = pageLayout.getItems();

			for( CRMPageLayoutItem item : layouts ) {
				if( fieldValue.getKey().equals(item.getFieldID()) ) {

					// Admins skip the per-field check. Other users need the matching item's field
					// to allow viewing.
					if (User.getCurrentUser().isAnyAdmin()) {
						visibleFieldValues.add(fieldValue);
					}
					else { //if the user isn't an admin, then we need to check if they can view the field
						if (item.getField().canUserView()) {
							visibleFieldValues.add(fieldValue);
						}
					}

					break;
				}

			}
		}

		//Initialize what items we will show
		visibleItems = new ArrayList<>();
		ArrayList<CRMFieldValue> fields = new ArrayList<>();
		for( CRMPageLayoutItem item : pageLayout.getItems() ) {
			// Type ID 3 items are always kept because they are never checked against a field's
			// view permission.
			if( item.getPageLayoutItemType().getID() == 3L ) {
				visibleItems.add(item);
			}
			else {
				if( User.getCurrentUser().isAnyAdmin() ) {
					visibleItems.add(item);
				}
				else {
					if( item.getField().canUserView() )
						visibleItems.add(item);
				}
			}
		}

		//Now that we know what items we will show, we can stop loading
		loadingView.setVisibility(View.GONE);

		//Add the items to the list
		itemAdapter = new CRMPageLayoutAdapter(this);
		// itemAdapter.fragment is this fragment, so the bound is the size of visibleItems, or zero
		// when that list is null.
		for( int i = 0; i < (itemAdapter.fragment.visibleItems != null ? itemAdapter.fragment.visibleItems.size() : 0); i++ ) {
			CRMPageLayoutAdapter adapter = itemAdapter;
			ProfileDetailsFragment fragment = adapter.fragment;
			CRMPageLayoutItem item = fragment.visibleItems.get(i);
			LayoutInflater layoutInflater = adapter.inflater;
			View view;
			if( item.getPageLayoutItemType().getID() == 3L ) { //a separator with a header
				// Inflated with no parent. The view gets its parent only when it is added to
				// valueList at the end of the loop.
				view = layoutInflater.inflate(R.layout.crm_pagelayout_separator, null);
				((TextView)view.findViewById(R.id.header)).setText(item.getLabel());
			}
			else {
				view = layoutInflater.inflate(R.layout.customer_details_list_item, null);
				final FieldViewHolder holder = new FieldViewHolder();
				holder.nameText = (TextView)view.findViewById(R.id.name);
				holder.valueText = (TextView)view.findViewById(R.id.value);
				holder.emailButton = view.findViewById(R.id.can_email);
				holder.callButton = view.findViewById(R.id.call);
				holder.messageButton = view.findViewById(R.id.can_message);
				holder.optionsContainer = (LinearLayout)view.findViewById(R.id.options_container);
				holder.valueContainer = view.findViewById(R.id.value_container);
				holder.disclosure = view.findViewById(R.id.disclosure);
				holder.itemSeparator = view.findViewById(R.id.item_separator);

				//Hide the separator line when the next item is a separator
				int next = i + 1;
				// For items [field A, header B], A's bottom line is hidden so no line sits
				// directly above B's header. The last item keeps its line because next is not
				// below the size.
				boolean nextIsSeparator = next < (fragment.visibleItems != null ? fragment.visibleItems.size() : 0)
						&& fragment.visibleItems.get(next).getPageLayoutItemType().getID() == 3L;
				holder.itemSeparator.setVisibility(nextIsSeparator ? View.GONE : View.VISIBLE);
				// Each row starts from these defaults, so every value branch below only changes
				// what differs. If no value matches, the row shows its label with an empty value.
				holder.valueContainer.setVisibility(View.VISIBLE);
				holder.optionsContainer.setVisibility(View.GONE);
				holder.disclosure.setVisibility(View.GONE);
				holder.optionsContainer.removeAllViews();
				holder.valueText.setOnClickListener(null);
				holder.valueText.setText(null);
				holder.nameText.setText(item.getLabel());

				if( fragment.visibleFieldValues != null ) {
					for( final CRMFieldValue fieldValue : fragment.visibleFieldValues ) {
						if( fieldValue == null || !fieldValue.getKey().equals(item.getFieldID()) )
							continue;

						// Each contact button is shown only when the value supports that action. A
						// listener is attached even when the button is hidden.
						holder.callButton.setVisibility(fieldValue.canCall() ? View.VISIBLE : View.GONE);
						holder.callButton.setOnClickListener(new CallClickListener(adapter, fieldValue));
						holder.messageButton.setVisibility(fieldValue.canText() ? View.VISIBLE : View.GONE);
						holder.messageButton.setOnClickListener(new TextMessageClickListener(adapter, fieldValue));
						holder.emailButton.setVisibility(fieldValue.canEmail() ? View.VISIBLE : View.GONE);
						holder.emailButton.setOnClickListener(new EmailClickListener(adapter, fieldValue));

						if( fieldValue.getValue() != null ) {
							if( fieldValue.getValue().getSelectionOptionValue() != null ) {
								if( fieldValue.getValue().getSelectionOptionValue().getOption() != null ) {
									//Single selection: show the label of the chosen option
									for( CRMFieldOption option : item.getField().getFieldOptions() ) {
										// The chosen option ID is matched against the field's
										// options. If no option matches, the value text stays
										// empty.
										if( option.getiD().equals(fieldValue.getValue().getSelectionOptionValue().getOption()) ) {
											holder.valueText.setText(option.getLabel());
											break;
										}
									}
								}
								else if( fieldValue.getValue().getSelectionOptionValue().getOptions() != null ) {
									//Multiple selection: list every chosen option
									for( Long optionID : fieldValue.getValue().getSelectionOptionValue().getOptions() ) {
										// Each chosen ID is turned into one label row. IDs with no
										// matching option are skipped, and then the options
										// container replaces the single value line.
										for( CRMFieldOption option : item.getField().getFieldOptions() ) {
											if( option.getiD().equals(optionID) ) {
												View optionView = layoutInflater.inflate(R.layout.customer_details_option_list_item, null);
												((TextView)optionView.findViewById(R.id.name)).setText(option.getLabel());
												holder.optionsContainer.addView(optionView);
												break;
											}
										}
									}
									holder.valueContainer.setVisibility(View.GONE);
									holder.optionsContainer.setVisibility(View.VISIBLE);
								}
							}
							else if( item.getField().getFieldType().equals(CRMField.CRMFieldType.CUSTOMER_LOOK_UP) ) {
								// A name already stored on the value is shown directly. Otherwise
								// the customer is fetched by its ID, and on success the name is
								// written back to the value so a later build can use it.
								if( fieldValue.getValue().getCustomerName() == null ) {
									//Load the customer to show their name
									if( fieldValue.getValue().getIntValue() != null ) {
										BookerApi.getCustomer(adapter,
												fieldValue.getValue().getIntValue().getValue().longValue(),
												new ApiResultCallback<CustomerResult>() {
													@Override
													public void handleResponse( CustomerResult result ) {
														if( result != null && result.getResult() != null ) {
															Customer customer = result.getResult();
															fieldValue.getValue().setCustomerName(customer.getFullName());
															holder.valueText.setText(customer.getFullName());
														}
													}

													// A failed fetch changes nothing, so the row stays
													// blank.
													@Override
													public void handleFailure( VolleyError e ) {}
												});
									}
								}
								else {
									holder.valueText.setText(fieldValue.getValue().getCustomerName());
								}
							}
							else if( item.getField().getFieldType().equals(CRMField.CRMFieldType.EMPLOYEE_LOOK_UP) ) {
								if( fieldValue.getValue().getIntValue() != null ) {
									// The employee is looked up synchronously from the integer ID
									// stored in the value.
									Employee employee = Employee.getAllEmplyeeByID(fieldValue.getValue().getIntValue()
											.getValue().intValue());
									holder.valueText.setText(employee.getFullName());
								}
							}
							else {
								if( fieldValue.getValue() != null && fieldValue.getValue().getPhoneExtendedValue() != null
										&& fieldValue.getValue().getPhoneExtendedValue().getCarrierID() != null ) {
									//Show the phone number with its carrier
									for( MobileCarrier carrier : MobileCarrier.getMobileCarriers() ) {
										// The first carrier whose iD equals the value's carrier ID
										// sets the text. If none matches, the text stays empty.
										Long carrierID = fieldValue.getValue().getPhoneExtendedValue().getCarrierID();
										if( carrierID.equals(carrier.iD) ) {
											// The text is the value's own string, then a new line,
											// then the carrier's short name.
											String text = fieldValue.toString() + "\n" + carrier.getShortName();
											holder.valueText.setText(text);
											break;
										}
									}
								}
								else {
									holder.valueText.setText(fieldValue.toString());
								}

								//Multi line values can be opened to read the whole text
								if( item.getField().getFieldType() != null
										&& item.getField().getFieldType().equals(CRMField.CRMFieldType.MULTI_LINE) ) {
									// For multi-line fields, tapping either the value text or the
									// disclosure opens the same listener.
									holder.disclosure.setVisibility(View.VISIBLE);
									MultiLineValueClickListener longTextListener = new MultiLineValueClickListener(adapter,
											fieldValue, item);
									holder.valueText.setOnClickListener(longTextListener);
									holder.disclosure.setOnClickListener(longTextListener);
								}
							}
						}
						else {
							// A value object with no inner value leaves the row empty.
							holder.valueText.setText(null);
						}
						// Only the first matching value fills the row.
						break;
					}
				}
			}
			valueList.addView(view);
		}

		return rootView;
	}

	@Override
	public final void onResume(){
		super.onResume();

		//Set first item to "Edit"
		Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
		Menu menu = toolbar.getMenu();
		menu.clear();
		MenuInflater inflater = new MenuInflater(getContext());
		inflater.inflate(R.menu.oneitem, menu);
		menu.getItem(0).setTitle(getString(R.string.edit));

		//Add onClickListener for the appropriate item
		toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this, 11));
	}

	@Override
	public final void onDestroyView(){
		super.onDestroyView();

		//Stop the menu from showing
		this.setHasOptionsMenu(false);
		(getActivity()).invalidateOptionsMenu();
	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			// menu_firstitem is the item renamed to Edit in onResume. Selecting it asks the host
			// to show the main edit page.
			case R.id.menu_firstitem: //the edit button
				pageHost.showPage(ProfileDetailsPage.EDIT_MAIN, true);

				return true;
			default: return super.onOptionsItemSelected(item);
		}
	}
}
