/*
 * Holds the settings menu rows for a caller that finds them itself and passes them in. Each
 * BookerSettingsListItem row has a divider field named after it, and so does the time clock row.
 * Unlike the other bindings here, it does not implement ViewBinding. Only the content and footer
 * views are looked up by the binding itself, by id under the root.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elterix.android.views.BookerSettingsListItem;
import com.elterix.bookerandroid.R;

/**
 * Views of the settings menu (fragment_settings_tab). SettingsTabFragment looks the rows up and
 * builds this; settingsContent and settingsFooter are the parts shown once the access check
 * (SettingsTabViewModel) allows them.
 */
public final class SettingsTabBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final BookerSettingsListItem cashRegisterButton;
  @NonNull
  public final View cashRegisterDivider;
  @NonNull
  public final BookerSettingsListItem creditCardSwiperButton;
  @NonNull
  public final View creditCardSwiperDivider;
  @NonNull
  public final TextView creditsButton;
  @NonNull
  public final BookerSettingsListItem employeesButton;
  @NonNull
  public final View employeesDivider;
  @NonNull
  public final TextView feedbackButton;
  @NonNull
  public final TextView fullSiteButton;
  @NonNull
  public final LinearLayout hardwareSection;
  @NonNull
  public final TextView helpButton;
  @NonNull
  public final BookerSettingsListItem hoursOfOperationButton;
  @NonNull
  public final View hoursOfOperationDivider;
  @NonNull
  public final BookerSettingsListItem roomsButton;
  @NonNull
  public final View roomsDivider;
  @NonNull
  public final BookerSettingsListItem servicesButton;
  @NonNull
  public final View servicesDivider;
  @NonNull
  public final TextView timeClockButton;
  @NonNull
  public final View timeClockButtonDivider;
  @NonNull
  public final View settingsContent;
  @NonNull
  public final View settingsFooter;

  /**
   * Stores each row as given, with no checks. Many parameters share a type, so the argument order
   * must match the field list exactly; a swapped pair would compile and bind the wrong view.
   */
  public SettingsTabBinding(@NonNull LinearLayout rootView, @NonNull BookerSettingsListItem cashRegisterButton, @NonNull View cashRegisterDivider, @NonNull BookerSettingsListItem creditCardSwiperButton, @NonNull View creditCardSwiperDivider, @NonNull TextView creditsButton, @NonNull BookerSettingsListItem employeesButton, @NonNull View employeesDivider, @NonNull TextView feedbackButton, @NonNull TextView fullSiteButton, @NonNull LinearLayout hardwareSection, @NonNull TextView helpButton, @NonNull BookerSettingsListItem hoursOfOperationButton, @NonNull View hoursOfOperationDivider, @NonNull BookerSettingsListItem roomsButton, @NonNull View roomsDivider, @NonNull BookerSettingsListItem servicesButton, @NonNull View servicesDivider, @NonNull TextView timeClockButton, @NonNull View timeClockButtonDivider) {
    this.rootView = rootView;
    this.cashRegisterButton = cashRegisterButton;
    this.cashRegisterDivider = cashRegisterDivider;
    this.creditCardSwiperButton = creditCardSwiperButton;
    this.creditCardSwiperDivider = creditCardSwiperDivider;
    this.creditsButton = creditsButton;
    this.employeesButton = employeesButton;
    this.employeesDivider = employeesDivider;
    this.feedbackButton = feedbackButton;
    this.fullSiteButton = fullSiteButton;
    this.hardwareSection = hardwareSection;
    this.helpButton = helpButton;
    this.hoursOfOperationButton = hoursOfOperationButton;
    this.hoursOfOperationDivider = hoursOfOperationDivider;
    this.roomsButton = roomsButton;
    this.roomsDivider = roomsDivider;
    this.servicesButton = servicesButton;
    this.servicesDivider = servicesDivider;
    this.timeClockButton = timeClockButton;
    this.timeClockButtonDivider = timeClockButtonDivider;
    // These two are found by id under the given root instead of being passed in. findViewById also
    // matches the root itself if the root carries the id.
    this.settingsContent = rootView.findViewById(R.id.settings_content);
    this.settingsFooter = rootView.findViewById(R.id.settings_footer);
  }

  /**
   * A plain accessor, not an override, because the class has no ViewBinding interface.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
