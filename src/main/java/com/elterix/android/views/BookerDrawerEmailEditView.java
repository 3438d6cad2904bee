/*
 * Edits an email address and an opt-in switch, and enables a Done action in the header only when
 * the typed address passes FieldUtils.isValidEmail and something differs from the recorded
 * originals: the address (ignoring case) or the switch state. The first non-null setEmailAddress
 * call and every setShouldReceiveEmails call record the originals, and the setOriginal... methods
 * can overwrite them. A text watcher and a switch listener run the same check, which updates
 * doneButtonEnable and the header's right text color. Done clicks reach the registered listener
 * only while that flag is set, and state survives recreation through a Bundle.
 */
package com.elterix.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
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

import com.elterix.android.interfaces.OnFragmentMessageListener;
import com.elterix.bookerandroid.R;

import app.util.FieldUtils;
import app.util.FragmentNavigator;

public class BookerDrawerEmailEditView extends RelativeLayout {
	
	public final static String TAG = "BookerEmailEditView";
	
	private String TARGET = "BookerEmailEditView";
			
	// - Typefaces
	private Typeface defaultTypeface;
	private Typeface emptyTypeface;
	
	// - Views
	private ViewGroup rootView;
	private BookerBarView mHeader;
	private View mHeaderDivider;
	
	// - Fields
	private EditText mEmailField;
	private BookerSwitchBarView mRecieveEmailSwitchField;
	
	// - Data
	private String oldEmailText;
	private String emailText;
	private boolean showHeader;
	private boolean receiveEmails;
	private boolean doneButtonEnable;
	private boolean originalReceiveEmailCheck;
	private OnFragmentMessageListener listener;
	
	// - Listeners
	private OnClickListener doneListener;
	private OnClickListener cancelListener;
	
	public BookerDrawerEmailEditView(Context context) {
		super(context);
		init();
	}

	public BookerDrawerEmailEditView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BookerDrawerEmailEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private boolean changedReceivedEmail(boolean currentReceivedEmailState){
		return !(originalReceiveEmailCheck== currentReceivedEmailState); 
		
	}
	
	/**
	 * The enabled state lives in doneButtonEnable, not in a view's enabled flag; the Done click
	 * handler checks that flag, and the color only displays it.
	 */
	@SuppressLint("ResourceAsColor")
	private void disableDoneButton(){
		doneButtonEnable=false;
		if(mHeader != null){
			mHeader.setRightTextColor(R.color.booker_dark_gray);
		}
	}
	
	@SuppressLint("ResourceAsColor")
	private void enableDoneButton(){
		doneButtonEnable=true;
		if(mHeader!=null){
			mHeader.setRightTextColor(R.color.booker_blue);
		}
	}
	
	private boolean hasBeenEdited(){
		boolean retValue = false;
		if(mEmailField != null && mRecieveEmailSwitchField != null){
			retValue = (notSameOldEmail(mEmailField.getText().toString()) || changedReceivedEmail(mRecieveEmailSwitchField.getRightSwitch().isChecked()));
		}
		return retValue;
	}
	
	@SuppressLint("ResourceAsColor")
	private void init(){
		// - Initialize the root view
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if(inflater != null){
			
			// - Inflate the root view
			rootView = (ViewGroup) inflater.inflate(R.layout.calendar_customer_email, this, true);
					
			// - Get the header view
			mHeader = (BookerBarView) rootView.findViewById(R.id.booker_header);
			mHeaderDivider = rootView.findViewById(R.id.booker_headerDivider);
			
			
			mEmailField = (EditText) rootView.findViewById(R.id.calendar_customer_email_edittext);
			mRecieveEmailSwitchField = (BookerSwitchBarView) rootView.findViewById(R.id.calendar_customer_email_switch);
			
			// Runs before the change listener below is attached, so no Done check happens here;
			// receiveEmails is still false because init runs from the constructors.
			mRecieveEmailSwitchField.getRightSwitch().setChecked(receiveEmails);
			
			// Add text listner 
			// This listner will check weather the entered text a valid email or not.
			mEmailField.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Also runs for the setText calls made by setEmailAddress, so the Done state
					// is recomputed whenever the address is set in code.
					if(FieldUtils.isValidEmail(s.toString()) && (hasBeenEdited())){
						enableDoneButton();
					}else{
						disableDoneButton();
					}
				}
			});
			
			
			// Check for the current state of the switch - whether user wants to recieve emails or not
			mRecieveEmailSwitchField.getRightSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					if(FieldUtils.isValidEmail(mEmailField.getText().toString()) && (hasBeenEdited())){
						enableDoneButton();
					}else{
						disableDoneButton();
					}
					
				}
			});
			
			mEmailField.requestFocus();
			
			listener = (OnFragmentMessageListener) FragmentNavigator.activity;
			
			// - Deal with showing the header
			if(showHeader)showHeader();
			else hideHeader();
			
			// - Header Fragment Clicks. 

			// - Done
			mHeader.setRightTextClick(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The keyboard is hidden on every Done tap, even while the action is disabled
					// and the listener is not called.
					FieldUtils.hideKeyboard(getContext(), getFocusedChild());
					if(doneListener != null && (doneButtonEnable)){
						doneListener.onClick(v);
					}
				}
			});
			
			// - Cancel
			mHeader.setLeftTextClick(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(cancelListener != null)cancelListener.onClick(v);
				}
			});
			
			// - Set values
			
			setEmailAddress(emailText);
			setShouldReceiveEmails(receiveEmails);
		}
	}
	
	/**
	 * With no original recorded, any entry counts as changed; otherwise the comparison ignores
	 * case.
	 */
	private boolean notSameOldEmail(String enteredEmail){
		if(oldEmailText == null)return true;
		
		if(!(oldEmailText.equalsIgnoreCase(enteredEmail))){
			return true;
		}
		return false;
	}
	
	
	public String getEmailAddress(){
		if(mEmailField != null && mEmailField.getText() !=  null){
			return mEmailField.getText().toString();
		}
		return emailText;
	}
	
	public BookerBarView getHeader(){
		return mHeader;
	}
	
	public String getOriginalEmailAddress(){
		return oldEmailText;
	}
	
	public boolean getOriginalReceiveEmailCheck(){
		return originalReceiveEmailCheck;
	}
	
	public void hideHeader(){
		showHeader = false;
		if(mHeader != null && mHeaderDivider != null){
			mHeader.setVisibility(View.GONE);
			mHeaderDivider.setVisibility(View.GONE);
			invalidate();
			requestLayout();
		}
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// - Extract Fragment Data
		if(state instanceof Bundle){
			Bundle b = (Bundle) state;
			
			// Order matters: setEmailAddress and setShouldReceiveEmails can record the saved
			// current values as originals, so the saved originals are applied after them to
			// overwrite those baselines.
			setEmailAddress(b.getString("Email"));
			setShouldReceiveEmails(b.getBoolean("ReceiveEmail"));	
			setOriginalEmailAddress(b.getString("OriginalEmail"));
			setOriginalReceiveEmailCheck(b.getBoolean("OriginalReceiveEmail"));
			// Unwraps the superclass state stored by onSaveInstanceState; a state that is not a
			// Bundle reaches the superclass unchanged.
			state = b.getParcelable("instanceState");
		}
		
		super.onRestoreInstanceState(state);
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		Bundle b = new Bundle();
		
		// - Save view state
		b.putParcelable("instanceState", super.onSaveInstanceState());
		
		// - Save Fragment Data
		b.putString("Email", getEmailAddress());
		b.putBoolean("ReceiveEmail", shouldReceiveEmails());
		b.putString("OriginalEmail",getOriginalEmailAddress());
		b.putBoolean("OriginalReceiveEmail",getOriginalReceiveEmailCheck());
		return b;
	}
	
	/**
	 * Only a value passed while oldEmailText is null becomes the original; later calls change the
	 * field but not oldEmailText, unless setOriginalEmailAddress replaces it.
	 */
	public void setEmailAddress(String emailText){
		this.emailText = emailText;
		
		// Keep the old text
		if(oldEmailText == null){
			oldEmailText = emailText;
		}
		
		if(mEmailField != null){
			if(emailText == null)this.emailText = "";
				mEmailField.setText(this.emailText);
		}
	}
	
	public void setHeaderCancelClick(final OnClickListener onClickListener){
		this.cancelListener = onClickListener;
	}
	
	public void setHeaderDoneClick(final OnClickListener onClickListener){
		this.doneListener = onClickListener;
	}
	
	// old email
	public void setOriginalEmailAddress(String oldEmailText){
		this.oldEmailText=oldEmailText;
	}
	
	// Old email receive state
	public void setOriginalReceiveEmailCheck(boolean oldReceiveState){
		this.originalReceiveEmailCheck=oldReceiveState;
	}
	
	
	/**
	 * Resets the baseline on every call, so a value set here never counts as an edit. When the
	 * switch state changes, setChecked fires the switch listener, which recomputes the Done state.
	 */
	public void setShouldReceiveEmails(boolean receiveEmails){
		this.receiveEmails=receiveEmails;
		
		// Store the original state of the switch - whether user has chosen to recieve the emails or not.
		originalReceiveEmailCheck = receiveEmails;
		if(mRecieveEmailSwitchField != null){
			mRecieveEmailSwitchField.getRightSwitch().setChecked(this.receiveEmails);
		}
	}
	
	public void setTarget(String target){
		this.TARGET = target;
	}
	
	/**
	 * Reads the live switch once inflated, so the user's toggles are reflected; receiveEmails only
	 * holds the last value passed to setShouldReceiveEmails.
	 */
	public boolean shouldReceiveEmails(){
		if(mRecieveEmailSwitchField != null){
			return mRecieveEmailSwitchField.getRightSwitch().isChecked();
		}
		return receiveEmails;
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
