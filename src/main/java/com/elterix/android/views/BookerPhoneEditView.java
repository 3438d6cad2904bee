/*
 * A RelativeLayout compound view that inflates a phone-editing form with rows for number, phone
 * type, SMS switch, mobile carrier and country, plus an optional header with Done and Cancel
 * actions. The chosen type, carrier, country, number and SMS flag live in fields. Each setter
 * stores its value, updates its row and calls refresh. refresh decides whether the carrier row
 * shows, then re-sets the number text so the text watcher re-checks validity and turns Done on or
 * off. Row and header clicks hide the keyboard and forward to listeners supplied through the
 * set...Click methods. pushTo copies the result into a Customer, and the same values are saved to
 * and restored from a Bundle.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import app.util.FieldUtils;

import com.elterix.android.api.Responses.GetLocationSettingsResult;
import com.elterix.android.bookerobject.BookerBlob;
import com.elterix.android.bookerobject.Country;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.FeatureSettings;
import com.elterix.android.bookerobject.LocationSettings;
import com.elterix.android.bookerobject.MobileCarrier;
import com.elterix.android.bookerobject.PhoneType;
import com.elterix.bookerandroid.R;

public class BookerPhoneEditView extends RelativeLayout{
	private ViewGroup rootView;
	
	private BookerBarView mHeader;
	private View mHeaderDivider;
	private EditText mPhoneField;
	private BookerBarView mPhoneTypeField;
	private BookerSwitchBarView mSMSField;
	private BookerBarView mCarrierField;
	private BookerBarView mPhoneCountryField;
	
	/**
	 * Index 3 is the divider shown and hidden with the SMS row, and index 4 the one for the
	 * carrier row; indices 0 to 2 are only looked up in init.
	 */
	private View[] dividers = new View[5];
	
	private String more;
	private String selectCarrier;
	private String phoneNumber;
	/**
	 * Read only once, at the end of init, before any setter can run, so at that point it holds
	 * false.
	 */
	private boolean phoneReceiveSMS;
	/**
	 * Gates the Done click handler; its header colour is kept in step by enableDoneButton and
	 * disableDoneButton.
	 */
	private boolean doneButtonEnable;
	/**
	 * Still false when init reads it from the constructor, so the header starts hidden until
	 * showHeader() is called.
	 */
	private boolean showHeader;
	private int lightgray, darkgray, lightblue;
	
	private MobileCarrier phoneCarrier;
	private PhoneType phoneType;
	private Country phoneCountry;
	
	private OnClickListener phoneTypeListener;
	private OnClickListener doneListener;
	private OnClickListener cancelListener;
	private OnClickListener carrierListener;
	private OnClickListener countryListener;
	
	public BookerPhoneEditView(Context context) {
		super(context);
		this.init();
	}
	public BookerPhoneEditView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.init();
	}
	public BookerPhoneEditView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.init();
	}
	
	/**
	 * Returns potential unless it is null or blank, otherwise fallback, and "" if fallback is null
	 * too; for example, ("  ", "Select a Country") gives "Select a Country" and (null, null) gives
	 * "".
	 */
	private String checkString(String potential, String fallback){
		if(potential == null || potential.trim().equalsIgnoreCase("")){
			potential = fallback;
		}
		if(potential == null){
			potential = "";
		}
		
		return potential;
	}
	private void disableDoneButton(){
		doneButtonEnable = false;
		
		if(mHeader != null){
			mHeader.setRightTextColor(darkgray);
		}
	}
	private void enableDoneButton(){
		doneButtonEnable = true;
		
		if(mHeader != null){
			mHeader.setRightTextColor(lightblue);
		}
	}
	/**
	 * Assumes dividers[4] was found whenever the carrier row exists; hideSMS makes the same
	 * assumption for dividers[3].
	 */
	private void hideCarrier(){
		if(mCarrierField != null){
			mCarrierField.setVisibility(View.GONE);
			dividers[4].setVisibility(View.GONE);
		}
	}
	private void hideSMS(){
		if(mSMSField != null){
			mSMSField.setVisibility(View.GONE);
			dividers[3].setVisibility(View.GONE);
		}
	}
	@SuppressLint("ResourceAsColor")
	private void init(){
		if(LayoutInflater.from(this.getContext()) != null){
			LayoutInflater inflater = LayoutInflater.from(this.getContext());
			more = this.getResources().getString(R.string.More);
			selectCarrier = this.getResources().getString(R.string.phone_carrier_select);
			
			lightgray = this.getResources().getColor(R.color.booker_light_gray_advance);
			darkgray = this.getResources().getColor(R.color.booker_dark_gray);
			lightblue = this.getResources().getColor(R.color.booker_blue);
			
			// With attachToRoot true, inflate returns this view itself, so the lookups below
			// search this layout's new children.
			rootView = (ViewGroup)inflater.inflate(R.layout.customer_edit_phone, this, true);
			mHeader = rootView.findViewById(R.id.booker_header);
			mHeaderDivider = rootView.findViewById(R.id.booker_headerDivider);
			mPhoneField = rootView.findViewById(R.id.customer_edit_phoneField);
			mPhoneTypeField = rootView.findViewById(R.id.customer_edit_phoneTypeField);
			mSMSField = rootView.findViewById(R.id.customer_edit_phoneSMSField);
			mCarrierField = rootView.findViewById(R.id.customer_edit_phoneCarrierField);
			mPhoneCountryField = rootView.findViewById(R.id.customer_edit_phoneCountryField);
			dividers[0] = rootView.findViewById(R.id.customer_edit_phone_dividerZero);
			dividers[1] = rootView.findViewById(R.id.customer_edit_phone_dividerOne);
			dividers[2] = rootView.findViewById(R.id.customer_edit_phone_dividerTwo);
			dividers[3] = rootView.findViewById(R.id.customer_edit_phone_dividerThree);
			dividers[4] = rootView.findViewById(R.id.customer_edit_phone_dividerFour);
			
			if(mPhoneField != null){
				mPhoneField.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable editable) {
						// number starts as the digits only and is replaced by the masked text when
						// a mask is applied; the later checks use whichever it ends up as.
						String number = FieldUtils.digitsOnly(editable.toString());
						if (editable.length() > 0 && phoneCountry != null) {
							// phoneCountry is read only for non-empty text, and masking needs a country.
							String phoneFormat = phoneCountry.phoneFormat;
							if (!FieldUtils.matchesPhoneMask(phoneFormat, editable.toString())) {
								number = FieldUtils.applyPhoneMask(phoneFormat, editable.toString());
								// Replacing the Editable calls this watcher again with the masked
								// text.
								editable.replace(0, editable.length(), number);
							}
						}

						// False only when the text is non-empty but number is empty, for example
						// "abc" with no country, which gives digits "" and length 3; empty text
						// passes here and is judged by the length check below.
						boolean isNumberOfDigitsValid = number.length() > 0 || editable.length() == 0;

						if (!isNumberOfDigitsValid) {
							disableDoneButton();
						} else if (phoneType != null && PhoneType.isMobilePhoneType(phoneType) && isSMSChecked()) {
							boolean isCarrierValid = FeatureSettings.getLocationFeatureSettings().getUseEnhancedSms();
							if (!isCarrierValid) {
								isCarrierValid = phoneCarrier != null && phoneCarrier.iD >= 0;
							}

							if (isCarrierValid && FieldUtils.isPhoneLengthValid(phoneCountry, number)) {
								enableDoneButton();
							} else {
								disableDoneButton();
							}
						} else {
							// Unlike the SMS branch, this checks the whole field text, not the
							// digits-only or masked number.
							String phoneText = mPhoneField.getText().toString();
							boolean isPhoneLengthValid = FieldUtils.isPhoneLengthValid(phoneCountry, phoneText);
							if (isPhoneLengthValid) {
								enableDoneButton();
							} else {
								disableDoneButton();
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						// nothing to do here
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// nothing to do here
					}
				});
				mPhoneField.requestFocus();
			}
			if(mPhoneTypeField != null){
				mPhoneTypeField.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(phoneTypeListener != null){
							// The keyboard is dismissed before forwarding, and the click does
							// nothing while no listener is set; the carrier, country and header
							// handlers below follow the same pattern.
							FieldUtils.hideKeyboard(getContext(), getFocusedChild());
							phoneTypeListener.onClick(v);
						}
					}
				});
			}
			if(mPhoneCountryField != null){
				mPhoneCountryField.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(countryListener != null){
							FieldUtils.hideKeyboard(getContext(), getFocusedChild());
							countryListener.onClick(v);
						}
					}
				});
			}
			if(mSMSField != null){
				// The switch starts checked, but setSMSChecked(phoneReceiveSMS) at the end of init
				// then applies false. Any later change runs refresh, which re-validates the
				// number.
				mSMSField.getRightSwitch().setChecked(true);
				mSMSField.getRightSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						refresh();
					}
				});
			}
			if(mCarrierField != null){
				mCarrierField.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(carrierListener != null){
							FieldUtils.hideKeyboard(getContext(), getFocusedChild());
							carrierListener.onClick(v);
						}
					}
				});
			}
			
			if(showHeader){
				showHeader();
			}
			else{ //default
				hideHeader();
			}
			// The layout must contain booker_header, because mHeader is used here without a null
			// check.
			mHeader.setRightTextClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps on Done are ignored while validation has it disabled.
					if(doneListener != null && doneButtonEnable){
						FieldUtils.hideKeyboard(getContext(), getFocusedChild());
						doneListener.onClick(v);
					}
				}
			});
			mHeader.setLeftTextClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(cancelListener != null){
						FieldUtils.hideKeyboard(getContext(), getFocusedChild());
						cancelListener.onClick(v);
					}
				}
			});
			
			// Replays the initial field values through the setters: a null type becomes mobile, a
			// null country is resolved from location settings, and the rows get their labels and
			// visibility.
			setPhoneType(phoneType);
			setPhoneMobileCarrier(phoneCarrier);
			setCountry(phoneCountry);
			setSMSChecked(phoneReceiveSMS);
		}
	}
	private void refresh(){
		// The carrier row shows only when isSMSChecked is true, which needs a mobile type, and
		// enhanced SMS is off; every other case hides it.
		if(mCarrierField != null && dividers[4] != null){
			if(isSMSChecked() && !FeatureSettings.getLocationFeatureSettings().getUseEnhancedSms()){
				mCarrierField.setVisibility(View.VISIBLE);
				dividers[4].setVisibility(View.VISIBLE);
			}
			else{
				mCarrierField.setVisibility(View.GONE);
				dividers[4].setVisibility(View.GONE);
			}
		}
		
		// Writing back the current text fires the text watcher, so Done is re-evaluated after any
		// type, carrier, country or SMS change; it also reapplies the mask and moves the cursor to
		// the end.
		this.setPhoneNumber(this.getPhoneNumber()); //update					
	}
	private void showCarrier(){
		if(mCarrierField != null){
			mCarrierField.setVisibility(View.VISIBLE);
			dividers[4].setVisibility(View.VISIBLE);
		}
		
		// refresh runs last, so it can hide the row again; refresh makes the final visibility
		// decision.
		refresh();
	}
	private void showSMS(){
		if(mSMSField != null){
			mSMSField.setVisibility(View.VISIBLE);
			dividers[3].setVisibility(View.VISIBLE);
		}
	}
	
	private void updateHome(Customer customer, boolean makePrefered){
		if(customer != null && this.getPhoneNumber() != null){
			customer.setHomePhone(this.getPhoneNumber());
			if(makePrefered){
				// The preferred-method blobs use id 1 for home, 2 for mobile and 3 for work.
				customer.setPreferredCommunicationMethod(new BookerBlob("", "Home Phone", 1L));
			}
		}
    }
    private void updateMobile(Customer customer, boolean makePrefered){
		if(customer != null && this.getPhoneNumber() != null){
			customer.setMobilePhone(this.getPhoneNumber());
			// Stores -1 when there is no carrier; getPhoneCarrier already swaps in the id -1
			// lookup when SMS is off.
			customer.setMobilePhoneCarrierID(this.getPhoneCarrier() != null ? this.getPhoneCarrier().iD : -1L);
			customer.setAllowReceiveSMS(isSMSChecked());
			if(makePrefered){
				customer.setPreferredCommunicationMethod(new BookerBlob("", "Mobile Phone", 2L));
			}
		}
    }
    private void updateWork(Customer customer, boolean makePrefered){
		if(customer != null && this.getPhoneNumber() != null){
			customer.setWorkPhone(this.getPhoneNumber());
			if(makePrefered){
				customer.setPreferredCommunicationMethod(new BookerBlob("", "Work Phone", 3L));
			}
		}
    }
    
    /* GETTERS */
	public Country getCountry(){
		return this.phoneCountry;
	}
	public BookerBarView getHeader(){
		return this.mHeader;
	}
    public MobileCarrier getPhoneCarrier(){
		// With SMS off, returns the lookup for id -1 instead of the stored carrier, so a carrier
		// picked earlier is not reported.
		return this.isSMSChecked() ? phoneCarrier : MobileCarrier.findMobileCarrierByID(-1L);
	}
    public String getPhoneNumber(){
    	// Prefers the live field text and falls back to the cached phoneNumber only when the field
    	// is missing.
    	return this.mPhoneField != null && this.mPhoneField.getText() != null ? this.mPhoneField.getText().toString() : this.phoneNumber;
    }
    public PhoneType getPhoneType(){
    	return this.phoneType;
    }
    public SwitchCompat getSMSSwitch(){
		// Requires the SMS row to exist, because mSMSField is not null-checked here.
		return mSMSField.getRightSwitch();
	}

    public boolean isSMSChecked(){
    	// Non-mobile types always report false, whatever the hidden switch shows.
    	if(this.mSMSField != null && this.phoneType != null && PhoneType.isMobilePhoneType(phoneType)){
			return this.mSMSField.getRightSwitch().isChecked();
		}
		else{
			return false;
		}
    }
    
    @Override
	public void onRestoreInstanceState(Parcelable state) {
		// Only a Bundle produced by onSaveInstanceState is unpacked. Each setter calls refresh,
		// and setSMSChecked comes last so the final validation sees the restored switch. The
		// superclass gets the nested "instanceState" back.
		if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            
            this.setPhoneMobileCarrier((MobileCarrier)bundle.getSerializable("PhoneCarrier"));
            this.setPhoneType((PhoneType)bundle.getSerializable("PhoneType"));
            this.setCountry((Country)bundle.getSerializable("PhoneCountry"));
            this.setPhoneNumber(bundle.getString("PhoneNumber"));
            this.setSMSChecked(bundle.getBoolean("PhoneReceiveSMS"));
            
            state = bundle.getParcelable("instanceState");
        }
		super.onRestoreInstanceState(state);
	}
	@Override
	public Parcelable onSaveInstanceState() {
		// The keys here must match those read in onRestoreInstanceState. The carrier saved is
		// getPhoneCarrier's result, so it is the id -1 lookup whenever SMS is off.
		Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putSerializable("PhoneCarrier", this.getPhoneCarrier());
        bundle.putSerializable("PhoneType", this.getPhoneType());
        bundle.putSerializable("PhoneCountry", this.getCountry());
        bundle.putString("PhoneNumber", this.getPhoneNumber());
        bundle.putBoolean("PhoneReceiveSMS", this.isSMSChecked());
        
        return bundle;
	}
	
    /* SETTERS */
    public void setCountry(Country country){
    	this.phoneCountry = country;
    	
    	// A null country falls back to the location settings address, matched by name. This chain
    	// needs settings with an address and country. If findCountryByName finds nothing, the row
    	// shows "Select a Country".
    	if(this.phoneCountry == null){
			GetLocationSettingsResult locationSettings = LocationSettings.getSettings();
			Country resolvedCountry = Country.findCountryByName(locationSettings.getAddress().getCountry().name);
			this.phoneCountry = resolvedCountry;
		}
    	
    	if(this.mPhoneCountryField != null){
    		if (this.phoneCountry != null) {
    			this.mPhoneCountryField.setRightTextNext(this.checkString(this.phoneCountry.name, "Select a Country"));
			} else {
				this.mPhoneCountryField.setRightTextNext(this.checkString(null, "Select a Country"));
			}
    	}
    	
    	refresh();
    }
    public void setCountryClick(OnClickListener listener){
    	this.countryListener = listener;
    }
    public void setHeaderCancelClick(View.OnClickListener listener){
    	this.cancelListener = listener;
    }
    public void setHeaderDoneClick(View.OnClickListener listener){
    	this.doneListener = listener;
    }
    public void setPhoneCarrierClick(OnClickListener listener){
    	this.carrierListener = listener;
    }
	public void setPhoneMobileCarrier(MobileCarrier mobileCarrier){
		this.phoneCarrier = mobileCarrier;
		
		if(this.mCarrierField != null){
			// Only carriers with an id of 0 or more are named; otherwise the row shows the
			// select-carrier prompt.
			String carrier = (mobileCarrier != null && mobileCarrier.iD >= 0) ? mobileCarrier.getShortName() : null;
			this.mCarrierField.setRightTextNext(this.checkString(carrier, this.selectCarrier));
		}
		
		refresh();
	}
	public void setPhoneNumber(String number){
		this.phoneNumber = number;
		
		if(this.mPhoneField != null){
			// null becomes "" only when the field exists; without it, phoneNumber keeps the null.
			if(number == null){
				this.phoneNumber = "";
			}
			// setText fires the text watcher, which can rewrite the text with the mask and updates
			// Done.
			this.mPhoneField.setText(this.phoneNumber);
			this.mPhoneField.setSelection(mPhoneField.length());
		}
	}
	public void setPhoneType(PhoneType phoneType){
		this.phoneType = phoneType;
		
		if(this.phoneType == null){
			// null defaults to mobile, so phoneType is never null after this setter.
			this.phoneType = PhoneType.mobilePhoneType;
		}
		if(mPhoneTypeField != null){
			String type = this.phoneType.getName(this.getContext());
			this.mPhoneTypeField.setRightTextNext(this.checkString(type, ""));
		}
		
		// Non-mobile types hide both SMS and carrier rows. Mobile shows SMS, and shows carrier
		// only without enhanced SMS, though refresh hides it again while the switch is off.
		if(!PhoneType.isMobilePhoneType(this.phoneType)){
			hideSMS();
			hideCarrier();
		}
		else{
			showSMS();
			if(FeatureSettings.getLocationFeatureSettings().getUseEnhancedSms()){
				hideCarrier();
			}
			else{
				showCarrier();
			}
		}
		
		refresh();
	}
	public void setPhoneTypeClick(OnClickListener listener){
		this.phoneTypeListener = listener;
	}
	public void setSMSChecked(boolean checked){
		this.phoneReceiveSMS = checked;
    	
		if(this.mSMSField != null){
			// setChecked calls the change listener, and through it refresh, only when the state
			// actually changes; the explicit refresh below covers the unchanged case.
			this.mSMSField.getRightSwitch().setChecked(checked);
		}
		
		refresh();
	}
    public void showCountry(boolean show){
    	// Requires the country row, which is not null-checked here; unlike the private helpers,
    	// this and showSMS(boolean) leave the dividers alone.
    	this.mPhoneCountryField.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    public void showHeader(){
    	showHeader = true;
    	
		if(mHeaderDivider != null && mHeader != null ){
			mHeader.setVisibility(View.VISIBLE);
			mHeaderDivider.setVisibility(View.VISIBLE);
			// Requests a new layout so the space freed or taken by the header is applied;
			// hideHeader does the same.
			this.invalidate();
			this.requestLayout();
		}
	}
	public void hideHeader(){
		showHeader = false;
		
		if(mHeader != null && mHeaderDivider != null){
			mHeader.setVisibility(View.GONE);
			mHeaderDivider.setVisibility(View.GONE);
			this.invalidate();
			this.requestLayout();
		}
	}
	
    public void pushTo(Customer customer){
    	this.pushTo(customer, false);
    }
    /**
     * Picks the customer field by comparing the type id with the mobile, work and home constants;
     * any other type writes nothing.
     */
    public void pushTo(Customer customer, boolean preferred){
    	if(customer != null && this.getPhoneType() != null){
    		if(this.getPhoneType().iD == PhoneType.mobilePhoneType.iD){
    			this.updateMobile(customer, preferred);
    		}
    		else if(this.getPhoneType().iD == PhoneType.workPhoneType.iD){
    			this.updateWork(customer, preferred);
    		}
    		else if(this.getPhoneType().iD == PhoneType.homePhoneType.iD){
    			this.updateHome(customer, preferred);
    		}
    	}
    }
    /**
     * Needs the SMS row to exist; unlike the private showSMS(), it leaves divider 3 as it is.
     */
    public void showSMS(boolean show){
    	this.mSMSField.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
