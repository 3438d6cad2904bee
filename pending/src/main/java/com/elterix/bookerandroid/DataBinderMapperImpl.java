package com.elterix.bookerandroid;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.a;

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
import databinding.InlineTipBinding2;
import databinding.WaiverFormsBinding;
import databinding.CustomerFormItemBinding;
import databinding.LoginloaderBinding;
import databinding.TimeClockFragmentBinding;
import databinding.AppointmentTreatmentsBinding;
import databinding.AppointmentsBinding;
import databinding.OrderDetailsBinding;
import databinding.OrderTotalsBinding;

import v0.c_2;
import v0.l_2;

public class DataBinderMapperImpl extends c_2 {
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(20);

  static {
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
  public final List a() {
    ArrayList result = new ArrayList(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final l_2 b(View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/appointment_payment_fragment_0".equals(tag)) {
            return new AppointmentPaymentFragmentBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for appointment_payment_fragment is invalid. Received: ", tag));
        }
        case  2: {
          if ("layout/calendar_appointment_notes_fragment_0".equals(tag)) {
            return new NotesBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for calendar_appointment_notes_fragment is invalid. Received: ", tag));
        }
        case  3: {
          if ("layout/calendar_client_form_view_0".equals(tag)) {
            return new WaiverFormItemBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for calendar_client_form_view is invalid. Received: ", tag));
        }
        case  4: {
          if ("layout/calendar_client_forms_fragment_0".equals(tag)) {
            return new ClientFormsListBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for calendar_client_forms_fragment is invalid. Received: ", tag));
        }
        case  5: {
          if ("layout/calendar_view_completed_form_fragment_0".equals(tag)) {
            return new WaiverFormBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for calendar_view_completed_form_fragment is invalid. Received: ", tag));
        }
        case  6: {
          if ("layout/calendar_view_completed_form_response_0".equals(tag)) {
            return new ViewFormBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for calendar_view_completed_form_response is invalid. Received: ", tag));
        }
        case  7: {
          if ("layout/customer_billing_fragment_0".equals(tag)) {
            return new CustomerPaymentBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for customer_billing_fragment is invalid. Received: ", tag));
        }
        case  8: {
          if ("layout/customer_client_form_view_0".equals(tag)) {
            return new CustomerFormItemBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for customer_client_form_view is invalid. Received: ", tag));
        }
        case  9: {
          if ("layout/customer_client_forms_fragment_0".equals(tag)) {
            return new WaiverFormsBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for customer_client_forms_fragment is invalid. Received: ", tag));
        }
        case  10: {
          if ("layout/customer_view_completed_form_fragment_0".equals(tag)) {
            return new WaiverBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for customer_view_completed_form_fragment is invalid. Received: ", tag));
        }
        case  11: {
          if ("layout/customer_view_completed_form_response_0".equals(tag)) {
            return new WaiverResponseItemBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for customer_view_completed_form_response is invalid. Received: ", tag));
        }
        case  12: {
          if ("layout/inline_tip_intended_payments_0".equals(tag)) {
            return new InlineTipBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for inline_tip_intended_payments is invalid. Received: ", tag));
        }
        case  13: {
          if ("layout/inline_tip_view_0".equals(tag)) {
            return new InlineTipBinding2(view);
          }
          throw new IllegalArgumentException(a.k("The tag for inline_tip_view is invalid. Received: ", tag));
        }
        case  14: {
          if ("layout/loginloader_0".equals(tag)) {
            return new LoginloaderBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for loginloader is invalid. Received: ", tag));
        }
        case  15: {
          if ("layout/time_clock_0".equals(tag)) {
            return new TimeClockFragmentBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for time_clock is invalid. Received: ", tag));
        }
        case  16: {
          if ("layout/time_entry_0".equals(tag)) {
            // Map the child views, attach the binding to the root and schedule the first rebind.
            Object[] bindings = l_2.g(view, 5, null);
            TimeClockViewHolder binding = new TimeClockViewHolder(view, (FrameLayout) bindings[2], (TextView) bindings[1], (FrameLayout) bindings[3], (TextView) bindings[4], (ConstraintLayout) bindings[0]);
            binding.dirtyFlags = -1L;
            binding.firstFrame.setTag(null);
            binding.firstLabel.setTag(null);
            binding.secondFrame.setTag(null);
            binding.secondLabel.setTag(null);
            binding.rootLayout.setTag(null);
            view.setTag(w0.a.dataBinding, binding);
            synchronized (binding) {
              binding.dirtyFlags = 2L;
            }
            binding.j();
            return binding;
          }
          throw new IllegalArgumentException(a.k("The tag for time_entry is invalid. Received: ", tag));
        }
        case  17: {
          if ("layout/travel_sheet_appointment_0".equals(tag)) {
            Object[] bindings = l_2.g(view, 5, AppointmentTreatmentsBinding.viewsWithIds);
            AppointmentTreatmentsBinding binding = new AppointmentTreatmentsBinding(view, (TextView) bindings[1], (ConstraintLayout) bindings[0]);
            binding.dirtyFlags = -1L;
            binding.label.setTag(null);
            binding.rootLayout.setTag(null);
            view.setTag(w0.a.dataBinding, binding);
            synchronized (binding) {
              binding.dirtyFlags = 2L;
            }
            binding.j();
            return binding;
          }
          throw new IllegalArgumentException(a.k("The tag for travel_sheet_appointment is invalid. Received: ", tag));
        }
        case  18: {
          if ("layout/travel_sheet_fragment_0".equals(tag)) {
            return new AppointmentsBinding(view);
          }
          throw new IllegalArgumentException(a.k("The tag for travel_sheet_fragment is invalid. Received: ", tag));
        }
        case  19: {
          if ("layout/travel_sheet_order_0".equals(tag)) {
            Object[] bindings = l_2.g(view, 11, OrderDetailsBinding.viewsWithIds);
            OrderDetailsBinding binding = new OrderDetailsBinding(view, (ConstraintLayout) bindings[0]);
            binding.dirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            view.setTag(w0.a.dataBinding, binding);
            synchronized (binding) {
              binding.dirtyFlags = 2L;
            }
            binding.j();
            return binding;
          }
          throw new IllegalArgumentException(a.k("The tag for travel_sheet_order is invalid. Received: ", tag));
        }
        case  20: {
          if ("layout/travel_sheet_treatment_0".equals(tag)) {
            Object[] bindings = l_2.g(view, 6, null);
            OrderTotalsBinding binding = new OrderTotalsBinding(view, (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[5], (ConstraintLayout) bindings[0], (TextView) bindings[1]);
            binding.dirtyFlags = -1L;
            binding.firstLabel.setTag(null);
            binding.secondLabel.setTag(null);
            binding.thirdLabel.setTag(null);
            binding.fourthLabel.setTag(null);
            binding.rootLayout.setTag(null);
            binding.fifthLabel.setTag(null);
            view.setTag(w0.a.dataBinding, binding);
            synchronized (binding) {
              binding.dirtyFlags = 2L;
            }
            binding.j();
            return binding;
          }
          throw new IllegalArgumentException(a.k("The tag for travel_sheet_treatment is invalid. Received: ", tag));
        }
      }
    }
    return null;
  }

  @Override
  public final l_2 c(View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
