/*
 * A RelativeLayout that inflates a phone-editing form and keeps the number, phone type, country,
 * mobile carrier and SMS flag each in an ObjectChecker, which is read through getOriginal,
 * getCurrent, hasChanged and wasEmpty. Each setter updates its checker and its widget. The text
 * watcher, the SMS switch and the setters then call refresh and refreshSMS. Those show or hide the
 * SMS and carrier rows and enable the header's done text only when something changed and the
 * values validate. Taps on the type, country, carrier and done controls hide the keyboard and
 * forward to listeners the host supplies. State moves through two bundle formats, and pushTo
 * copies the number into a Customer according to the selected phone type.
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

import com.elterix.android.bookerobject.BookerBlob;
import com.elterix.android.bookerobject.Country;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.FeatureSettings;
import com.elterix.android.bookerobject.MobileCarrier;
import com.elterix.android.bookerobject.ObjectChecker;
import com.elterix.android.bookerobject.PhoneType;
import com.elterix.bookerandroid.R;

import app.util.FieldUtils;

public class BookerDrawerPhoneEditView extends RelativeLayout {
	/**
	 * Keys for current values in getBundle and restoreFromBundle; the matching original values use
	 * the same key prefixed with "O", and those are written as literals.
	 */
	private static final String PHONE_CARRIER = "PhoneCarrierInfo";
	private static final String PHONE_COUNTRY = "PhoneCountryInfo";

	private static final String PHONE_NUMBER = "PhoneNumberInfo";

	private static final String PHONE_SMS = "PhoneSMSInfo";
	private static final String PHONE_TYPE = "PhoneTypeInfo";
	/**
	 * Host-supplied click listeners; while one is null, tapping its row or the done text does
	 * nothing and the keyboard stays up.
	 */
	private View.OnClickListener carrierListener;
	private View.OnClickListener countryListener;
	/**
	 * Colors of the header's right text in its enabled (blue) and disabled (gray) states, resolved
	 * once in init.
	 */
	private int lightblue;
	private int lightgray;
	private View mCarrierDivider;
	private BookerBarView mCarrierField;
	private BookerBarView mHeader;
	private BookerBarView mPhoneCountryField;
	private EditText mPhoneField;
	private BookerBarView mPhoneTypeField;
	private View mSMSDivider;
	private BookerSwitchBarView mSMSField;
	/**
	 * Each checker is created by the first call to its setter; until then its getter returns null
	 * or false, and hasBeenEdited returns false while any of the number, carrier, type or country
	 * checkers is missing.
	 */
	private ObjectChecker<MobileCarrier> phoneCarrier;
	private ObjectChecker<Country> phoneCountry;
	private ObjectChecker<String> phoneNumber;
	private ObjectChecker<Boolean> phoneReceiveSMS;
	private ObjectChecker<PhoneType> phoneType;
	private View.OnClickListener phoneTypeListener;
	private ViewGroup rootView;
	private View.OnClickListener saveListener;

	/**
	 * All three constructors run init, so the inflated children and listeners exist whichever one
	 * the framework or code uses.
	 */
	public BookerDrawerPhoneEditView(Context context) {
		super(context);
		init();
	}

	public BookerDrawerPhoneEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookerDrawerPhoneEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Static accessors that the anonymous listeners in init use to read this instance's listeners
	 * and checkers and to reach its private refresh methods.
	 */
	public static View.OnClickListener getCarrierListener(BookerDrawerPhoneEditView layout) {
		return layout.carrierListener;
	}

	public static View.OnClickListener getCountryListener(BookerDrawerPhoneEditView layout) {
		return layout.countryListener;
	}

	/**
	 * Returns the raw checker type, so callers must cast getCurrent themselves, as the text
	 * watcher does with Country.
	 */
	public static ObjectChecker getPhoneCountryChecker(BookerDrawerPhoneEditView layout) {
		return layout.phoneCountry;
	}

	public static ObjectChecker getPhoneNumberChecker(BookerDrawerPhoneEditView layout) {
		return layout.phoneNumber;
	}

	public static ObjectChecker getPhoneReceiveSMSChecker(BookerDrawerPhoneEditView layout) {
		return layout.phoneReceiveSMS;
	}

	public static View.OnClickListener getPhoneTypeListener(BookerDrawerPhoneEditView layout) {
		return layout.phoneTypeListener;
	}

	public static View.OnClickListener getSaveListener(BookerDrawerPhoneEditView layout) {
		return layout.saveListener;
	}

	public static void refreshView(BookerDrawerPhoneEditView layout) {
		layout.refresh();
	}

	public static void refreshSMSView(BookerDrawerPhoneEditView layout) {
		layout.refreshSMS();
	}

	@SuppressLint("ResourceAsColor")
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (inflater != null) {
			this.lightgray = getResources().getColor(R.color.booker_light_gray_advance);
			this.lightblue = getResources().getColor(R.color.booker_blue);
			this.rootView = (ViewGroup) inflater.inflate(R.layout.calendar_customer_phone, this, true);
			this.mHeader = (BookerBarView) this.rootView.findViewById(R.id.booker_header);
			this.mPhoneField = (EditText) this.rootView.findViewById(R.id.calendar_customer_phone_edittext);
			this.mPhoneTypeField = (BookerBarView) this.rootView.findViewById(R.id.calendar_customer_phone_type);
			this.mSMSField = (BookerSwitchBarView) this.rootView.findViewById(R.id.calendar_customer_phone_switch);
			this.mCarrierField = (BookerBarView) this.rootView.findViewById(R.id.calendar_customer_phone_carrier);
			this.mPhoneCountryField = (BookerBarView) this.rootView.findViewById(R.id.calendar_customer_phone_country);
			this.mSMSDivider = this.rootView.findViewById(R.id.calendar_customer_phone_switch_divider);
			this.mCarrierDivider = this.rootView.findViewById(R.id.calendar_customer_phone_carrier_divider);
			
			if (this.mPhoneField != null) {
				// Runs after every edit to the number, including edits made by setPhoneNumber's
				// setText and by this watcher's own replace.
				this.mPhoneField.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {
						// Default result: the typed text stripped to digits and formatted for the
						// selected country; it is kept when the text already matches the mask or
						// is empty.
						String endString = FieldUtils.formatPhoneNumber(getCountry(), 
								FieldUtils.digitsOnly(s.toString()));
				        
				        if(s.length() > 0) {
				        	// Reformat the text with the selected country's phone mask when it doesn't match yet
				        	String mask = BookerDrawerPhoneEditView.getPhoneCountryChecker( BookerDrawerPhoneEditView.this) != null && 
				        			!BookerDrawerPhoneEditView.getPhoneCountryChecker( BookerDrawerPhoneEditView.this).isEmpty() ? 
				        			 ((Country) BookerDrawerPhoneEditView.getPhoneCountryChecker( BookerDrawerPhoneEditView.this).getCurrent()).phoneFormat : null;
				        	// Replacing the Editable re-enters this watcher, so the nested pass
				        	// sees the masked text; replacement happens only while the text fails
				        	// the mask, which ends the re-entry.
				        	if(!FieldUtils.matchesPhoneMask(mask, s.toString())) {
				        		endString = FieldUtils.applyPhoneMask(mask, s.toString());
								s.replace(0, s.length(), endString);
				        	}
				        }
				        
						// Stores the formatted or masked text, not the raw keystrokes, as the
						// current number, so getPhoneNumber and getBundle return the displayed
						// form.
						if (BookerDrawerPhoneEditView.getPhoneNumberChecker(BookerDrawerPhoneEditView.this) != null) {
							BookerDrawerPhoneEditView.getPhoneNumberChecker(BookerDrawerPhoneEditView.this).setCurrent(endString);
						}
						BookerDrawerPhoneEditView.refreshView(BookerDrawerPhoneEditView.this);
					}

					public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
					}

					public void onTextChanged(CharSequence charSequence, int start, int count, int after) {
					}
				});
				// Gives the number field focus as soon as the view is built.
				this.mPhoneField.requestFocus();
			}

			// Hides the keyboard from the focused child before handing the tap to the host's
			// phone-type listener; the country and carrier rows below follow the same pattern.
			if (this.mPhoneTypeField != null) {
				this.mPhoneTypeField.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						if (BookerDrawerPhoneEditView.getPhoneTypeListener(BookerDrawerPhoneEditView.this) != null) {
							FieldUtils.hideKeyboard(BookerDrawerPhoneEditView.this.getContext(), BookerDrawerPhoneEditView.this.getFocusedChild());
							BookerDrawerPhoneEditView.getPhoneTypeListener(BookerDrawerPhoneEditView.this).onClick(view);
						}
					}
				});
			}

			if (this.mPhoneCountryField != null) {
				this.mPhoneCountryField.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						if (BookerDrawerPhoneEditView.getCountryListener(BookerDrawerPhoneEditView.this) != null) {
							FieldUtils.hideKeyboard(BookerDrawerPhoneEditView.this.getContext(), BookerDrawerPhoneEditView.this.getFocusedChild());
							BookerDrawerPhoneEditView.getCountryListener(BookerDrawerPhoneEditView.this).onClick(view);
						}
					}
				});
			}

			if (this.mSMSField != null) {
				// Checking the switch before attaching its listener means this initial state is
				// not copied into phoneReceiveSMS, which stays unset until setSMSChecked runs.
				this.mSMSField.getRightSwitch().setChecked(true);
				this.mSMSField.getRightSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					// Fires on user toggles and also when setSMSChecked changes the switch,
					// writing the same value back and refreshing the carrier row and done state.
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (BookerDrawerPhoneEditView.getPhoneReceiveSMSChecker(BookerDrawerPhoneEditView.this) != null) {
							BookerDrawerPhoneEditView.getPhoneReceiveSMSChecker(BookerDrawerPhoneEditView.this).setCurrent(Boolean.valueOf(isChecked));
						}
						BookerDrawerPhoneEditView.refreshSMSView(BookerDrawerPhoneEditView.this);
					}
				});
			}

			if (this.mCarrierField != null) {
				this.mCarrierField.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						if (BookerDrawerPhoneEditView.getCarrierListener(BookerDrawerPhoneEditView.this) != null) {
							FieldUtils.hideKeyboard(BookerDrawerPhoneEditView.this.getContext(), BookerDrawerPhoneEditView.this.getFocusedChild());
							BookerDrawerPhoneEditView.getCarrierListener(BookerDrawerPhoneEditView.this).onClick(view);
						}
					}
				});
			}

			// The header's right text acts as the done/save action, forwarded only when a save
			// listener is set.
			this.mHeader.setRightTextClick(new View.OnClickListener() {
				public void onClick(View view) {
					if (BookerDrawerPhoneEditView.getSaveListener(BookerDrawerPhoneEditView.this) != null) {
						FieldUtils.hideKeyboard(BookerDrawerPhoneEditView.this.getContext(), BookerDrawerPhoneEditView.this.getFocusedChild());
						BookerDrawerPhoneEditView.getSaveListener(BookerDrawerPhoneEditView.this).onClick(view);
					}
				}
			});
		}
	}

	/**
	 * Enabled and disabled states pair clickability with color so the done text looks inactive
	 * whenever it cannot be tapped.
	 */
	private void enableDoneButton() {
		this.mHeader.setRightTextClickEnable(true);
		this.mHeader.setRightTextColor(this.lightblue);
	}

	private void disableDoneButton() {
		this.mHeader.setRightTextClickEnable(false);
		this.mHeader.setRightTextColor(this.lightgray);
	}

	/**
	 * Requires a country and a phone type, and requires a carrier for a mobile number with SMS on
	 * unless enhanced SMS is enabled. For example, mobile type, SMS on, enhanced SMS off and no
	 * carrier gives false before the number is examined.
	 */
	private boolean hasValidInformation() {
		if ((getCountry() != null) && (getPhoneType() != null)) {
			if ((PhoneType.isMobilePhoneType(getPhoneType())) && (isSMSChecked())) {
				if ((!FeatureSettings.getLocationFeatureSettings().getUseEnhancedSms()) && (getPhoneCarrier() == null)) {
					return false;
				}
			}
			return hasValidPhoneNumber();
		}
		return false;
	}

	/**
	 * Length validity depends on the selected country, so changing the country can flip this
	 * result for the same digits.
	 */
	private boolean hasValidPhoneNumber() {
		String phoneText = getPhoneNumber();
		
		boolean result = FieldUtils.isPhoneLengthValid(getCountry(), phoneText);
		
		return result;
	}

	private void hideCarrier() {
		if (this.mCarrierField != null) {
			this.mCarrierField.setVisibility(View.GONE);
			this.mCarrierDivider.setVisibility(View.GONE);
		}
	}

	private void hideSMS() {
		if (this.mSMSField != null) {
			this.mSMSField.setVisibility(View.GONE);
			this.mSMSDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * The done text is enabled only when the values differ from their originals and also validate.
	 */
	private void refresh() {
		if ((hasBeenEdited()) && (hasValidInformation())) {
			enableDoneButton();
		} else {
			disableDoneButton();
		}
	}

	/**
	 * The carrier row appears only when enhanced SMS is off, the switch is checked and the SMS row
	 * is visible. A non-mobile type hides the SMS row, so it also hides the carrier row.
	 */
	private void refreshSMS() {
		if (this.mSMSField != null) {
			if ((!FeatureSettings.getLocationFeatureSettings().getUseEnhancedSms()) && 
					(this.mSMSField.getRightSwitch().isChecked()) && 
					(this.mSMSField.getVisibility() == View.VISIBLE)) {
				showCarrier();
			} else {
				hideCarrier();
			}
		}
		refresh();
	}

	/**
	 * The current value goes through the setter so the widget updates, and a missing key resets it
	 * to null. The original is then set directly on the checker, which the setter call has just
	 * ensured exists. IDs are stored as long and narrowed to int for the lookup.
	 */
	private void setBundlePhoneCarrier(Bundle bundle) {
		if ((bundle != null) && (bundle.containsKey(PHONE_CARRIER))) {
			setPhoneMobileCarrier(MobileCarrier.findMobileCarrierByID((int) bundle.getLong(PHONE_CARRIER)));
		} else {
			setPhoneMobileCarrier(null);
		}

		if ((bundle != null) && (bundle.containsKey("OPhoneCarrierInfo"))) {
			int carrierID = (int) bundle.getLong("OPhoneCarrierInfo");
			this.phoneCarrier.setOriginal(MobileCarrier.findMobileCarrierByID(carrierID));
		} else {
			this.phoneCarrier.setOriginal(null);
		}
	}

	/**
	 * Same pattern as the carrier: current through setCountry, original on the checker, null when
	 * the key is absent.
	 */
	private void setBundlePhoneCountry(Bundle bundle) {
		if ((bundle != null) && (bundle.containsKey(PHONE_COUNTRY))) {
			setCountry(Country.findCountryByID((int) bundle.getLong(PHONE_COUNTRY)));
		} else {
			setCountry(null);
		}

		if ((bundle != null) && (bundle.containsKey("OPhoneCountryInfo"))) {
			int countryID = (int) bundle.getLong("OPhoneCountryInfo");
			this.phoneCountry.setOriginal(Country.findCountryByID(countryID));
		} else {
			this.phoneCountry.setOriginal(null);
		}
	}

	/**
	 * An absent number defaults to an empty string for both current and original, never null.
	 * Setting the text runs the watcher, which may store a reformatted version.
	 */
	private void setBundlePhoneNumber(Bundle bundle) {
		if ((bundle != null) && (bundle.containsKey(PHONE_NUMBER))) {
			setPhoneNumber(bundle.getString(PHONE_NUMBER));
		} else {
			setPhoneNumber("");
		}

		if ((bundle != null) && (bundle.containsKey("OPhoneNumberInfo"))) {
			this.phoneNumber.setOriginal(bundle.getString("OPhoneNumberInfo"));
		} else {
			this.phoneNumber.setOriginal("");
		}
	}

	/**
	 * Phone type IDs are stored as int, unlike the long IDs used for carrier and country.
	 */
	private void setBundlePhoneType(Bundle bundle) {
		if ((bundle != null) && (bundle.containsKey(PHONE_TYPE))) {
			setPhoneType(PhoneType.findPhoneTypeByID(bundle.getInt(PHONE_TYPE)));
		} else {
			setPhoneType(null);
		}

		if ((bundle != null) && (bundle.containsKey("OPhoneTypeInfo"))) {
			int typeId = bundle.getInt("OPhoneTypeInfo");
			this.phoneType.setOriginal(PhoneType.findPhoneTypeByID(typeId));
		} else {
			this.phoneType.setOriginal(null);
		}
	}

	/**
	 * An absent SMS flag defaults to false for both current and original.
	 */
	private void setBundleSMS(Bundle bundle) {
		if ((bundle != null) && (bundle.containsKey(PHONE_SMS))) {
			setSMSChecked(bundle.getBoolean(PHONE_SMS));
		} else {
			setSMSChecked(false);
		}

		if ((bundle != null) && (bundle.containsKey("OPhoneSMSInfo"))) {
			this.phoneReceiveSMS.setOriginal(bundle.getBoolean("OPhoneSMSInfo"));
		} else {
			this.phoneReceiveSMS.setOriginal(false);
		}
	}

	/**
	 * The carrier row and its divider are shown or hidden together; showSMS and hideSMS do the
	 * same for the SMS row.
	 */
	private void showCarrier() {
		if (this.mCarrierField != null) {
			this.mCarrierField.setVisibility(View.VISIBLE);
			this.mCarrierDivider.setVisibility(View.VISIBLE);
		}
	}

	private void showSMS() {
		if (this.mSMSField != null) {
			this.mSMSField.setVisibility(View.VISIBLE);
			this.mSMSDivider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Writes only the home phone. With saveBlob, it also marks home phone as preferred through a
	 * BookerBlob with ID 1; work uses 3 and mobile uses 2.
	 */
	private void updateHome(Customer customer, boolean saveBlob) {
		if ((customer != null) && (getPhoneNumber() != null)) {
			customer.setHomePhone(getPhoneNumber());
			if (saveBlob) {
				customer.setPreferredCommunicationMethod(new BookerBlob("", "Home Phone", 1L));
			}
		}
	}

	/**
	 * Writes the number, the carrier ID (-1 when no carrier is chosen) and the SMS flag.
	 */
	private void updateMobile(Customer customer, boolean saveBlob) {
		if ((customer != null) && (getPhoneNumber() != null)) {
			customer.setMobilePhone(getPhoneNumber());
			customer.setMobilePhoneCarrierID(getPhoneCarrier() != null ? getPhoneCarrier().iD : -1L);
			customer.setAllowReceiveSMS(isSMSChecked());
			if (saveBlob) {
				customer.setPreferredCommunicationMethod(new BookerBlob("", "Mobile Phone", 2L));
			}
			
			// An empty number clears the mobile number, carrier and SMS permission after they were
			// written above. The preferred-method blob set just before stays in place.
			if(this.getPhoneNumber().isEmpty()) {
				customer.setMobilePhone(null);
				customer.setMobilePhoneCarrierID(null);
				customer.setAllowReceiveSMS(false);
			}
		}
	}

	private void updateWork(Customer customer, boolean saveBlob) {
		if ((customer != null) && (getPhoneNumber() != null)) {
			customer.setWorkPhone(getPhoneNumber());
			if (saveBlob) {
				customer.setPreferredCommunicationMethod(new BookerBlob("", "Work Phone", 3L));
			}
		}
	}

	/**
	 * Current carrier, country and type are written only when set, while the SMS flag and number
	 * are always written. The "O" keys hold originals and are skipped when the checker was empty,
	 * which restoreFromBundle reads back as null.
	 */
	public Bundle getBundle() {
		Bundle bundle = new Bundle();

		if (getPhoneCarrier() != null) {
			bundle.putLong("PhoneCarrierInfo", getPhoneCarrier().iD);
		}
		if (getCountry() != null) {
			bundle.putLong("PhoneCountryInfo", getCountry().iD);
		}
		if (getPhoneType() != null) {
			bundle.putInt("PhoneTypeInfo", getPhoneType().iD);
		}
		bundle.putBoolean("PhoneSMSInfo", isSMSChecked());
		bundle.putString("PhoneNumberInfo", getPhoneNumber());

		if ((this.phoneCarrier != null) && (!this.phoneCarrier.wasEmpty())) {
			bundle.putLong("OPhoneCarrierInfo", this.phoneCarrier.getOriginal().iD);
		}
		if ((this.phoneCountry != null) && (!this.phoneCountry.wasEmpty())) {
			bundle.putLong("OPhoneCountryInfo", this.phoneCountry.getOriginal().iD);
		}
		if ((this.phoneType != null) && (!this.phoneType.wasEmpty())) {
			bundle.putInt("OPhoneTypeInfo", this.phoneType.getOriginal().iD);
		}

		if (this.phoneReceiveSMS != null) {
			bundle.putBoolean("OPhoneSMSInfo", this.phoneReceiveSMS.getOriginal().booleanValue());
		}
		if (this.phoneNumber != null) {
			bundle.putString("OPhoneNumberInfo", this.phoneNumber.getOriginal());
		}

		return bundle;
	}

	/**
	 * Returns null until setCountry has created the checker.
	 */
	public Country getCountry() {
		if (this.phoneCountry == null) {
			return null;
		}
		return (Country) this.phoneCountry.getCurrent();
	}

	public BookerBarView getHeader() {
		return this.mHeader;
	}

	public MobileCarrier getPhoneCarrier() {
		if (this.phoneCarrier == null) {
			return null;
		}
		return (MobileCarrier) this.phoneCarrier.getCurrent();
	}

	/**
	 * Unlike the other getters, this lazily creates an empty-number checker, so the text watcher
	 * and validation always have a checker to use.
	 */
	public String getPhoneNumber() {
		if (this.phoneNumber == null) {
			this.phoneNumber = new ObjectChecker<>("");
		}
		return (String) this.phoneNumber.getCurrent();
	}

	public PhoneType getPhoneType() {
		if (this.phoneType == null) {
			return null;
		}
		return (PhoneType) this.phoneType.getCurrent();
	}

	/**
	 * Requires all four main checkers to exist. It returns false when the number was empty
	 * originally and is empty now, even if the type or country changed. Otherwise it returns true
	 * if any tracked value differs from its original; for example, original "" and current "555"
	 * counts as edited.
	 */
	public boolean hasBeenEdited() {
		if ((this.phoneNumber != null) && (this.phoneCarrier != null) && (this.phoneType != null) && (this.phoneCountry != null)) {
			// Only counts as edited when there is a number, either originally or now
			if (!(((this.phoneNumber.wasEmpty()) || (this.phoneNumber.getOriginal().isEmpty()))
					&& ((this.phoneNumber.isEmpty()) || (this.phoneNumber.getCurrent().isEmpty())))) {
				if ((this.phoneNumber.hasChanged()) || (this.phoneCarrier.hasChanged()) || (this.phoneType.hasChanged())
						|| (this.phoneCountry.hasChanged()) || (this.phoneReceiveSMS.hasChanged())) {
					return true;
				}
				return false;
			}
			return false;
		}
		return false;
	}

	public boolean isSMSChecked() {
		if (this.phoneReceiveSMS == null) {
			return false;
		}
		return (Boolean) this.phoneReceiveSMS.getCurrent();
	}

	/**
	 * Reapplies serialized current values through the setters, with the number last so the text
	 * watcher formats it using the restored country. It then passes the unwrapped superclass state
	 * on.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if ((state instanceof Bundle)) {
			Bundle bundle = (Bundle) state;
			setPhoneMobileCarrier((MobileCarrier) bundle.getSerializable("PhoneCarrier"));
			setPhoneType((PhoneType) bundle.getSerializable("PhoneType"));
			setCountry((Country) bundle.getSerializable("PhoneCountry"));
			setSMSChecked(bundle.getBoolean("PhoneReceiveSMS"));
			setPhoneNumber(bundle.getString("PhoneNumber"));
			state = bundle.getParcelable("instanceState");
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		state.putParcelable("instanceState", super.onSaveInstanceState());
		state.putSerializable("PhoneCarrier", getPhoneCarrier());
		state.putSerializable("PhoneType", getPhoneType());
		state.putSerializable("PhoneCountry", getCountry());
		state.putString("PhoneNumber", getPhoneNumber());
		state.putBoolean("PhoneReceiveSMS", isSMSChecked());
		return state;
	}

	public void pushTo(Customer customer) {
		pushTo(customer, false);
	}

	/**
	 * Dispatches on the phone type ID; a type other than mobile, work or home, or no type, leaves
	 * the customer untouched.
	 */
	public void pushTo(Customer customer, boolean saveBlob) {
		if ((customer != null) && (getPhoneType() != null)) {
			if (getPhoneType().iD == PhoneType.mobilePhoneType.iD) {
				updateMobile(customer, saveBlob);
			} else if (getPhoneType().iD == PhoneType.workPhoneType.iD) {
				updateWork(customer, saveBlob);
			} else if (getPhoneType().iD == PhoneType.homePhoneType.iD) {
				updateHome(customer, saveBlob);
			}
		}
	}

	/**
	 * The number is restored last because setting its text triggers the watcher, which formats
	 * with the country and runs refresh; both should already reflect the restored values.
	 */
	public void restoreFromBundle(Bundle restoreBundle) {
		setBundlePhoneCarrier(restoreBundle);
		setBundlePhoneCountry(restoreBundle);
		setBundlePhoneType(restoreBundle);
		setBundleSMS(restoreBundle);
		setBundlePhoneNumber(restoreBundle);
	}

	/**
	 * The first call builds the checker from the given country, and later calls change only its
	 * current value. An empty checker shows a blank country name.
	 */
	public void setCountry(Country country) {
		if (this.phoneCountry == null) {
			this.phoneCountry = new ObjectChecker<>(country);
		} else {
			this.phoneCountry.setCurrent(country);
		}

		if (this.mPhoneCountryField != null) {
			String name = this.phoneCountry.isEmpty() ? "" : ((Country) this.phoneCountry.getCurrent()).name;
			this.mPhoneCountryField.setRightText(name);
		}
	}

	public void setCountryClick(View.OnClickListener listener) {
		this.countryListener = listener;
	}

	public void setHeaderSaveClick(View.OnClickListener listener) {
		this.saveListener = listener;
	}

	public void setPhoneCarrierClick(View.OnClickListener clickListener) {
		this.carrierListener = clickListener;
	}

	/**
	 * The carrier text is updated only for a non-empty carrier; setting null leaves the previously
	 * shown name on the bar.
	 */
	public void setPhoneMobileCarrier(MobileCarrier carrier) {
		if (this.phoneCarrier == null) {
			this.phoneCarrier = new ObjectChecker<>(carrier);
		} else {
			this.phoneCarrier.setCurrent(carrier);
		}

		if ((this.mCarrierField != null) && (!this.phoneCarrier.isEmpty())) {
			String name = ((MobileCarrier) this.phoneCarrier.getCurrent()).getShortName();
			this.mCarrierField.setRightText(name);
		}
	}

	/**
	 * Null is normalized to an empty string. Setting the text runs the watcher, and the cursor is
	 * then moved to the end of the field.
	 */
	public void setPhoneNumber(String number) {
		if (number == null) {
			number = "";
		}
		if (this.phoneNumber == null) {
			this.phoneNumber = new ObjectChecker<>(number);
		} else {
			this.phoneNumber.setCurrent(number);
		}

		if (this.mPhoneField != null) {
			this.mPhoneField.setText((CharSequence) this.phoneNumber.getCurrent());
			this.mPhoneField.setSelection(this.mPhoneField.length());
		}
	}

	/**
	 * Shows or hides the SMS row before calling refreshSMS, because refreshSMS checks that row's
	 * visibility to decide on the carrier row.
	 */
	public void setPhoneType(PhoneType type) {
		if (this.phoneType == null) {
			this.phoneType = new ObjectChecker<>(type);
		} else {
			this.phoneType.setCurrent(type);
		}

		if ((this.mPhoneTypeField != null) && (!this.phoneType.isEmpty())) {
			String name = ((PhoneType) this.phoneType.getCurrent()).getName(getContext());
			this.mPhoneTypeField.setRightText(name);
		}

		if (!PhoneType.isMobilePhoneType((PhoneType) this.phoneType.getCurrent())) {
			hideSMS();
		} else {
			showSMS();
		}
		refreshSMS();
	}

	public void setPhoneTypeClick(View.OnClickListener clickListener) {
		this.phoneTypeListener = clickListener;
	}

	/**
	 * Updates the checker before the switch, so the switch listener this triggers writes back the
	 * same value; refreshSMS then updates the carrier row and done state.
	 */
	public void setSMSChecked(boolean checked) {
		if (this.phoneReceiveSMS == null) {
			this.phoneReceiveSMS = new ObjectChecker<>(checked);
		} else {
			this.phoneReceiveSMS.setCurrent(checked);
		}

		if (this.mSMSField != null) {
			this.mSMSField.getRightSwitch().setChecked(((Boolean) this.phoneReceiveSMS.getCurrent()).booleanValue());
		}
		refreshSMS();
	}

}
