/*
 * Connects WelcomeFlowFragment's view fields to views found under a root view, and later
 * disconnects them. The constructor does every lookup in one pass, and unbind clears the same
 * sixteen fields and drops the fragment reference. Both lists must be kept in step whenever a
 * field is added or removed.
 */
package com.elterix.android.welcome;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;

import butterknife.internal.Utils;

import me.relex.circleindicator.CircleIndicator;

/**
 * Binds the welcome layout's views into WelcomeFlowFragment fields as soon as this object is
 * constructed. Each typed field passes its id and its field description to both Utils calls, so
 * renaming a field or id means changing every copy on that line.
 */
public class WelcomeFlowFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which reads it first, so it must still be set
   * when unbind is called.
   */
  private WelcomeFlowFragment target;

  /**
   * source must contain a view for every id below. Lookups run in order, so a missing id or a
   * wrong view type stops binding part way, with the earlier fields already set.
   */
  public WelcomeFlowFragment_ViewBinding(WelcomeFlowFragment target, View source) {
    this.target = target;
    // castView checks the found view against the given class, and the field description names the
    // field in the error if the lookup or the cast fails.
    target.background = Utils.castView(Utils.findRequiredView(source, R.id.welcome_background, "field 'background'"), R.id.welcome_background, "field 'background'", ImageView.class);
    target.pager = Utils.castView(Utils.findRequiredView(source, R.id.welcome_pager, "field 'pager'"), R.id.welcome_pager, "field 'pager'", ViewPager.class);
    // detailBox, welcomeIntroFrame, cashRegisterFrame and welcomeAllSetFrame take the
    // Utils.findRequiredView result directly, with no class argument, unlike the typed fields.
    target.detailBox = Utils.findRequiredView(source, R.id.welcome_detail_box, "field 'detailBox'");
    target.topTextView = Utils.castView(Utils.findRequiredView(source, R.id.welcome_top_text, "field 'topTextView'"), R.id.welcome_top_text, "field 'topTextView'", TextView.class);
    target.bottomTextView = Utils.castView(Utils.findRequiredView(source, R.id.welcome_bottom_text, "field 'bottomTextView'"), R.id.welcome_bottom_text, "field 'bottomTextView'", TextView.class);
    // The view with this id must be a CircleIndicator, or the cast fails for 'indicator'.
    target.indicator = Utils.castView(Utils.findRequiredView(source, R.id.welcome_indicator, "field 'indicator'"), R.id.welcome_indicator, "field 'indicator'", CircleIndicator.class);
    target.welcomeIntroFrame = Utils.findRequiredView(source, R.id.welcome_intro, "field 'welcomeIntroFrame'");
    target.showTutorialButton = Utils.castView(Utils.findRequiredView(source, R.id.welcome_intro_action, "field 'showTutorialButton'"), R.id.welcome_intro_action, "field 'showTutorialButton'", Button.class);
    target.cashRegisterFrame = Utils.findRequiredView(source, R.id.welcome_cashregister, "field 'cashRegisterFrame'");
    target.addCashRegisterButton = Utils.castView(Utils.findRequiredView(source, R.id.welcome_cashregister_accept, "field 'addCashRegisterButton'"), R.id.welcome_cashregister_accept, "field 'addCashRegisterButton'", Button.class);
    target.skipCashRegisterButton = Utils.castView(Utils.findRequiredView(source, R.id.welcome_cashregister_skip, "field 'skipCashRegisterButton'"), R.id.welcome_cashregister_skip, "field 'skipCashRegisterButton'", Button.class);
    target.welcomeAllSetFrame = Utils.findRequiredView(source, R.id.welcome_allset, "field 'welcomeAllSetFrame'");
    // details and question use plain ids without the welcome_ prefix, so whatever view under
    // source carries those ids is bound, wherever it sits in the layout.
    target.details = Utils.castView(Utils.findRequiredView(source, R.id.details, "field 'details'"), R.id.details, "field 'details'", TextView.class);
    target.question = Utils.castView(Utils.findRequiredView(source, R.id.question, "field 'question'"), R.id.question, "field 'question'", TextView.class);
    target.welcome_cashregister_next = Utils.castView(Utils.findRequiredView(source, R.id.welcome_cashregister_next, "field 'welcome_cashregister_next'"), R.id.welcome_cashregister_next, "field 'welcome_cashregister_next'", TextView.class);
    // doneButton is the last lookup, so it is set only when every earlier id was found with the
    // right type.
    target.doneButton = Utils.castView(Utils.findRequiredView(source, R.id.welcome_allset_action, "field 'doneButton'"), R.id.welcome_allset_action, "field 'doneButton'", Button.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local and the field is cleared first. A second unbind therefore
    // finds it null and fails at the first field write, so unbind must be called only once.
    WelcomeFlowFragment target = this.target;
    this.target = null;
    // Every field set in the constructor is reset here, leaving the fragment with no references to
    // the unbound views.
    target.background = null;
    target.pager = null;
    target.detailBox = null;
    target.topTextView = null;
    target.bottomTextView = null;
    target.indicator = null;
    target.welcomeIntroFrame = null;
    target.showTutorialButton = null;
    target.cashRegisterFrame = null;
    target.addCashRegisterButton = null;
    target.skipCashRegisterButton = null;
    target.welcomeAllSetFrame = null;
    target.details = null;
    target.question = null;
    target.welcome_cashregister_next = null;
    target.doneButton = null;
  }
}
