/*
 * Shows a title line and a formatted date-time line from an inflated layout. On construction it
 * defaults to the title "Visit" and the current time. setDateInformation replaces both values and
 * redraws. The getters return whatever was last stored, including nulls.
 */
package com.elterix.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterix.bookerandroid.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BookerVisitView extends RelativeLayout  {
    private DateTime date;
    private String type;

    private ViewGroup rootView;
    private TextView title;
    private TextView dateinfo;


    public BookerVisitView(Context context) {
        super(context);
        init();
    }

    public BookerVisitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BookerVisitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){

        LayoutInflater inflater = LayoutInflater.from(getContext());

        if ( inflater != null ){
            rootView = ( ViewGroup ) inflater.inflate(R.layout.booker_visit,this,true);
            title = rootView.findViewById(R.id.booker_visit_title);
            dateinfo = rootView.findViewById(R.id.booker_visit_dateinfo);
            // Default values shown before any setDateInformation call.
            date = new DateTime();
            type = "Visit";
        }

        refreshView();
    }

    private void refreshView(){
        // The date line is written only when both the date label and the title label were found in
        // the layout.
        if ( rootView != null && dateinfo != null ) {
            if ( title != null ) {
                // A null type blanks the title instead of keeping the previous text.
                if (type != null) title.setText(type);
                else title.setText("");

                if ( date != null ) {
                    // Prints the full month name, the day, a four-digit year and a two-digit
                    // 12-hour time with a half-day marker.
                    DateTimeFormatter fmt = DateTimeFormat.forPattern("MMMM d, yyyy hh:mm aa");
                    dateinfo.setText(fmt.print(date));
                }else{
                    dateinfo.setText("N/A");
                }
            }
        }

        invalidate();
        requestLayout();
    }

    public DateTime getDateTime() {
        return date;
    }
    public String getDateType() {
        return type;
    }
    /**
     * Stores both values as given and redraws at once; a null date shows "N/A".
     */
    public void setDateInformation(String type, DateTime dateTime){
        date = dateTime;
        this.type = type;
        refreshView();
    }
}
