/*
 * Binds the cp_fragment_reader_settings layout, exposing eleven views found below its LinearLayout
 * root: TextViews for reader and software details, a divider kept as a plain View, two
 * LinearLayout sections and an ImageView. inflate inflates the layout and forwards the root to
 * bind, which checks the ids one at a time in declaration order and builds the binding only when
 * all eleven exist, so callers never receive a partly filled instance.
 */
package com.galrelor.cardpresent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.cardpresent.R;

public final class CpFragmentReaderSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batteryLevel;

  @NonNull
  public final TextView connectedReader;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView installUpdate;

  @NonNull
  public final TextView readerDescription;

  @NonNull
  public final LinearLayout readerHelpSection;

  @NonNull
  public final ImageView readerSettings;

  @NonNull
  public final TextView softwareVersion;

  @NonNull
  public final LinearLayout softwareVersionLayout;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView updatesHeader;

  @NonNull
  public static CpFragmentReaderSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpFragmentReaderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters without
    // attaching; when attachToParent is true the root is added next, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.cp_fragment_reader_settings, parent, false);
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

  /**
   * Private, so instances come only from bind; it stores the found views without further checks.
   */
  private CpFragmentReaderSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batteryLevel, @NonNull TextView connectedReader, @NonNull View divider,
      @NonNull TextView installUpdate, @NonNull TextView readerDescription,
      @NonNull LinearLayout readerHelpSection, @NonNull ImageView readerSettings,
      @NonNull TextView softwareVersion, @NonNull LinearLayout softwareVersionLayout,
      @NonNull TextView status, @NonNull TextView updatesHeader) {
    this.rootView = rootView;
    this.batteryLevel = batteryLevel;
    this.connectedReader = connectedReader;
    this.divider = divider;
    this.installUpdate = installUpdate;
    this.readerDescription = readerDescription;
    this.readerHelpSection = readerHelpSection;
    this.readerSettings = readerSettings;
    this.softwareVersion = softwareVersion;
    this.softwareVersionLayout = softwareVersionLayout;
    this.status = status;
    this.updatesHeader = updatesHeader;
  }

  @NonNull
  public static CpFragmentReaderSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup and the block is left at the first null, so later ids
    // are never looked up; a missing divider, for example, stops the scan after two successful
    // lookups and the message names divider.
    missingId: {
      id = R.id.battery_level;
      TextView batteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevel == null) {
        break missingId;
      }

      id = R.id.connected_reader;
      TextView connectedReader = ViewBindings.findChildViewById(rootView, id);
      if (connectedReader == null) {
        break missingId;
      }

      id = R.id.divider;
      // The other lookups are assigned to narrower types, so a view of the wrong class there
      // throws ClassCastException at assignment; this one is typed View and accepts any view
      // class.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.install_update;
      TextView installUpdate = ViewBindings.findChildViewById(rootView, id);
      if (installUpdate == null) {
        break missingId;
      }

      id = R.id.reader_description;
      TextView readerDescription = ViewBindings.findChildViewById(rootView, id);
      if (readerDescription == null) {
        break missingId;
      }

      id = R.id.reader_help_section;
      LinearLayout readerHelpSection = ViewBindings.findChildViewById(rootView, id);
      if (readerHelpSection == null) {
        break missingId;
      }

      id = R.id.reader_settings;
      ImageView readerSettings = ViewBindings.findChildViewById(rootView, id);
      if (readerSettings == null) {
        break missingId;
      }

      id = R.id.software_version;
      TextView softwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (softwareVersion == null) {
        break missingId;
      }

      id = R.id.software_version_layout;
      LinearLayout softwareVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (softwareVersionLayout == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.updates_header;
      TextView updatesHeader = ViewBindings.findChildViewById(rootView, id);
      if (updatesHeader == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new CpFragmentReaderSettingsBinding((LinearLayout) rootView, batteryLevel,
          connectedReader, divider, installUpdate, readerDescription, readerHelpSection,
          readerSettings, softwareVersion, softwareVersionLayout, status, updatesHeader);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name so
    // the exception tells which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
