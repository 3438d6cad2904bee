package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import v0.l_2;

/**
 * Base exposing one ConstraintLayout. It passes 0 and null up and has no defaultId.
 */
public abstract class ConstraintContainerBindingBase extends l_2 {
  @NonNull
  public final ConstraintLayout contentLayout;

  public ConstraintContainerBindingBase(@NonNull View containerView, ConstraintLayout contentLayout) {
    super(containerView, 0, null);
    this.contentLayout = contentLayout;
  }
}
