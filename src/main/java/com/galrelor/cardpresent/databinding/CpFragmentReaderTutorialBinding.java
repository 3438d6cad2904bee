/*
 * Binds the cp_fragment_reader_tutorial layout: a LinearLayout root with a next TextView, a
 * DotsIndicator from the viewpagerdotsindicator library, a ViewPager and a status TextView. bind
 * requires all four below the root and creates the binding only after every lookup succeeds; the
 * inflate overloads inflate the layout and delegate to bind, the single-argument form using no
 * parent.
 */
package com.galrelor.cardpresent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galrelor.cardpresent.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class CpFragmentReaderTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView next;

  @NonNull
  public final DotsIndicator pageIndicator;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView status;

  @NonNull
  public static CpFragmentReaderTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpFragmentReaderTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attachToParent true adds the root
    // afterwards and so needs a non-null parent.
    View root = inflater.inflate(R.layout.cp_fragment_reader_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private CpFragmentReaderTutorialBinding(@NonNull LinearLayout rootView, @NonNull TextView next,
      @NonNull DotsIndicator pageIndicator, @NonNull ViewPager pager, @NonNull TextView status) {
    this.rootView = rootView;
    this.next = next;
    this.pageIndicator = pageIndicator;
    this.pager = pager;
    this.status = status;
  }

  @NonNull
  public static CpFragmentReaderTutorialBinding bind(@NonNull View rootView) {
    int id;
    // Checks run next, page_indicator, pager, status; id holds the lookup in progress, so a
    // missing pager gives a message naming pager even when status is missing too.
    missingId: {
      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      // The assignment casts to DotsIndicator, so a view of another class under this id throws
      // ClassCastException instead of breaking out.
      DotsIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CpFragmentReaderTutorialBinding((LinearLayout) rootView, next, pageIndicator,
          pager, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
