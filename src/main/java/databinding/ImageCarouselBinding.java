/*
 * Holds the views of an image carousel screen under a RelativeLayout root, which getRoot returns.
 * The views are a ViewPager with a CircleIndicator, two counter texts, a close icon, a dots
 * container and three nested bindings.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

public final class ImageCarouselBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final CustomerNotesListBinding firstPage;

  public final ImageView closeIcon;

  public final IncludedLayoutBinding includedLayout;

  public final LinearLayout dotsContainer;

  public final TextView imageCounter;

  public final TextView imageCounterTotal;

  public final CircleIndicator indicator;

  public final CustomerNotesListBinding secondPage;

  public final ViewPager viewPager;

  /**
   * Parameter order differs from field order: imageCounter comes fourth, after closeIcon, and
   * imageCounterTotal comes last. Two TextViews swapped at a call site would still compile.
   */
  public ImageCarouselBinding(RelativeLayout rootView, CustomerNotesListBinding firstPage,
      ImageView closeIcon, TextView imageCounter, IncludedLayoutBinding includedLayout,
      LinearLayout dotsContainer, CircleIndicator indicator, CustomerNotesListBinding secondPage,
      ViewPager viewPager, TextView imageCounterTotal) {
    this.rootView = rootView;
    this.firstPage = firstPage;
    this.closeIcon = closeIcon;
    this.imageCounter = imageCounter;
    this.includedLayout = includedLayout;
    this.dotsContainer = dotsContainer;
    this.indicator = indicator;
    this.secondPage = secondPage;
    this.viewPager = viewPager;
    this.imageCounterTotal = imageCounterTotal;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
