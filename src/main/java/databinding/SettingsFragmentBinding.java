/*
 * Inflates the settings host layout and keeps its root together with two frame panes. The main
 * pane must exist, or inflation fails. The tab pane is looked up the same way but may be absent,
 * so callers must check tabletFrame for null before using it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * Views of the settings host (settings_fragment): the main pane, and the tab pane that only the
 * two-pane layout has (null on phones).
 */
public final class SettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @Nullable
  public final FrameLayout tabletFrame;
  @NonNull
  public final FrameLayout settingsMainview;

  private SettingsFragmentBinding(@NonNull View rootView, @Nullable FrameLayout tabletFrame,
      @NonNull FrameLayout settingsMainview) {
    this.rootView = rootView;
    this.tabletFrame = tabletFrame;
    this.settingsMainview = settingsMainview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned view is the layout root, not the parent. The parent
    // still supplies layout parameters, and any attaching is done by hand below.
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    FrameLayout tabletFrame = ViewBindings.findChildViewById(root, R.id.tablet_frame);
    FrameLayout settingsMainview = ViewBindings.findChildViewById(root, R.id.settings_mainview);
    // Only the main pane is required.
    if (settingsMainview == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(root.getResources().getResourceName(R.id.settings_mainview)));
    }
    return new SettingsFragmentBinding(root, tabletFrame, settingsMainview);
  }
}
