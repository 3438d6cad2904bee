/*
 * Lists an itinerary's appointment shapes as rows showing order number, total time, price and a
 * treatment view, and tracks one selected row. selectedPosition is shared with
 * AppointmentClickListener kind 0, which moves it on tap and calls selectItem, and with
 * selectByTreatmentId, which moves it by treatment id. selectItem pushes the selection to the
 * owning fragment and its drawer view model, then scrolls the list.
 */
package com.elterix.android.calendar.drawer.appointment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.Currency;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.android.views.BookerTreatmentFullView;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

public final class AppointmentItineraryAdapter extends BaseAdapter {

    public final AppointmentItineraryFragment fragment;
    public final ListView listView;

    /**
     * Elements are cast to AppointmentShape wherever they are read.
     */
    public ArrayList shapes;
    /**
     * Index into shapes; selectItem needs it in range, because an empty or shorter list makes
     * getItem return null and setOpen then throws.
     */
    public int selectedPosition = 0;

    public AppointmentItineraryAdapter(AppointmentItineraryFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
        shapes = new ArrayList();
    }

    /**
     * Opens the selected shape, records it as the fragment's selected shape, tells the drawer view
     * model, then scrolls when a list is attached.
     */
    public static void selectItem(AppointmentItineraryAdapter adapter) {
        AppointmentShape shape = (AppointmentShape) adapter.getItem(adapter.selectedPosition);
        shape.setOpen(true);

        AppointmentItineraryFragment fragment = adapter.fragment;
        fragment.selectedShape = shape;
        fragment.getDrawerViewModel().selectShape(fragment.selectedShape);

        if (adapter.listView != null)
        {
            adapter.listView.smoothScrollToPosition(adapter.selectedPosition);
        }
    }

    /**
     * Selects the first shape whose updatable treatment has this id, and leaves the index
     * unchanged when none matches. It only moves the index and scrolls; it does not open the shape
     * or notify the view model, and the highlight shows on the next redraw.
     */
    public final void selectByTreatmentId(long treatmentId) {
        if (shapes != null) {
            for (int i = 0; i < shapes.size(); i++) {
                AppointmentShape appointmentShape = (AppointmentShape) shapes.get(i);

                if (appointmentShape != null && appointmentShape.getTreatmentUpdateable() != null && appointmentShape.getTreatmentUpdateable().getID() == treatmentId) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        if (listView != null)
            listView.smoothScrollToPosition(selectedPosition);
    }

    @Override
    public final int getCount() {
        return shapes.size();
    }

    @Override
    public final Object getItem(int i) {
        // Out-of-range positions return null rather than throwing, and getView handles that null.
        if (i >= 0 && i < shapes.size() && shapes.size() > 0) {
            return shapes.get(i);
        } else {
            return null;
        }
    }

    @Override
    public final long getItemId(int itemId) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItineraryViewHolder holder;

        // A row is inflated only when there is no recycled view, and its children are cached in an
        // ItineraryViewHolder tag.
        if (convertView == null) {
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.appointment_itinerary, parent, false);
            holder = new ItineraryViewHolder();

            holder.numberText = (TextView) convertView.findViewById(R.id.appointment_itineary_appointment_number);
            holder.hoursText = (TextView) convertView.findViewById(R.id.appointment_itineary_appointment_hours);
            holder.priceText = (TextView) convertView.findViewById(R.id.appointment_itineary_appointment_price);
            holder.eraseButton = (TextView) convertView.findViewById(R.id.appointment_itineary_appointment_erase);
            holder.newButton = (TextView) convertView.findViewById(R.id.appointment_itineary_appointment_new);
            holder.treatmentView = (BookerTreatmentFullView) convertView.findViewById(R.id.appointment_itineary_appointment);

            convertView.setTag(holder);
        } else {
            holder = (ItineraryViewHolder) convertView.getTag();
        }

        AppointmentShape shape = (AppointmentShape) this.getItem(position);
        AppointmentTreatment appointmentTreatment = null;

        if (shape != null) {
            appointmentTreatment = shape.getTreatment();
        }

        // Shown numbers are one-based, so position 0 reads "#1".
        holder.numberText.setText("#" + (position + 1));

        if (appointmentTreatment != null) {
            holder.hoursText.setText(appointmentTreatment.getTotalTime());
        } else {
            holder.hoursText.setText("-----");
        }

        if (appointmentTreatment != null) {
            holder.priceText.setText(appointmentTreatment.getTagPrice().toString());
        } else {
            holder.priceText.setText(Currency.EMPTY());
        }

        holder.treatmentView.setAppointmentShape(shape);

        // Selection state and background are reset both ways on each bind, because recycled rows
        // keep their previous state.
        if (selectedPosition == position) {
            holder.treatmentView.setSelected(true);
            holder.treatmentView.setBackgroundColor(fragment.getResources().getColor(R.color.booker_blue));
        } else {
            holder.treatmentView.setSelected(false);
            // Color.alpha(0) is 0, the fully transparent colour.
            holder.treatmentView.setBackgroundColor(Color.alpha(0));
        }

        // A new listener is set on each bind so the captured position matches this row.
        holder.treatmentView.setOnClickListener(new AppointmentClickListener(position, 0, this));

        // The erase and new buttons get listeners that do nothing.
        holder.eraseButton.setOnClickListener(new NoOpClickListener());
        holder.newButton.setOnClickListener(new NoOpClickListener());

        return convertView;
    }
}
