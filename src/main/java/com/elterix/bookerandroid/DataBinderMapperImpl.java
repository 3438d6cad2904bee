/*
 * Turns a layout resource id plus an inflated root view into the matching generated binding
 * object. LAYOUT_IDS maps each layout id to a small local index, and getDataBinder switches on
 * that index. It then checks that the root view's tag is exactly the string "layout/<name>_0"
 * before it builds the binding class chosen for that layout. LAYOUT_TAGS runs the other way, from
 * tag string to layout id, for getLayoutId. The two maps and the switch list the same twenty
 * layouts and must be changed together. Layout ids not in the table give null, and
 * collectDependencies names the base-adapters mapper as the other mapper this one brings along.
 */
package com.elterix.bookerandroid;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import databinding.AppointmentPaymentFragmentBinding;
import databinding.TimeClockViewHolder;
import databinding.NotesBinding;
import databinding.WaiverFormItemBinding;
import databinding.ClientFormsListBinding;
import databinding.WaiverFormBinding;
import databinding.ViewFormBinding;
import databinding.WaiverResponseItemBinding;
import databinding.CustomerPaymentBinding;
import databinding.WaiverBinding;
import databinding.InlineTipBinding;
import databinding.InlineTipViewBinding;
import databinding.WaiverFormsBinding;
import databinding.CustomerFormItemBinding;
import databinding.LoginloaderBinding;
import databinding.AppointmentTreatmentsBinding;
import databinding.AppointmentsBinding;
import databinding.OrderDetailsBinding;
import databinding.OrderTotalsBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes run from 1 to 20; 0 is kept free because SparseIntArray.get returns 0 for a key
   * it does not hold, and getDataBinder treats that as unknown.
   */
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(20);

  static {
    // Each index here must equal the case label in getDataBinder that builds the binding for the
    // same layout.
    LAYOUT_IDS.put(R.layout.appointment_payment_fragment, 1);
    LAYOUT_IDS.put(R.layout.calendar_appointment_notes_fragment, 2);
    LAYOUT_IDS.put(R.layout.calendar_client_form_view, 3);
    LAYOUT_IDS.put(R.layout.calendar_client_forms_fragment, 4);
    LAYOUT_IDS.put(R.layout.calendar_view_completed_form_fragment, 5);
    LAYOUT_IDS.put(R.layout.calendar_view_completed_form_response, 6);
    LAYOUT_IDS.put(R.layout.customer_billing_fragment, 7);
    LAYOUT_IDS.put(R.layout.customer_client_form_view, 8);
    LAYOUT_IDS.put(R.layout.customer_client_forms_fragment, 9);
    LAYOUT_IDS.put(R.layout.customer_view_completed_form_fragment, 10);
    LAYOUT_IDS.put(R.layout.customer_view_completed_form_response, 11);
    LAYOUT_IDS.put(R.layout.inline_tip_intended_payments, 12);
    LAYOUT_IDS.put(R.layout.inline_tip_view, 13);
    LAYOUT_IDS.put(R.layout.loginloader, 14);
    LAYOUT_IDS.put(R.layout.time_clock, 15);
    LAYOUT_IDS.put(R.layout.time_entry, 16);
    LAYOUT_IDS.put(R.layout.travel_sheet_appointment, 17);
    LAYOUT_IDS.put(R.layout.travel_sheet_fragment, 18);
    LAYOUT_IDS.put(R.layout.travel_sheet_order, 19);
    LAYOUT_IDS.put(R.layout.travel_sheet_treatment, 20);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The only dependency listed is the data binding library's own base-adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id missing from the table yields 0, skips the whole switch and returns null rather
    // than throwing.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Only layouts known to this mapper need a tag; for them an untagged root view is an error,
      // not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/appointment_payment_fragment_0".equals(tag)) {
            // The appointment's payment page binds appointment_payment_fragment through the view
            // binding AppointmentPaymentFragmentBinding (not a data binding), so nothing is made here.
            // return new AppointmentPaymentFragmentBinding(view);
          }
          throw new IllegalArgumentException("The tag for appointment_payment_fragment is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/calendar_appointment_notes_fragment_0".equals(tag)) {
            // The binding class is picked per case and need not echo the layout name:
            // calendar_appointment_notes_fragment yields NotesBinding.
            return new NotesBinding(view);
          }
          throw new IllegalArgumentException("The tag for calendar_appointment_notes_fragment is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/calendar_client_form_view_0".equals(tag)) {
            return new WaiverFormItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for calendar_client_form_view is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/calendar_client_forms_fragment_0".equals(tag)) {
            return new ClientFormsListBinding(view);
          }
          throw new IllegalArgumentException("The tag for calendar_client_forms_fragment is invalid. Received: " + tag);
        }
        case  5: {
          // The tag must match with equals, so a tag of another type, or one with a different
          // suffix than _0, reaches the throw.
          if ("layout/calendar_view_completed_form_fragment_0".equals(tag)) {
            return new WaiverFormBinding(view);
          }
          throw new IllegalArgumentException("The tag for calendar_view_completed_form_fragment is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/calendar_view_completed_form_response_0".equals(tag)) {
            return new ViewFormBinding(view);
          }
          throw new IllegalArgumentException("The tag for calendar_view_completed_form_response is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/customer_billing_fragment_0".equals(tag)) {
            return new CustomerPaymentBinding(view);
          }
          throw new IllegalArgumentException("The tag for customer_billing_fragment is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/customer_client_form_view_0".equals(tag)) {
            return new CustomerFormItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for customer_client_form_view is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/customer_client_forms_fragment_0".equals(tag)) {
            return new WaiverFormsBinding(view);
          }
          throw new IllegalArgumentException("The tag for customer_client_forms_fragment is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/customer_view_completed_form_fragment_0".equals(tag)) {
            return new WaiverBinding(view);
          }
          throw new IllegalArgumentException("The tag for customer_view_completed_form_fragment is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/customer_view_completed_form_response_0".equals(tag)) {
            return new WaiverResponseItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for customer_view_completed_form_response is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/inline_tip_intended_payments_0".equals(tag)) {
            return new InlineTipBinding(view);
          }
          throw new IllegalArgumentException("The tag for inline_tip_intended_payments is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/inline_tip_view_0".equals(tag)) {
            return new InlineTipViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for inline_tip_view is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/loginloader_0".equals(tag)) {
            return new LoginloaderBinding(view);
          }
          throw new IllegalArgumentException("The tag for loginloader is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/time_clock_0".equals(tag)) {
            // TimeClockFragmentBinding waits in pending/: the time clock page binds time_clock
            // through the view binding TimeClockBinding, which it cannot extend.
            // return new TimeClockFragmentBinding(view);
          }
          throw new IllegalArgumentException("The tag for time_clock is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/time_entry_0".equals(tag)) {
            // Here time_entry is bound by TimeClockViewHolder, which this method returns as a
            // ViewDataBinding.
            return new TimeClockViewHolder(view);
          }
          throw new IllegalArgumentException("The tag for time_entry is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/travel_sheet_appointment_0".equals(tag)) {
            return new AppointmentTreatmentsBinding(view);
          }
          throw new IllegalArgumentException("The tag for travel_sheet_appointment is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/travel_sheet_fragment_0".equals(tag)) {
            return new AppointmentsBinding(view);
          }
          throw new IllegalArgumentException("The tag for travel_sheet_fragment is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/travel_sheet_order_0".equals(tag)) {
            return new OrderDetailsBinding(view);
          }
          throw new IllegalArgumentException("The tag for travel_sheet_order is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/travel_sheet_treatment_0".equals(tag)) {
            return new OrderTotalsBinding(view);
          }
          throw new IllegalArgumentException("The tag for travel_sheet_treatment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null before the table is consulted, so no tag check runs.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    // For a known layout the first view must carry a tag, but even then the method returns null,
    // so no layout here is bound through this multi-view overload.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The root tag a layout carries back to its layout id.
    if (tag == null) {
      return 0;
    }
    // An unknown tag and a null tag both give 0, the same value used elsewhere here for "no
    // layout".
    Integer layoutId = LAYOUT_TAGS.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * Sized for the twenty entries below, the same count as LAYOUT_IDS.
   */
  private static final java.util.HashMap<String, Integer> LAYOUT_TAGS = new java.util.HashMap<String, Integer>(20);

  static {
    // Keys are the exact root-view tag strings that getDataBinder compares against. This block
    // must stay after the field declaration, since a static initializer cannot use a static field
    // declared below it.
    LAYOUT_TAGS.put("layout/appointment_payment_fragment_0", R.layout.appointment_payment_fragment);
    LAYOUT_TAGS.put("layout/calendar_appointment_notes_fragment_0", R.layout.calendar_appointment_notes_fragment);
    LAYOUT_TAGS.put("layout/calendar_client_form_view_0", R.layout.calendar_client_form_view);
    LAYOUT_TAGS.put("layout/calendar_client_forms_fragment_0", R.layout.calendar_client_forms_fragment);
    LAYOUT_TAGS.put("layout/calendar_view_completed_form_fragment_0", R.layout.calendar_view_completed_form_fragment);
    LAYOUT_TAGS.put("layout/calendar_view_completed_form_response_0", R.layout.calendar_view_completed_form_response);
    LAYOUT_TAGS.put("layout/customer_billing_fragment_0", R.layout.customer_billing_fragment);
    LAYOUT_TAGS.put("layout/customer_client_form_view_0", R.layout.customer_client_form_view);
    LAYOUT_TAGS.put("layout/customer_client_forms_fragment_0", R.layout.customer_client_forms_fragment);
    LAYOUT_TAGS.put("layout/customer_view_completed_form_fragment_0", R.layout.customer_view_completed_form_fragment);
    LAYOUT_TAGS.put("layout/customer_view_completed_form_response_0", R.layout.customer_view_completed_form_response);
    LAYOUT_TAGS.put("layout/inline_tip_intended_payments_0", R.layout.inline_tip_intended_payments);
    LAYOUT_TAGS.put("layout/inline_tip_view_0", R.layout.inline_tip_view);
    LAYOUT_TAGS.put("layout/loginloader_0", R.layout.loginloader);
    LAYOUT_TAGS.put("layout/time_clock_0", R.layout.time_clock);
    LAYOUT_TAGS.put("layout/time_entry_0", R.layout.time_entry);
    LAYOUT_TAGS.put("layout/travel_sheet_appointment_0", R.layout.travel_sheet_appointment);
    LAYOUT_TAGS.put("layout/travel_sheet_fragment_0", R.layout.travel_sheet_fragment);
    LAYOUT_TAGS.put("layout/travel_sheet_order_0", R.layout.travel_sheet_order);
    LAYOUT_TAGS.put("layout/travel_sheet_treatment_0", R.layout.travel_sheet_treatment);
  }

  /**
   * Maps only id 0 to "_all"; every other id returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // BR holds only _all: the app's bindings take their variables as fields, none by BR id.
    return localId == 0 ? "_all" : null;
  }
}
