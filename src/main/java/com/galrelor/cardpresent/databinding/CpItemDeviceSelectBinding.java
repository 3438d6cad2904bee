/*
 * Binds cp_item_device_select, a layout whose root is itself a TextView, so the root and
 * deviceName are the same view object. bind does no child lookups; it only rejects null and casts
 * the root.
 */
package com.galrelor.cardpresent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.cardpresent.R;

public final class CpItemDeviceSelectBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public static CpItemDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpItemDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cp_item_device_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private CpItemDeviceSelectBinding(@NonNull TextView rootView, @NonNull TextView deviceName) {
    this.rootView = rootView;
    this.deviceName = deviceName;
  }

  @NonNull
  public static CpItemDeviceSelectBinding bind(@NonNull View rootView) {
    // An explicit check, since no lookup here would otherwise reject a null root; it throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the device name view; a root that is not a TextView throws ClassCastException
    // here.
    TextView deviceName = (TextView) rootView;

    return new CpItemDeviceSelectBinding((TextView) rootView, deviceName);
  }
}
