package com.elterix.android.welcome;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;

import e2.a_2;

import me.relex.circleindicator.CircleIndicator;

/**
 * Binds the welcome layout's views into WelcomeFlowFragment fields as soon as this object is
 * constructed. Each typed field passes its id and its field description to both a_2 calls, so
 * renaming a field or id means changing every copy on that line.
 */
public class WelcomeFlowFragment_ViewBinding implements Unbinder {
  public WelcomeFlowFragment_ViewBinding(WelcomeFlowFragment target, View source) {
    target.background = a_2.a(a_2.b(source, R.id.welcome_background, "field 'background'"), R.id.welcome_background, "field 'background'", ImageView.class);
    target.pager = a_2.a(a_2.b(source, R.id.welcome_pager, "field 'pager'"), R.id.welcome_pager, "field 'pager'", ViewPager.class);
    // detailBox, welcomeIntroFrame, cashRegisterFrame and welcomeAllSetFrame take the a_2.b result
    // directly, with no class argument, unlike the typed fields.
    target.detailBox = a_2.b(source, R.id.welcome_detail_box, "field 'detailBox'");
    target.topTextView = a_2.a(a_2.b(source, R.id.welcome_top_text, "field 'topTextView'"), R.id.welcome_top_text, "field 'topTextView'", TextView.class);
    target.bottomTextView = a_2.a(a_2.b(source, R.id.welcome_bottom_text, "field 'bottomTextView'"), R.id.welcome_bottom_text, "field 'bottomTextView'", TextView.class);
    target.indicator = a_2.a(a_2.b(source, R.id.welcome_indicator, "field 'indicator'"), R.id.welcome_indicator, "field 'indicator'", CircleIndicator.class);
    target.welcomeIntroFrame = a_2.b(source, R.id.welcome_intro, "field 'welcomeIntroFrame'");
    target.showTutorialButton = a_2.a(a_2.b(source, R.id.welcome_intro_action, "field 'showTutorialButton'"), R.id.welcome_intro_action, "field 'showTutorialButton'", Button.class);
    target.cashRegisterFrame = a_2.b(source, R.id.welcome_cashregister, "field 'cashRegisterFrame'");
    target.addCashRegisterButton = a_2.a(a_2.b(source, R.id.welcome_cashregister_accept, "field 'addCashRegisterButton'"), R.id.welcome_cashregister_accept, "field 'addCashRegisterButton'", Button.class);
    target.skipCashRegisterButton = a_2.a(a_2.b(source, R.id.welcome_cashregister_skip, "field 'skipCashRegisterButton'"), R.id.welcome_cashregister_skip, "field 'skipCashRegisterButton'", Button.class);
    target.welcomeAllSetFrame = a_2.b(source, R.id.welcome_allset, "field 'welcomeAllSetFrame'");
    target.details = a_2.a(a_2.b(source, R.id.details, "field 'details'"), R.id.details, "field 'details'", TextView.class);
    target.question = a_2.a(a_2.b(source, R.id.question, "field 'question'"), R.id.question, "field 'question'", TextView.class);
    target.welcome_cashregister_next = a_2.a(a_2.b(source, R.id.welcome_cashregister_next, "field 'welcome_cashregister_next'"), R.id.welcome_cashregister_next, "field 'welcome_cashregister_next'", TextView.class);
    target.doneButton = a_2.a(a_2.b(source, R.id.welcome_allset_action, "field 'doneButton'"), R.id.welcome_allset_action, "field 'doneButton'", Button.class);
  }
}
