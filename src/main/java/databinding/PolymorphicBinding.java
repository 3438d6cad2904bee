/*
 * Each constructor sets kind to a fixed value (1, 3, 2 and 0 in declaration order) and spreads its
 * views over the same six general fields plus rootLayout. The same field therefore holds a
 * different view for each layout, and callers must check kind before casting. getRoot casts
 * rootLayout back to the layout type that matches kind.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elterix.android.views.SearchTextView;
import com.elterix.android.views.SemiSwipeableViewPager;

/**
 * View binding shared by four layouts; {@code kind} tells which constructor built it.
 */
public final class PolymorphicBinding implements ViewBinding {

    /**
     * Root types by kind: 0 ConstraintLayout, 1 LinearLayout, 2 LinearLayout, 3 RelativeLayout.
     */
    public final int kind;
    public final ViewGroup rootLayout;
    public final View bodyView;
    public final View contentView;
    /**
     * Typed Object because kind 0 stores an NgpCardFormBinding here, which is not a View.
     */
    public final Object extraView;
    public final View footerView;
    public final View secondaryView;
    /**
     * Each constructor passes a TextView or a subclass of it, such as ToggleButton.
     */
    public final TextView titleView;

    /**
     * Kind 1: the three ToggleButtons go to titleView, bodyView and footerView, the pager to
     * contentView, and the Toolbar to secondaryView.
     */
    public PolymorphicBinding(LinearLayout rootLayout, ToggleButton avatarGroup, ToggleButton emailView, ToggleButton pinView, LinearLayout pinContainer, SemiSwipeableViewPager viewPager, Toolbar toolbar) {
        this.kind = 1;
        this.rootLayout = rootLayout;
        this.titleView = avatarGroup;
        this.bodyView = emailView;
        this.footerView = pinView;
        this.extraView = pinContainer;
        this.contentView = viewPager;
        this.secondaryView = toolbar;
    }

    /**
     * Kind 3: the three Buttons go to extraView, contentView and secondaryView, and the plain View
     * goes to footerView.
     */
    public PolymorphicBinding(RelativeLayout rootLayout, View swipeContainer, TextView swipeText, TextView swipeSwipeText, Button loginButton, Button usernameTextView, Button passwordTextView) {
        this.kind = 3;
        this.rootLayout = rootLayout;
        this.footerView = swipeContainer;
        this.titleView = swipeText;
        this.bodyView = swipeSwipeText;
        this.extraView = loginButton;
        this.contentView = usernameTextView;
        this.secondaryView = passwordTextView;
    }

    @Override
    public View getRoot() {
        View resolved;
        // Only the four constructors set kind, so the default branch is reached for kind 3 and
        // casts to its RelativeLayout.
        switch (kind) {
            case 0:
                resolved = (ConstraintLayout) rootLayout;
                return resolved;
            case 1:
                resolved = (LinearLayout) rootLayout;
                return resolved;
            case 2:
                resolved = (LinearLayout) rootLayout;
                return resolved;
            default:
                resolved = (RelativeLayout) rootLayout;
                return resolved;
        }
    }

    /**
     * Kind 2: the SearchTextView lands in extraView, the ImageView in contentView, and the
     * FrameLayout in footerView.
     */
    public PolymorphicBinding(LinearLayout swiperContainer, LinearLayout chooserPanel, TextView sharePanel, FrameLayout copyContainerContainer, SearchTextView copyTextContainer, ImageView copyButton, LinearLayout actionsContainer) {
        this.kind = 2;
        this.rootLayout = (ViewGroup) swiperContainer;
        this.bodyView = chooserPanel;
        this.titleView = sharePanel;
        this.footerView = copyContainerContainer;
        this.extraView = copyTextContainer;
        this.contentView = copyButton;
        this.secondaryView = actionsContainer;
    }

    /**
     * Kind 0: the ScrollView goes to contentView, the Toolbar to secondaryView, and the last
     * TextView to footerView.
     */
    public PolymorphicBinding(ConstraintLayout constraintLayout, TextView historyView, NgpCardFormBinding cardEntry, TextView cardTitor, ScrollView pinetailView, Toolbar toolbar, TextView emptyMessage) {
        this.kind = 0;
        this.rootLayout = (ViewGroup) constraintLayout;
        this.titleView = historyView;
        this.extraView = cardEntry;
        this.bodyView = cardTitor;
        this.contentView = pinetailView;
        this.secondaryView = toolbar;
        this.footerView = emptyMessage;
    }
}
