/*
 * Holds a single ConstraintLayout for a subclass, with the container view as the binding root and
 * no observed fields.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ConstraintContainerBindingBase extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  public ConstraintContainerBindingBase(@NonNull View containerView, ConstraintLayout contentLayout) {
    super(null, containerView, 0);
    this.contentLayout = contentLayout;
  }
}
