/*
 * Builds a new-customer form from the new_customer_simple layout. It has two editable name fields,
 * phone and email bars that only display values and forward taps, and an add button. Values enter
 * through the setters, which store the text, render it into the inflated views and re-run
 * validate(); typing in either name field re-runs validate() through a text watcher. The add
 * button is enabled only when both names are non-empty and a phone or email is stored. Header, bar
 * and button clicks go to listeners registered by the set...Click methods, and the four values
 * survive recreation in a Bundle that wraps the superclass state.
 */
package com.elterix.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterix.bookerandroid.R;

import app.util.FieldUtils;

public class BookerCustomerEditView extends RelativeLayout {
	
	public final static String TAG = "BookerCustomerEditView";
	
	private String TARGET = "BookerCustomerEditView";
			
	// - Typefaces
	private Typeface defaultTypeface;
	private Typeface emptyTypeface;
	
	// - Views
	private ViewGroup rootView;
	private BookerBarView mHeader;
	private View mHeaderDivider;
	private TextView[] mSubHeader = new TextView[2];
	
	// - Fields
	private EditText mFirstNameField;
	private EditText mLastNameField;
	private BookerBarView mPhoneField;
	private BookerBarView mEmailField;
	private Button mAddNewCustomerButton;
	
	// - Data
	private String firstNameText;
	private String lastNameText;
	private String phoneText;
	private String emailText;
	private int darkgray;
	private int lightgray;	
	private String missingEmail;
	private String missingPhone;
	private boolean showHeader;
	private String more;
	
	// - Listeners
	private OnClickListener cancelListener;
	private OnClickListener phoneListener;
	private OnClickListener emailListener;
	private OnClickListener moreListener;
	private OnClickListener buttonListener;

	public BookerCustomerEditView(Context context) {
		super(context);
		init();
	}

	public BookerCustomerEditView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BookerCustomerEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Renders a value followed by the More label for a bar, and uses the missing text instead when
	 * the value is null, empty or only whitespace. The value is colored dark gray and the label
	 * light gray, and the joining space gets no span. For "555-1234" (8 chars) the spans cover 0
	 * to 8 and 9 to the end. It needs missing and more loaded, which init does before any setter
	 * reaches here.
	 */
	private SpannableString getBarVersion(String text, String missing){
		if(text == null || text.trim().equalsIgnoreCase("")){
			text = missing;
		}
		SpannableString retValue = new SpannableString(text + " " + more);
		retValue.setSpan(new ForegroundColorSpan(darkgray), 0 , text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		retValue.setSpan(new ForegroundColorSpan(lightgray), text.length() + 1 , retValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
		return retValue;
	}
	
	/**
	 * Runs from every constructor, so the data fields still hold their defaults here: showHeader
	 * is false and the four texts are null. Resources are read first because getBarVersion and the
	 * setters called at the end depend on them.
	 */
	private void init(){
		// - Initialize the root view
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if(inflater != null){
			
			// - Load values
			darkgray = getResources().getColor(R.color.booker_dark_gray);
			lightgray = getResources().getColor(R.color.booker_light_gray_advance);
			missingEmail = getResources().getString( R.string.newcustomer_info_email_missing );
			missingPhone = getResources().getString( R.string.newcustomer_info_phone_missing );
			more = getResources().getString(R.string.More);
			
			
			// - Inflate the root view
			rootView = (ViewGroup) inflater.inflate(R.layout.new_customer_simple, this, true);
					
			// - Get the header view
			mHeader = (BookerBarView) rootView.findViewById(R.id.booker_header);
			mHeaderDivider = rootView.findViewById(R.id.booker_headerDivider);
			
			mSubHeader[0] = (TextView) rootView.findViewById(R.id.new_customer_simple_dividerOne);
			mFirstNameField = (EditText) rootView.findViewById(R.id.new_customer_simple_fistname);
			mLastNameField = (EditText) rootView.findViewById(R.id.new_customer_simple_lastname);
			mSubHeader[1] = (TextView) rootView.findViewById(R.id.new_customer_simple_dividerTwo);
			mPhoneField = (BookerBarView) rootView.findViewById(R.id.new_customer_simple_phone);
			mEmailField = (BookerBarView) rootView.findViewById(R.id.new_customer_simple_email);
			mAddNewCustomerButton  = (Button) rootView.findViewById(R.id.new_customer_simple_addnewcustomerbutton);
			
		
			
			// - Deal with showing the header
			if(showHeader)showHeader();
			else hideHeader();
			
			// - Header Fragment Clicks. 

			// - More
			mHeader.setRightTextClick(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener fields are read at click time, so the set...Click methods work
					// whether called before or after inflation; with no listener registered the
					// click is ignored.
					if(moreListener != null)moreListener.onClick(v);
				}
			});
			
			// - Cancel
			mHeader.setLeftTextClick(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(cancelListener != null)cancelListener.onClick(v);
				}
			});
			
			
			mPhoneField.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(phoneListener != null)phoneListener.onClick(v);
					
				}
			});
			
			mEmailField.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(emailListener != null)emailListener.onClick(v);
					
				}
			});
			
			mAddNewCustomerButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(buttonListener != null)buttonListener.onClick(v);
					
				}
			});
			
			// - Listeners.
			// - First Name
			mFirstNameField.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Runs on every edit, including the setText calls made by setFirstName, so the
					// button state follows the typed names.
					validate();
				}
			});
			
			// setFilters replaces any filters declared in the layout, so
			// FieldUtils.capitalizeWordsFilter is the only filter on this field.
			mFirstNameField.setFilters(new InputFilter[]{FieldUtils.capitalizeWordsFilter});
					
			
			

			// - Last name
			mLastNameField.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					validate();
				}
			});
			
			mLastNameField.setFilters(new InputFilter[]{FieldUtils.capitalizeWordsFilter});
			
		
			
			
			// - Set values
			setPhone( phoneText );
			// With the texts still null, each setter stores an empty string, so the phone and
			// email bars show their missing text and the name fields are cleared.
			setEmail( emailText );
			setFirstName( firstNameText );
			setLastName(  lastNameText );
			// Both names are empty here, so the button starts disabled.
			validate();
			mFirstNameField.requestFocus();
			
		}
	}
	
	private void validate(){
		if(mFirstNameField != null && mLastNameField != null && mAddNewCustomerButton != null){
			if( (mFirstNameField.getText().length() > 0) && (mLastNameField.getText().length() > 0)){
				if(emailText != null && emailText.length() > 0){
					mAddNewCustomerButton.setEnabled(true);
					return;
				}
				if(phoneText != null && phoneText.length() > 0){
					mAddNewCustomerButton.setEnabled(true);
					return;
				}
			}
			
			mAddNewCustomerButton.setEnabled(false);
		}
	}
	
	public String getEmail(){
		return emailText;
	}
	
	/**
	 * Reads the live field once it exists, so typed edits are returned; firstNameText only holds
	 * what the last setFirstName call passed.
	 */
	public String getFirstName(){
		if(mFirstNameField != null){
			return mFirstNameField.getText().toString();
		}
		return firstNameText;
	}
	
	public BookerBarView getHeader(){
		return mHeader;
	}
	
	public String getLastName(){
		if(mFirstNameField != null){
			return mLastNameField.getText().toString();
		}
		return lastNameText;
	}
	
	public String getPhone(){
		return phoneText;
	}
	
	/**
	 * The flag is set even when the views are absent. GONE frees the header's space, which is why
	 * requestLayout follows.
	 */
	public void hideHeader(){
		showHeader = false;
		if(mHeader != null && mHeaderDivider != null){
			mHeader.setVisibility(View.GONE);
			mHeaderDivider.setVisibility(View.GONE);
			invalidate();
			requestLayout();
		}
	}
	
	/**
	 * Expects the Bundle built by onSaveInstanceState. The four values go through the setters so
	 * the views and button state are refreshed, and the wrapped superclass state is unwrapped
	 * before being passed on; any other Parcelable goes to the superclass unchanged.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// - Extract Fragment Data
		if(state instanceof Bundle){
			Bundle b = (Bundle) state;
			
			setFirstName( b.getString("FirstName") );
			setLastName( b.getString("LastName") );
			setEmail( b.getString("Email") );
			setPhone( b.getString("Phone") );
			
			
			// - Pass back in for view state
			state = b.getParcelable("instanceState");
		}
		
		super.onRestoreInstanceState(state);
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		// Wraps the superclass state rather than replacing it, so onRestoreInstanceState can hand
		// it back under the same key.
		Bundle b = new Bundle();

		// - Save view state
		b.putParcelable("instanceState", super.onSaveInstanceState());
		
		// - Save Fragment Data
		b.putString("FirstName", getFirstName());
		b.putString("LastName", getLastName());
		b.putString("Email", getEmail());
		b.putString("Phone", getPhone());
		
		return b;
	}
	
	public void setButtonClick(final OnClickListener onClickListener){
		this.buttonListener = onClickListener;
	}
	
	/**
	 * Once the bar exists a null email is stored as "", so getEmail returns "" rather than null
	 * after construction; validate runs either way.
	 */
	public void setEmail(String emailText){
		this.emailText = emailText;
		if(mEmailField != null){
			if(emailText == null)this.emailText = "";
				mEmailField.setRightText(getBarVersion(this.emailText, missingEmail)); 
		}
		validate();
	}
	
	
	public void setEmailClick(final OnClickListener onClickListener){
		this.emailListener = onClickListener;
	}
	
	/**
	 * setText fires the field's text watcher, so validate runs twice; a null name clears the
	 * field.
	 */
	public void setFirstName(String name){
		this.firstNameText = name;
		if(mFirstNameField != null){
			if(name == null)this.firstNameText = "";
			mFirstNameField.setText(this.firstNameText);
		}
		validate();
	}
	
	
	public void setHeaderCancelClick(final OnClickListener onClickListener){
		this.cancelListener = onClickListener;
	}
		
	public void setHeaderMoreClick(final OnClickListener onClickListener){
		this.moreListener = onClickListener;
	}
	
	

	
	public void setLastName(String name){
		this.lastNameText = name;
		if(mLastNameField != null){
			if(name == null)this.lastNameText = "";
			mLastNameField.setText(this.lastNameText);
		}
		validate();
	}
	
	/**
	 * Handled like setEmail: null becomes "", and a blank value shows missingPhone in the bar.
	 */
	public void setPhone(String phoneText){
		this.phoneText = phoneText;
		if(mPhoneField != null){
			if(phoneText == null)this.phoneText = "";
				mPhoneField.setRightText(getBarVersion(this.phoneText, missingPhone)); 
		}
		validate();
	}
	
	public void setPhoneClick(final OnClickListener onClickListener){
		this.phoneListener = onClickListener;
	}
	
	public void setTarget(String target){
		this.TARGET = target;
	}
	
	public void showHeader(){
		showHeader = true;
		if(mHeaderDivider != null && mHeader != null){
			mHeader.setVisibility(View.VISIBLE);
			mHeaderDivider.setVisibility(View.VISIBLE);
			invalidate();
			requestLayout();
		}
	}

}
