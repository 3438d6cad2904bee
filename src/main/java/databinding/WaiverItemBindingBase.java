package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elterix.android.mindbody.waivers.WaiverResponse;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a waiver row: name and date texts plus an icon. Nothing here assigns mWaiverResponse,
 * so it stays null until a caller sets it.
 */
public abstract class WaiverItemBindingBase extends ViewDataBinding {
  public static final int defaultId;
  public WaiverResponse mWaiverResponse;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final TextView dateText;
  @NonNull
  public final ImageView waiverIcon;

  static {
    defaultId = 0;
  }

  public WaiverItemBindingBase(@NonNull View root
        , TextView nameText, TextView dateText, ImageView waiverIcon
    ) {
        super(null, root, 0);
    this.nameText = nameText;
    this.dateText = dateText;
    this.waiverIcon = waiverIcon;
  }
}
