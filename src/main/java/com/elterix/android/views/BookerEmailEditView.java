/*
 * Shows an email field under an optional Cancel/Done header bar, with a switch for whether the
 * customer wants emails. Each edit re-checks the address: a valid or empty address turns Done blue
 * and lets its click through, while anything else greys it and Done does nothing. Values set
 * before the child views exist are kept in emailText and receiveEmails and pushed into the views
 * when they do, while the getters read the views first. Both values survive save and restore
 * through a Bundle that wraps the superclass state.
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
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.elterix.android.interfaces.OnFragmentMessageListener;
import com.elterix.bookerandroid.R;

import app.util.FragmentNavigator;
import app.util.FieldUtils;

public class BookerEmailEditView extends RelativeLayout {

	public static final String TAG = "BookerEmailEditView";

	private View[] dividers = new View[2];
	private View mHeaderDivider;

	private OnClickListener cancelListener;
	private OnClickListener doneListener;
	private OnFragmentMessageListener listener;

	private EditText mEmailField;
	private BookerBarView mHeader;
	private BookerSwitchBarView mRecieveEmailSwitchField;
	private ViewGroup rootView;

	private Typeface defaultTypeface;
	private Typeface emptyTypeface;

	private String emailText;
	private boolean showHeader;
	private boolean receiveEmails;
	private String TARGET = TAG;

	private boolean doneButtonEnable;

	public BookerEmailEditView(Context context,  AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookerEmailEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BookerEmailEditView(Context context) {
		super(context);
		init();
	}

	@SuppressLint("ResourceAsColor")
	private void disableDoneButton(){
		doneButtonEnable = false;
		if(mHeader != null){
			// Hands the header the color resource id itself.
			mHeader.setRightTextColor(R.color.booker_dark_gray);
		}
	}

	@SuppressLint("ResourceAsColor")
	private void enableDoneButton(){
		doneButtonEnable = true;
		if(mHeader != null){
			mHeader.setRightTextColor(R.color.booker_blue);
		}
	}

	@SuppressLint("ResourceAsColor")
	private void init(){
		LayoutInflater factory = LayoutInflater.from(getContext());
		if(factory != null){
			
        	rootView = (ViewGroup) factory.inflate(R.layout.customer_edit_email, this, true);
        	mHeader = (BookerBarView) rootView.findViewById(R.id.booker_header);
        	mHeaderDivider = (View) rootView.findViewById(R.id.booker_headerDivider);
        	mEmailField = (EditText) rootView.findViewById(R.id.customer_edit_emailField);
        	mRecieveEmailSwitchField = (BookerSwitchBarView) rootView.findViewById(R.id.customer_edit_email_recieveEmailField);
        	dividers[0] = (View) rootView.findViewById(R.id.customer_edit_email_dividerZero);
        	dividers[1] = (View) rootView.findViewById(R.id.customer_edit_email_dividerOne);
        	

        	mRecieveEmailSwitchField.getRightSwitch().setChecked(receiveEmails);
        	// Added before setEmailAddress at the end of init, so that call already runs this
        	// check.
        	mEmailField.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					// An empty field counts as acceptable, so the address can be cleared and still
					// confirmed.
					if(FieldUtils.isValidEmail(s.toString()) || s.length() == 0){
						enableDoneButton();
					}else{
						disableDoneButton();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}
			});

        	mEmailField.requestFocus();

			listener = (OnFragmentMessageListener) FragmentNavigator.activity;
			// During construction showHeader still holds its default false, so the header starts
			// hidden until showHeader is called.
			if(showHeader){
				showHeader();
			}else{
				hideHeader();
			}

			mHeader.setRightTextClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The keyboard is hidden on every Done tap, even when Done is disabled and the
					// click goes no further.
					FieldUtils.hideKeyboard(getContext(), BookerEmailEditView.this.getFocusedChild());
					if(doneListener != null && doneButtonEnable){
						doneListener.onClick(v);
					}
				}
			});
			
			mHeader.setLeftTextClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FieldUtils.hideKeyboard(getContext(), BookerEmailEditView.this.getFocusedChild());
					if(cancelListener != null){
						cancelListener.onClick(v);
					}
				}
			});

			// With emailText still null this puts an empty string in the field, which the watcher
			// above accepts, so Done starts enabled.
			setEmailAddress(emailText);
			setShouldReceiveEmails(receiveEmails);
		}
	}

	public String getEmailAddress(){
		if(mEmailField != null && mEmailField.getText() != null){
			return mEmailField.getText().toString();
		}
		// Reached only when the field isn't inflated, so this can return null if no address was
		// ever set.
		return emailText;

	}

	public BookerBarView getHeader(){
		return mHeader;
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
	public void onRestoreInstanceState(Parcelable state) { // keep the data
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;

			// Setting the text fires the watcher again, so Done's state matches the restored
			// address.
			setEmailAddress(bundle.getString("Email"));
			setShouldReceiveEmails(bundle.getBoolean("ReceiveEmail"));

			// The superclass gets back only the state it saved, not the Bundle around it; any
			// other state type is passed through as is.
			state = bundle.getParcelable("instanceState");
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();

		// These keys must match the ones read in onRestoreInstanceState.
		bundle.putParcelable("instanceState", super.onSaveInstanceState());

		bundle.putString("Email", getEmailAddress());
		bundle.putBoolean("ReceiveEmail", shouldReceiveEmails());

		return bundle;
	}

	public void setEmailAddress(String text){
		this.emailText = text;
		if(mEmailField != null){
			// null becomes an empty string only when the field exists; before inflation it is
			// stored as null.
			if(emailText == null){
				emailText = "";
			}
			mEmailField.setText(emailText);
		}
	}

	public void setFocus() {

	}

	public void setHeaderCancelClick(OnClickListener listener){
		this.cancelListener = listener;
	}

	public void setHeaderDoneClick(OnClickListener listener){
		this.doneListener = listener;

	}

	public void setShouldReceiveEmails(boolean shouldReceiveEmails){
		this.receiveEmails = shouldReceiveEmails;
		if(mRecieveEmailSwitchField != null){
			mRecieveEmailSwitchField.getRightSwitch().setChecked(receiveEmails);
		}
	}

	public void setTarget(String target){
		TARGET = target;
	}
	
	public boolean shouldReceiveEmails(){
		if(mRecieveEmailSwitchField != null){
			// Reads the switch so a toggle by the user counts, since receiveEmails changes only
			// through setShouldReceiveEmails.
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
