/*
 * Lets the user pick an hour and a minute step on two NumberPicker wheels and reads them back
 * either as a duration in minutes or as a time of day on a stored DateTime. The minute wheel holds
 * step indexes rather than minutes: the index times interval gives the minute, and wrapping past
 * either end moves the hour wheel by one. In time-of-day mode the hour wheel shows one less than
 * the real hour, and getSelectedTime adds it back. init inflates and wires the wheels, then finish
 * builds the labels and ranges, so finish must run again after setInterval for a new step to show.
 */
package com.elterix.android.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.elterix.bookerandroid.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.joda.time.DateTime;

public class BookerDurationPicker extends RelativeLayout{

	public interface ValueChangedListener{
		public void onValueChanged(DateTime time);
	}
	
	private NumberPicker hour;
	private NumberPicker minute;
    private DateTime time; 
    
    /**
     * Minutes per minute-wheel step; 60/interval gives the number of steps, so 5 gives 12 steps
     * labelled 00 to 55, and zero would divide by zero here and in setTime.
     */
    private int interval = 5;
    
	private ValueChangedListener valueChangedListener;
	
    int restore = 0;
    
	private View root;

	public BookerDurationPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BookerDurationPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookerDurationPicker(Context context) {
		super(context);
		init();
	}

	public void setTime(DateTime time){
		if(time == null){
			return;
		}
		this.time = time;
		
		int hourVal = time.getHourOfDay();
		hourVal = (hourVal+23) % 24;	// shift the hour back by one
		// A time of 00:40 at interval 5 puts 23 on the hour wheel and index 8 on the minute wheel;
		// getSelectedTime turns 23 back into 0.
		hour.setValue(hourVal);
		
		if(minute != null) minute.setValue(time.getMinuteOfHour()/interval);
	}
	
	public void setTime(int duration){
		// 95 minutes at interval 5 gives hour 1 and minute index 7 (35 minutes); minutes below one
		// step are dropped, so 97 reads back as 95.
		hour.setValue(duration/60);
		minute.setValue((duration%60)/interval);
	}

	@SuppressWarnings("deprecation")
	private void init(){
		setSaveEnabled(false);
		setSaveFromParentEnabled(false);
		
		LayoutInflater factory = LayoutInflater.from(getContext());
		if(factory != null){
        	root = factory.inflate(R.layout.booker_duration_picker,this, true);
        	
        	hour = (NumberPicker) root.findViewById(R.id.hour);
        	minute = (NumberPicker) root.findViewById(R.id.minute);
        	minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
        		@Override
        		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        			
        			// Scrolling back from the first step to the last (00 to 55) borrows an hour,
        			// and scrolling forward from last to first carries one.
        			if(oldVal == minute.getMinValue() && newVal == minute.getMaxValue()){
        				hour.setValue(hour.getValue()-1);
        			}else if(newVal == minute.getMinValue() && oldVal == minute.getMaxValue()){
        				hour.setValue(hour.getValue()+1);
        			}
        			
        			// Keeps the minimum at one step: 0 h 00 becomes 0 h 05 at interval 5, so the
        			// picker never reads zero.
        			if(newVal == 0 && hour.getValue()==0) minute.setValue(1);
        			
        			valueChanged();
        		}
        	});
        	
        	hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
        		@Override
        		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        			
        			if(newVal == 0 && minute.getValue()==0) minute.setValue(1);
        			valueChanged();
        			
        		}
        	});
        	
        	// time is still null during construction, so this returns without touching the wheels.
        	setTime(time);
        	finish();
        }

	}
	
	private void valueChanged(){
		// Only a time of day set through setTime(DateTime) has a time to report; a duration set
		// through setTime(int) is read with getDuration.
		if(valueChangedListener != null && time != null){
			valueChangedListener.onValueChanged(getSelectedTime());
		}
	}

	public void finish(){

		String[] displayHour = new String[24];
		for (int i = 0; i < displayHour.length; i++) {
			displayHour[i] = i+"";
		}

		String[] displayMin = new String[60/interval];
		NumberFormat format = new DecimalFormat("00");
		for (int i = 0; i < displayMin.length; i++) {
			int min = interval*i;
			displayMin[i] = format.format(min);	
		}

		hour.setDisplayedValues(displayHour);
		hour.setWrapSelectorWheel(true);
		hour.setMinValue(0);
		hour.setMaxValue(23);
		
		// Clearing the old labels before the maximum changes keeps an old-length label array from
		// being paired with the new range; the new labels go in once the range fits them.
		minute.setDisplayedValues(null);
		minute.setWrapSelectorWheel(true);
		minute.setMinValue(0);
		minute.setMaxValue(displayMin.length-1);
		minute.setDisplayedValues(displayMin);
		
	}
	
	public int getDuration(){
		return hour.getValue()*60 + minute.getValue()*interval;
	}
	
	public DateTime getSelectedTime(){
		// Needs a DateTime from setTime(DateTime); hour 9 and index 6 at interval 5 give
		// 10:30:00.000 on that date.
		return time.withTime((hour.getValue() + 1) % 24, minute.getValue()*interval, 0, 0);
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState myState = (SavedState)state;
		super.onRestoreInstanceState(myState.getSuperState());
		restore = myState.state;
	}

	@Override     
	public Parcelable onSaveInstanceState() {   
		Parcelable superState = super.onSaveInstanceState();
		SavedState myState = new SavedState(superState);
		myState.state = 1;
		return myState;
	}
	
	public static class SavedState  extends BaseSavedState{
		int state;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			state = in.readInt();
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The int is written after the superclass data, in the same order the Parcel
			// constructor reads it back.
			super.writeToParcel(out, flags);
			out.writeInt(state);
		}
		
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	public void setInterval(int interval){
		this.interval = interval;
	}

	public void setValueChangedListener(ValueChangedListener valueChangedListener) {
		this.valueChangedListener = valueChangedListener;
	}
	
}
