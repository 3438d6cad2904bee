/*
 * Shows one booking appointment as a custom RelativeLayout: it inflates its own layout, then fills
 * its date, treatment name, staff name and status texts and colors its side bar and background
 * from the attached Appointment. Each constructor calls init, which looks up the child views and
 * calls refreshView; setAppointment later stores a new appointment and runs refreshView again.
 * refreshView reads the shared icon typeface cache of the current HomeActivity through
 * FragmentNavigator.activity. It turns the slash-separated status names into icon-font glyphs
 * before showing them.
 */
package com.elterix.android.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.media.CommonHelpers;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterix.android.activities.HomeActivity;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.bookerandroid.R;

import app.util.FragmentNavigator;
import app.util.PrefixMatcher;
import net.rentarex.RequestHelpers;

import java.util.HashMap;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BookerAppointmentView extends RelativeLayout {

	/**
	 * Set only when a LayoutInflater is found; with attachToRoot true, inflate returns this view
	 * itself, so child lookups search the inflated layout.
	 */
	private ViewGroup rootView;
	/**
	 * Child views may be null if the inflated layout lacks them, so refreshView and the color
	 * setters check each one before use.
	 */
	private View      bar;
	private View      container;
	private TextView  dateText;
	private TextView  nameText;
	private TextView  staffText;
	private TextView  statusText;
	
	/**
	 * Null until setAppointment is called; refreshView then shows empty texts, a white background
	 * and a black bar.
	 */
	private Appointment appointment;
	
	public BookerAppointmentView(Context context) {
		super(context);
		init();
	}
	
	public BookerAppointmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public BookerAppointmentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Returns "" when there is no appointment or no primary treatment, so callers can split the
	 * result without a null check on this path.
	 */
	private String getAppointmentStatus() {
		String status = "";
		if(appointment != null && appointment.getPrimaryTreatmentDto() != null) {
			status = appointment.getAppointmentChars(appointment.getPrimaryTreatmentDto());
		}
		
		return status;
	}
	
	/**
	 * Runs from every constructor, so the view is populated (with empty values) even before
	 * setAppointment is called.
	 */
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if(inflater != null) {
	        rootView = (ViewGroup) inflater.inflate(R.layout.booker_appointment, this, true);
	        bar        = (View)     rootView.findViewById(R.id.booker_appointment_bar);
	        container  = (View)     rootView.findViewById(R.id.booker_appointment_container);
	        dateText   = (TextView) rootView.findViewById(R.id.booker_appointment_date);
      	    nameText   = (TextView) rootView.findViewById(R.id.booker_appointment_name);
      	    staffText  = (TextView) rootView.findViewById(R.id.booker_appointment_staff);
      	    statusText = (TextView) rootView.findViewById(R.id.booker_appointment_status);
        }
		refreshView();
	}
	
	@SuppressWarnings("deprecation")
	private void refreshView() {
		if(rootView != null) {
			if(dateText != null) {
				// The long pattern pads the hour to two digits and spells out the month; the short
				// one below uses numeric month and year, so hour 3 shows as 03 in the first and 3
				// in the second.
				DateTimeFormatter formatter = DateTimeFormat.forPattern("MMMM d, yyyy hh:mm aa");
				// A layout with neither staff nor status view is treated as the compact variant
				// and gets the shorter date format.
				if(staffText == null && statusText == null) {
					formatter = DateTimeFormat.forPattern("M/d/yy, h:mm aa");
				}
				
				if(appointment != null && appointment.getStartTime() != null) {
					dateText.setText(formatter.print(appointment.getStartTime()));					
				} else {
					dateText.setText("");
				}
			}
			if(nameText != null) {
				if(appointment != null && appointment.getPrimaryTreatmentDto() != null) {
					nameText.setText(appointment.getPrimaryTreatmentDto().getTreatmentName());					
				} else {
					nameText.setText("");
				}
			}
			if(staffText != null) {
				// Stays "" unless a first name exists; a last name alone is never shown, and both
				// together are joined with one space.
				String employee = "";
				if(appointment != null && appointment.getEmployeeFirstName() != null) {
					employee = appointment.getEmployeeFirstName();
					if(appointment.getEmployeeLastName() != null) {
						employee = new StringBuilder(employee).append(" ").append(appointment.getEmployeeLastName()).toString();
					}
				}
				
				staffText.setText(employee);
			}
			if(statusText != null) {
				// The icon typeface cache lives on HomeActivity; under any other activity the
				// manager stays null and the status is shown as plain text without the icon font.
				Activity activity = FragmentNavigator.activity;
				Typeface bookerIcon = null;
				PrefixMatcher bookerIconTypeface = null;
				if(activity != null && activity instanceof HomeActivity) {
					bookerIconTypeface = ((HomeActivity)activity).getTypeFaceManager();
				}
		        String status = getAppointmentStatus();
				// Without a typeface manager the raw status string is set unchanged below, with no
				// glyph substitution.
				if(bookerIconTypeface != null && status != null) {
					HashMap typefaces = bookerIconTypeface.values;
					// The loaded typeface is cached under "BookerIcon" in the manager's shared
					// map, so only the first view to need it reads the font asset.
					if(typefaces != null && typefaces.containsKey("BookerIcon")) {
						bookerIcon = (Typeface) bookerIconTypeface.values.get("BookerIcon");
					} else {
						// Load the icon font from the assets and cache it
						Context context = FragmentNavigator.activity;
						if(context != null) {
							String fontPath = "fonts/".concat("BookerIcon").concat(".otf");
							bookerIcon = Typeface.createFromAsset(context.getAssets(), fontPath);
							if(bookerIcon != null) {
								// The map may not exist yet; it is created lazily here before the
								// first put.
								if(bookerIconTypeface.values == null) {
									bookerIconTypeface.values = new HashMap<>();
								}
								bookerIconTypeface.values.put("BookerIcon", bookerIcon);
							}
						}
					}
					// Set before the text so the glyph characters built below render in the icon
					// font; if the font could not be loaded this passes null.
					statusText.setTypeface(bookerIcon);
					
		            // For example "confirmed/paid" splits into "confirmed" and "paid", each
		            // handled separately and appended in order. Empty pieces from a leading or
		            // doubled slash are skipped by the check below.
		            String[] statusChars = status.split("/");
		            if(statusChars != null) {
		            	status = "";
		            	for(String statusChar : statusChars) {
		            		if(!statusChar.equalsIgnoreCase("")) {
		            			// The builder starts from the text gathered so far, so each
		            			// converted piece is appended after the earlier ones.
		            			StringBuilder builder = new StringBuilder(status);
		            			statusChar = "/" + statusChar;
		            			if(statusChar != null && statusChar.startsWith("/")) {
		            				// Strips the slash added just above, leaving the bare status
		            				// name to match.
		            				String code = statusChar.substring(1);
		            				int length;
		            				// Replace a known status name with its icon font glyph
		            				if((length = PrefixMatcher.matchPrefixLength(code, "e600", "whiteBacking")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue600"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e601", "speakingBubble")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue601"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e602", "priceTag")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue602"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e603", "person")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue603"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e604", "employees")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue604"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e605", "door")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue605"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e606", "creditCard", "cc")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue606"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e607", "calendar")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue607"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e608", "plus")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue608"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e609", "minus")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue609"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e60a", "lock")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue60a"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e60c", "checkedin")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue60c"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e60b", "check")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue60b"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e60d", "specialapplied")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue60d"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e60e", "sameDayBooking")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue60e"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e60f", "repeating")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue60f"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e610", "paymentPastDue")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue610"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e611", "payment", "paid")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue611"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e612", "partiallypaid")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue612"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e613", "noShow")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue613"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e614", "newCustomer")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue614"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e615", "member")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue615"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e616", "linkedAppointment")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue616"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e617", "hasNotes")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue617"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e618", "hasGiftCertificate")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue618"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e619", "groupAppointment")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue619"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e61a", "couplesservice")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue61a"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e61b", "confirmed")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue61b"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e61c", "bookedOnline")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue61c"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e61d", "bookedFromTwitter")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue61d"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e61e", "bookedFromPromote")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue61e"));
		            				} else if((length = PrefixMatcher.matchPrefixLength(code, "e61f", "bookedFromFacebook")) > 0) {
		            					statusChar = CommonHelpers.appendStringTail(code, length, new StringBuilder("\ue61f"));
		            				} else {
		            					// Names with no matching glyph are not dropped: "/" and
		            					// the bare name are passed to
		            					// RequestHelpers.INSTANCE.concat and the result is
		            					// appended as it is.
		            					statusChar = RequestHelpers.INSTANCE.concat("/", code);
		            				}
		            			}
		            			status = builder.append(statusChar).toString();
		            		}
		            	}
		            } 
				}
                // Runs in every case, so a view reused for an appointment without status gets its
                // old text replaced by "".
                statusText.setText(status);
			}
			
			// BOTTOM BAR
			setupAppointmentBarStatus();
			
			// BACKGROUND
			setupAppointmentBackgroundStatus();
		}
		
		// Called even when inflation failed, since new text or colors can change the view's size
		// as well as its drawing.
		invalidate();
		requestLayout();
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	private void setupAppointmentBackgroundStatus() {
		// The appointment supplies its own background value; setColor accepts either a color
		// resource id or a raw color.
		if(appointment != null) {
			setColor(appointment.getBackgroundColor());
		} else {
			// A resource id here; setColor resolves it through getColor.
			setColor(R.color.white);
		}
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	private void setupAppointmentBarStatus() {
		if(appointment != null) {
			// The primary treatment may be null; it is passed to getBarColor as is.
			AppointmentTreatment treatment = appointment.getPrimaryTreatmentDto();
			setBarColor(appointment.getBarColor(treatment));
		} else {
			setBarColor(R.color.black);
		}
	}

	public Appointment getAppointment() {
		return appointment;
	}

	/**
	 * Passing null clears all texts and resets the colors to the defaults in the two setup
	 * methods.
	 */
	public void setAppointment(Appointment appointment) {
		this.appointment = appointment;
		refreshView();
	}
	
	@SuppressWarnings("deprecation")
	public void setBarColor(int rColor) {
		if(bar != null) {
			// mutate gives this view its own copy of the shared rectangle drawable, so recoloring
			// it does not change other views that use the same resource.
			GradientDrawable shape =  (GradientDrawable) getResources().getDrawable(R.drawable.rectangle).mutate();
		    try{
		    	// rColor is first treated as a color resource id; if lookup throws, as it does for
		    	// a value that is not a resource, it is used directly as a color value.
		    	shape.setColor(getResources().getColor(rColor));
		    } catch(Exception e) {
		        shape.setColor(rColor);
		    }
		    bar.setBackgroundDrawable(shape);
		}
	}

	@SuppressWarnings("deprecation")
	public void setColor(int rColor) {
		// Same two-way color handling as setBarColor, applied to the content container instead of
		// the side bar.
		if(container != null) {
			GradientDrawable shape =  (GradientDrawable) getResources().getDrawable(R.drawable.rectangle).mutate();
		    try{
		    	shape.setColor(getResources().getColor(rColor));
		    } catch(Exception e) {
		        shape.setColor(rColor);
		    }
		    container.setBackgroundDrawable(shape);
		}
	}
}
