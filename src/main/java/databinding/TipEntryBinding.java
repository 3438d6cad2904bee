/*
 * Holds the views of the tip entry layout in final fields, with a ConstraintLayout as the root
 * that getRoot returns. The class has no inflate or bind method, so whoever builds it must find
 * every view and pass it to the constructor. The constructor stores each of its 34 arguments in
 * the field of the same name and does nothing else: no lookup, no listeners and no checks.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elterix.android.views.FontButtonView;
import com.elterix.android.views.FontTextInputEditText;

public final class TipEntryBinding implements ViewBinding {

  /**
   * The view getRoot returns; every other field is expected to be a view inside it, though nothing
   * here checks that.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView amountLabel;

  @NonNull
  public final LinearLayout amountLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView cardLabel;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final TextView cardText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout customLayout;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView detailsText;

  @NonNull
  public final TextView employeeLabel;

  @NonNull
  public final LinearLayout employeeLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView headerText;

  /**
   * The amount entry field, typed as the project's own input class, so callers can use its members
   * without a cast.
   */
  @NonNull
  public final FontTextInputEditText amountInput;

  @NonNull
  public final TextView inputLabel;

  /**
   * Cancel, save and confirm are three separate FontButtonView fields; the constructor receives
   * them in the order cancel, save, confirm, which differs from how they appear on screen only if
   * the layout says so.
   */
  @NonNull
  public final FontButtonView cancelButton;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final LinearLayout percentLayout;

  @NonNull
  public final ImageView percentIcon;

  @NonNull
  public final LinearLayout presetLayout;

  @NonNull
  public final TextView presetText;

  @NonNull
  public final LinearLayout rowLayout;

  @NonNull
  public final LinearLayout selectionLayout;

  @NonNull
  public final LinearLayout summaryLayout;

  @NonNull
  public final FontButtonView saveButton;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FontButtonView confirmButton;

  /**
   * Arguments are matched by position. Many share a type, such as nineteen LinearLayouts among the
   * parameters, so swapping two of the same type compiles but stores the wrong views.
   */
  public TipEntryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amountLabel,
      @NonNull LinearLayout amountLayout, @NonNull LinearLayout buttonLayout,
      @NonNull TextView cardLabel, @NonNull LinearLayout cardLayout, @NonNull TextView cardText,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout customLayout,
      @NonNull LinearLayout detailsLayout, @NonNull TextView detailsText,
      @NonNull TextView employeeLabel, @NonNull LinearLayout employeeLayout,
      @NonNull LinearLayout footerLayout, @NonNull TextView footerText,
      @NonNull LinearLayout headerLayout, @NonNull TextView headerText,
      @NonNull FontTextInputEditText amountInput, @NonNull TextView inputLabel,
      @NonNull FontButtonView cancelButton, @NonNull TextView noteText,
      @NonNull LinearLayout optionsLayout, @NonNull LinearLayout percentLayout,
      @NonNull ImageView percentIcon, @NonNull LinearLayout presetLayout,
      @NonNull TextView presetText, @NonNull LinearLayout rowLayout,
      @NonNull LinearLayout selectionLayout, @NonNull LinearLayout summaryLayout,
      @NonNull FontButtonView saveButton, @NonNull ImageView statusIcon,
      @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull FontButtonView confirmButton) {
    // Only stores references; it does not read or change any view.
    this.rootView = rootView;
    this.amountLabel = amountLabel;
    this.amountLayout = amountLayout;
    this.buttonLayout = buttonLayout;
    this.cardLabel = cardLabel;
    this.cardLayout = cardLayout;
    this.cardText = cardText;
    this.contentLayout = contentLayout;
    this.customLayout = customLayout;
    this.detailsLayout = detailsLayout;
    this.detailsText = detailsText;
    this.employeeLabel = employeeLabel;
    this.employeeLayout = employeeLayout;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.headerLayout = headerLayout;
    this.headerText = headerText;
    this.amountInput = amountInput;
    this.inputLabel = inputLabel;
    this.cancelButton = cancelButton;
    this.noteText = noteText;
    this.optionsLayout = optionsLayout;
    this.percentLayout = percentLayout;
    this.percentIcon = percentIcon;
    this.presetLayout = presetLayout;
    this.presetText = presetText;
    this.rowLayout = rowLayout;
    this.selectionLayout = selectionLayout;
    this.summaryLayout = summaryLayout;
    this.saveButton = saveButton;
    this.statusIcon = statusIcon;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Always the ConstraintLayout given to the constructor.
    return rootView;
  }
}
