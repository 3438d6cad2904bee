/*
 * Binds the cp_fragment_reader_connect layout, whose FrameLayout root holds a FrameLayout loading
 * scrim, a NonSwipeableViewPager and a status TextView. An instance is built only by bind after
 * all three children are found below the given root, so every public field is non-null; inflate
 * just inflates the layout and passes its root to bind.
 */
package com.galrelor.cardpresent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.cardpresent.R;
import com.galrelor.cardpresent.connect.NonSwipeableViewPager;

public final class CpFragmentReaderConnectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loadingScrim;

  @NonNull
  public final NonSwipeableViewPager screenPager;

  @NonNull
  public final TextView status;

  @NonNull
  public static CpFragmentReaderConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpFragmentReaderConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; attaching is done on the next lines, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.cp_fragment_reader_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private CpFragmentReaderConnectBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loadingScrim, @NonNull NonSwipeableViewPager screenPager,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.loadingScrim = loadingScrim;
    this.screenPager = screenPager;
    this.status = status;
  }

  @NonNull
  public static CpFragmentReaderConnectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and id is updated before each one, so if loading_scrim and
    // screen_pager exist but status does not, the break leaves id as R.id.status and the exception
    // message carries that resource name.
    missingId: {
      id = R.id.loading_scrim;
      FrameLayout loadingScrim = ViewBindings.findChildViewById(rootView, id);
      if (loadingScrim == null) {
        break missingId;
      }

      id = R.id.screen_pager;
      NonSwipeableViewPager screenPager = ViewBindings.findChildViewById(rootView, id);
      if (screenPager == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new CpFragmentReaderConnectBinding((FrameLayout) rootView, loadingScrim, screenPager,
          status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
