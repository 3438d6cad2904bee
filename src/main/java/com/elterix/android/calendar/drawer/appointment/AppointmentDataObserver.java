/*
 * Feeds network results from observed LiveData into an appointment details page; kind chooses
 * which result type is expected and which part of the page it updates. Each branch casts
 * result.data to its own type, so an observer must be registered with the kind that matches its
 * source. Only LOADED and FAILED states act, and any other state leaves the page as it is. Kinds 0
 * to 2 handle hours, time slots and add-ons, and every other kind treats the data as an Order.
 */
package com.elterix.android.calendar.drawer.appointment;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.volley.VolleyError;
import com.elterix.android.api.NetworkState;
import com.elterix.android.api.Responses.AvailabilityTimeSlotResult;
import com.elterix.android.api.Responses.GetTreatmentAddOnsResult;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.LocationDaySchedule;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.bookerobject.VolleyErrorExtended;
import com.elterix.android.calendar.AppointmentViewModel;

import network.NetworkResult;

import java.util.ArrayList;

public final class AppointmentDataObserver implements Observer {

    /**
     * Selects the branch and so also fixes the expected type of result.data.
     */
    public final int kind;
    public final AppointmentDetailsPageFragment fragment;

    public AppointmentDataObserver(AppointmentDetailsPageFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        NetworkResult result = (NetworkResult) o;

        switch (kind) {

            case 0: // Location hours
                if (result.state == NetworkState.LOADED) {
                    fragment.locationSchedule = (LocationDaySchedule) result.data;

                    // The progress view is hidden on both success and failure, and left showing
                    // while still loading.
                    fragment.setViewVisible(fragment.progressView, false);
                } else if (result.state == NetworkState.FAILED) {
                    fragment.setViewVisible(fragment.progressView, false);
                }
                break;

            case 1: // Time slots
                if (result.state == NetworkState.LOADED) {
                    // Slots are dropped when no treatment is chosen, so a reply that arrives after
                    // the treatment was cleared does not refill them.
                    if (fragment.appointmentTreatment != null && fragment.appointmentTreatment.getTreatment() != null) {
                        fragment.setTimeSlots((AvailabilityTimeSlotResult) result.data);
                    }
                } else {
                    if (result.state == NetworkState.FAILED) {
                        Throwable error = result.exception;
                        // Only a VolleyErrorExtended carries an error code; any other failure
                        // leaves the treatment as it is.
                        if (error instanceof VolleyError && error != null) {
                            VolleyError volleyError = (VolleyError) error;

                            // error code 29 clears the selected treatment
                            if (volleyError instanceof VolleyErrorExtended && ((VolleyErrorExtended) volleyError).getErrorCode() == 29) {
                                // The page's treatment and the shape's treatment are cleared
                                // together so the two stay in step.
                                fragment.appointmentTreatment.setTreatment(null);
                                fragment.shape.resetTreatment();
                            }
                        }
                    }
                }
                break;

            case 2: // Add-ons
                if (result.state == NetworkState.LOADED) {
                    GetTreatmentAddOnsResult addOns = (GetTreatmentAddOnsResult) result.data;
                    AppointmentViewModel appointmentViewModel = fragment.getAppointmentViewModel();

                    Appointment countedAppointment = fragment.appointment;

                    // For a linked appointment, add-ons already chosen are counted on the parent
                    // rather than on this one.
                    if (fragment.shape.getParentLinkAppointmentShape() != null)
                        countedAppointment = fragment.shape.getParentLinkAppointmentShape().getAppointment();

                    // With none chosen the label shows the total on offer, so a total of 3 reads
                    // "(3 available)"; with any chosen the label is hidden.
                    if (countedAppointment.getTotalAddons() == 0) {
                        fragment.resetLabel(fragment.addOnsLabel, null);

                        fragment.setLabelText(fragment.addOnsLabel, "(" + (addOns.getTotalAddons()) + " available)");
                    } else {
                        fragment.setViewVisible(fragment.addOnsLabel, false);
                    }

                    // The offered treatments and products are kept on the shared view model.
                    appointmentViewModel.treatments = addOns.getTreatments();
                    appointmentViewModel.products = addOns.getProducts();
                }
                break;

            default: // Order status
                if (result.state == NetworkState.LOADED) {
                    Order order = (Order) result.data;

                    try {
                        // Stays 0 when no item has a full tracking chain, and 0 is then passed on
                        // as the campaign.
                        long trackingCampaignID = 0;

                        for (int i = 0; i < order.getItems().size(); i++) {
                            // An exception from any missing link moves on to the next item; the
                            // first item that succeeds ends the loop.
                            try {
                                // also makes sure the ItemBlock has DynamicPriceInfo
                                trackingCampaignID = ((Order.ItemBlock) order.getItems().get(i)).getDynamicPrice().getTrackDynamicPrice().getTrackCampaignID();
                            } catch (Exception ex) {
                                continue;
                            }

                            break;
                        }

                        // A campaign is applied only when neither the page nor the view model
                        // already has one, so repeated order updates do not apply it again.
                        if (fragment.trackCampaign == null && fragment.getAppointmentViewModel().trackingResult == null) {
                            fragment.applyTrackingCampaign(trackingCampaignID);
                        }
                    } catch (Exception ex) {
                        // Failures here are printed and swallowed, so the balance check below
                        // still runs.
                        ex.printStackTrace();
                    }

                    // Exact comparison: a remaining balance of 0.00 relabels the button, 0.01 does
                    // not.
                    if (order.getAmountsInfo().getRemainingBalanceAfterReservedPayment().amount.doubleValue() == 0) {
                        // Change to "Complete Order" text
                        ArrayList<View> views = new ArrayList<View>();
                        // Matches any view whose text contains the phrase, ignoring case; only the
                        // first match is relabelled.
                        fragment.contentView.findViewsWithText(views, "Take Payment", View.FIND_VIEWS_WITH_TEXT);

                        if (views.size() > 0) {
                            ((TextView) views.get(0)).setText("Complete Order");
                        }
                    }
                }
        }
    }
}
