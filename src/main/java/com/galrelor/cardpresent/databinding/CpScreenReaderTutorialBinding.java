/*
 * Binds the cp_screen_reader_tutorial layout: an image, three TextViews and two Space views under
 * a ConstraintLayout root. inflate turns the layout resource into a detached tree, adds it to a
 * parent when asked, and hands it to bind. bind resolves all six children by ID and returns them
 * together with the root. Because bind throws on the first missing ID, a binding instance always
 * has every field set, including the two Space views, which are required even though they draw
 * nothing.
 */
package com.galrelor.cardpresent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.cardpresent.R;

public final class CpScreenReaderTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Space only takes up room in the layout. It is still a required field, so removing it from the
   * layout makes bind throw.
   */
  @NonNull
  public final Space imageSpace;

  @NonNull
  public final Space textSpace;

  @NonNull
  public final TextView tutorialDeviceDisclaimer;

  @NonNull
  public final ImageView tutorialMainImage;

  @NonNull
  public final TextView tutorialMainText;

  @NonNull
  public final TextView tutorialText;

  private CpScreenReaderTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space imageSpace, @NonNull Space textSpace,
      @NonNull TextView tutorialDeviceDisclaimer, @NonNull ImageView tutorialMainImage,
      @NonNull TextView tutorialMainText, @NonNull TextView tutorialText) {
    this.rootView = rootView;
    this.imageSpace = imageSpace;
    this.textSpace = textSpace;
    this.tutorialDeviceDisclaimer = tutorialDeviceDisclaimer;
    this.tutorialMainImage = tutorialMainImage;
    this.tutorialMainText = tutorialMainText;
    this.tutorialText = tutorialText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CpScreenReaderTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpScreenReaderTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root, which bind expects.
    // parent must be non-null if attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.cp_screen_reader_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpScreenReaderTutorialBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters. The id variable is reassigned
      // before each one so the failure path can name the exact view.
      id = R.id.image_space;
      Space imageSpace = ViewBindings.findChildViewById(rootView, id);
      if (imageSpace == null) {
        break missingId;
      }

      id = R.id.text_space;
      Space textSpace = ViewBindings.findChildViewById(rootView, id);
      if (textSpace == null) {
        break missingId;
      }

      id = R.id.tutorial_device_disclaimer;
      TextView tutorialDeviceDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tutorialDeviceDisclaimer == null) {
        break missingId;
      }

      id = R.id.tutorial_main_image;
      ImageView tutorialMainImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialMainImage == null) {
        break missingId;
      }

      id = R.id.tutorial_main_text;
      TextView tutorialMainText = ViewBindings.findChildViewById(rootView, id);
      if (tutorialMainText == null) {
        break missingId;
      }

      id = R.id.tutorial_text;
      TextView tutorialText = ViewBindings.findChildViewById(rootView, id);
      if (tutorialText == null) {
        break missingId;
      }

      return new CpScreenReaderTutorialBinding((ConstraintLayout) rootView, imageSpace, textSpace,
          tutorialDeviceDisclaimer, tutorialMainImage, tutorialMainText, tutorialText);
    }
    // Only the first missing ID is reported: with both Space views absent, the message names
    // image_space alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
