/*
 * Binds the time clock views by id. Once it has a view model and a lifecycle owner, it wires them
 * up: the current time text follows the model's time, each button's enabled state follows its
 * LiveData, and taps call the model. Both setters call the same wiring step, which waits until
 * both values are present, so they can be set in either order.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elterix.android.employeeTimeClock.TimeClockViewModel;
import com.elterix.bookerandroid.R;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Views of the time clock page (time_clock): the current time, the clock-in and clock-out buttons
 * and the list of entries. Once it has both a view model and a lifecycle owner it binds them as
 * the layout's expressions do: the time ticks, each button is enabled as canClockIn /
 * canClockOut say and calls clockIn / clockOut.
 */
public final class TimeClockBinding implements ViewBinding {
  /**
   * A Joda pattern with a 12-hour clock and a half-day marker, so 14:05:09 prints as 2:05:09 PM.
   */
  private static final DateTimeFormatter TIME_FORMAT = DateTimeFormat.forPattern("h:mm:ss a");

  @NonNull
  private final View rootView;
  @NonNull
  public final TextView currentTime;
  @NonNull
  public final Button clockInButton;
  @NonNull
  public final Button clockOutButton;
  @NonNull
  public final RecyclerView entries;

  private TimeClockViewModel viewModel;
  private LifecycleOwner lifecycleOwner;

  private TimeClockBinding(@NonNull View rootView, @NonNull TextView currentTime,
      @NonNull Button clockInButton, @NonNull Button clockOutButton,
      @NonNull RecyclerView entries) {
    this.rootView = rootView;
    this.currentTime = currentTime;
    this.clockInButton = clockInButton;
    this.clockOutButton = clockOutButton;
    this.entries = entries;
  }

  @NonNull
  public static TimeClockBinding bind(@NonNull View view) {
    // Views are found by id and cast, so the layout must contain all four ids with these view
    // types.
    TimeClockBinding binding = new TimeClockBinding(view,
        (TextView) view.findViewById(R.id.current_time),
        (Button) view.findViewById(R.id.clock_in_button),
        (Button) view.findViewById(R.id.clock_out_button),
        (RecyclerView) view.findViewById(R.id.entries));
    // The entry list gets a vertical linear layout manager here, so callers only need to set an
    // adapter.
    binding.entries.setLayoutManager(new LinearLayoutManager(view.getContext()));
    return binding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  public TimeClockViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(TimeClockViewModel viewModel) {
    this.viewModel = viewModel;
    bindViews();
  }

  public LifecycleOwner getLifecycleOwner() {
    return lifecycleOwner;
  }

  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    this.lifecycleOwner = lifecycleOwner;
    bindViews();
  }

  private void bindViews() {
    // Nothing is observed until both values are set; whichever setter runs second triggers the
    // wiring.
    if (viewModel == null || lifecycleOwner == null) {
      return;
    }
    // Copied to a local so the click lambdas call the model that was set at wiring time.
    final TimeClockViewModel model = viewModel;
    model.getCurrentTimeLiveData().observe(lifecycleOwner,
        time -> currentTime.setText(time == null ? "" : TIME_FORMAT.print(time)));
    model.getCanClockIn().observe(lifecycleOwner,
        can -> clockInButton.setEnabled(Boolean.TRUE.equals(can)));
    model.getCanClockOut().observe(lifecycleOwner,
        can -> clockOutButton.setEnabled(Boolean.TRUE.equals(can)));
    clockInButton.setOnClickListener(v -> model.clockIn());
    clockOutButton.setOnClickListener(v -> model.clockOut());
  }
}
