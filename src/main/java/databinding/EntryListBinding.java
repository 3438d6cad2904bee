/*
 * View binding that keeps direct references to an entry layout's views, so callers can reach them
 * without lookups. The constructor stores each argument in the field of the same name, and getRoot
 * returns the ConstraintLayout root.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class EntryListBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final LinearLayout titleRow;
    public final TextView valueText;
    public final LinearLayout valueRow;
    public final LinearLayout detailRow;
    public final TextView detailText;
    public final LinearLayout infoRow;
    public final TextView infoText;
    public final LinearLayout actionRow;
    public final LinearLayout footerRow;
    public final TextView footerLabel;
    public final TextView footerValue;
    public final LinearLayout leadingRow;
    public final LinearLayout trailingRow;
    public final TextView trailingText;
    public final LinearLayout chipRow;
    public final LinearLayout chipContainer;
    /**
     * chipIcon, statusIcon and countIcon are the only ImageView fields.
     */
    public final ImageView chipIcon;
    public final LinearLayout dividerRow;
    public final TextView dividerText;
    public final LinearLayout badgeContainer;
    public final TextView badgeLabel;
    public final ImageView statusIcon;
    public final LinearLayout metaContainer;
    public final TextView metaLabel;
    public final TextView metaValue;
    public final TextView metaAuxiliary;
    public final TextView metaMetric;
    public final LinearLayout countRow;
    public final TextView countText;
    public final ImageView countIcon;
    /**
     * A TextView in this binding, not an ImageView.
     */
    public final TextView trailingIcon;

    /**
     * Arguments are positional and many share a type, so swapping two TextViews or two
     * LinearLayouts still compiles but binds the wrong view. The parameter order matches the field
     * order exactly.
     */
    public EntryListBinding(
        ConstraintLayout rootView,
        TextView titleText,
        TextView subtitleText,
        LinearLayout titleRow,
        TextView valueText,
        LinearLayout valueRow,
        LinearLayout detailRow,
        TextView detailText,
        LinearLayout infoRow,
        TextView infoText,
        LinearLayout actionRow,
        LinearLayout footerRow,
        TextView footerLabel,
        TextView footerValue,
        LinearLayout leadingRow,
        LinearLayout trailingRow,
        TextView trailingText,
        LinearLayout chipRow,
        LinearLayout chipContainer,
        ImageView chipIcon,
        LinearLayout dividerRow,
        TextView dividerText,
        LinearLayout badgeContainer,
        TextView badgeLabel,
        ImageView statusIcon,
        LinearLayout metaContainer,
        TextView metaLabel,
        TextView metaValue,
        TextView metaAuxiliary,
        TextView metaMetric,
        LinearLayout countRow,
        TextView countText,
        ImageView countIcon,
        TextView trailingIcon
    ) {
        // There are no null checks, so whatever the caller passes, including null, is stored as
        // is.
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.titleRow = titleRow;
        this.valueText = valueText;
        this.valueRow = valueRow;
        this.detailRow = detailRow;
        this.detailText = detailText;
        this.infoRow = infoRow;
        this.infoText = infoText;
        this.actionRow = actionRow;
        this.footerRow = footerRow;
        this.footerLabel = footerLabel;
        this.footerValue = footerValue;
        this.leadingRow = leadingRow;
        this.trailingRow = trailingRow;
        this.trailingText = trailingText;
        this.chipRow = chipRow;
        this.chipContainer = chipContainer;
        this.chipIcon = chipIcon;
        this.dividerRow = dividerRow;
        this.dividerText = dividerText;
        this.badgeContainer = badgeContainer;
        this.badgeLabel = badgeLabel;
        this.statusIcon = statusIcon;
        this.metaContainer = metaContainer;
        this.metaLabel = metaLabel;
        this.metaValue = metaValue;
        this.metaAuxiliary = metaAuxiliary;
        this.metaMetric = metaMetric;
        this.countRow = countRow;
        this.countText = countText;
        this.countIcon = countIcon;
        this.trailingIcon = trailingIcon;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
