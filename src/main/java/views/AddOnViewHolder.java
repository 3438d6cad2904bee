package views;

import android.view.View;

/**
 * The views of one add-on row (addon_view), kept as the row's tag by AddOnsAdapter.
 */
public final class AddOnViewHolder {
    public View nameAndPrice;
    public View minusButton;
    public View plusButton;
    public View totalText;
}
