/*
 * Caches an itinerary row's child views, stored as the row's tag so AppointmentItineraryAdapter
 * looks them up once per inflated row.
 */
package com.elterix.android.calendar.drawer.appointment;

import android.widget.TextView;

import com.elterix.android.views.BookerTreatmentFullView;

public final class ItineraryViewHolder {
    public TextView numberText;
    public TextView hoursText;
    public TextView priceText;
    public TextView eraseButton;
    public TextView newButton;
    public BookerTreatmentFullView treatmentView;
}
