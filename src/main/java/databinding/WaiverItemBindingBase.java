package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elterix.android.mindbody.waivers.WaiverResponse;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a waiver row: prompt and response texts plus an icon. Nothing here assigns waiverResponse,
 * so it stays null until a caller sets it.
 */
public abstract class WaiverItemBindingBase extends ViewDataBinding {
  public static final int defaultId;
  public WaiverResponse waiverResponse;
  @NonNull
  public final TextView promptText;
  @NonNull
  public final TextView responseText;
  @NonNull
  public final ImageView waiverIcon;

  static {
    defaultId = 0;
  }

  public WaiverItemBindingBase(@NonNull View root
        , TextView promptText, TextView responseText, ImageView waiverIcon
    ) {
        super(null, root, 0);
    this.promptText = promptText;
    this.responseText = responseText;
    this.waiverIcon = waiverIcon;
  }
}
