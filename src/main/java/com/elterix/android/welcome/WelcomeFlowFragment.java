/*
 * Drives a first-run welcome screen through an intro panel, a paged tutorial, an optional cash
 * register step and a final all-set panel, tracked in section and saved across recreation.
 * onCreateView binds the views and starts bitmap loaders for a plain background, a blurred
 * background and each slide image. It also wires the buttons and the page listener. Loaded bitmaps
 * land in bitmapCache, keyed by loader ID, which the pager adapter reads. Paging past the last
 * slide picks the next section from the POS version, register settings and user roles. Register
 * choice runs through SelectCashRegisterDialog and CreateCashRegisterDialog, whose results return
 * through onActivityResult.
 */
package com.elterix.android.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterix.android.activities.ApplicationController;
import com.elterix.android.bookerobject.FeatureSettings;
import com.elterix.android.bookerobject.GeneralSettings;
import com.elterix.android.bookerobject.User;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import session.AppSession;
import common.ThemeColors;

import spans.ColorSizeSpan;

import loaders.BitmapLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;


import com.elterix.android.api.OrderPriceHelpers;

@Instrumented
public class WelcomeFlowFragment extends Fragment implements LoaderManager.LoaderCallbacks, TraceFieldInterface {

    /**
     * Passed as WIDTH and HEIGHT to the slide image loaders, unlike the background loaders, which
     * get the screen size.
     */
    public static final int DEFAULT_ARG = 0;

    /**
     * Constants for the section of the welcome flow being shown.
     */
    public static final class Section {
        private Section () {

        }
        /**
         * These values are saved under LastSection and read back in onCreateView, so they must
         * stay stable. NONE, like any unknown saved value, falls back to the intro panel.
         */
        public static final int NONE = 0;
        public static final int FLOW = 1;
        public static final int REGISTER = 2;
        public static final int DONE = 3;
    }

    @BindView(R.id.question)
    public TextView question;

    @BindView(R.id.details)
    public TextView details;

    @BindView(R.id.welcome_background)
    public ImageView background;

    @BindView(R.id.welcome_top_text)
    public TextView topTextView;

    @BindView(R.id.welcome_bottom_text)
    public TextView bottomTextView;

    @BindView(R.id.welcome_indicator)
    public CircleIndicator indicator;

    @BindView(R.id.welcome_intro_action)
    public Button showTutorialButton;

    @BindView(R.id.welcome_cashregister_accept)
    public Button addCashRegisterButton;

    @BindView(R.id.welcome_cashregister_skip)
    public Button skipCashRegisterButton;

    @BindView(R.id.welcome_allset_action)
    public Button doneButton;

    @BindView(R.id.welcome_cashregister_next)
    public TextView welcome_cashregister_next;

    @BindView(R.id.welcome_pager)
    public ViewPager pager;

    @BindView(R.id.welcome_detail_box)
    public View detailBox;

    @BindView(R.id.welcome_cashregister)
    public View cashRegisterFrame;

    @BindView(R.id.welcome_allset)
    public View welcomeAllSetFrame;

    @BindView(R.id.welcome_intro)
    public View welcomeIntroFrame;

    public List<TextView> textViews;
    /**
     * Bitmaps from all loaders, keyed by loader ID: 1000 and 1001 for the backgrounds, and each
     * slide's image resource ID for slide images. WelcomePagerAdapter holds the same map and is
     * refreshed whenever an entry is added.
     */
    public HashMap<Integer, Bitmap> bitmapCache;

    /**
     * Display size in pixels, set in onCreateView; it sizes the background loaders and is the
     * slide distance for the section animations.
     */
    public int screenWidth;
    public int screenHeight;
    public WelcomePagerAdapter pagerAdapter;

    /**
     * Current Section constant. onLoadFinished uses it to pick the visible background, and the
     * page listener advances only while it is FLOW.
     */
    public int section;
    /**
     * Number of slides, so the last page index is pageCount - 1.
     */
    public int pageCount;
    /**
     * Pixel size handed to every ColorSizeSpan in styleText.
     */
    public int normalTextSize;

    /**
     * Builds a BitmapLoader from the RESOURCEID, WIDTH and HEIGHT arguments that onCreateView puts
     * in each loader's bundle.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        int resid = args.getInt("RESOURCEID");
        int width = args.getInt("WIDTH");
        int height = args.getInt("HEIGHT");
        return new BitmapLoader(getActivity(), resid, width, height);
    }

    /**
     * Only one background loader may change the visible background: the blurred one (1001) while
     * the tutorial shows, and the plain one (1000) in every other section. Slide bitmaps are only
     * cached.
     */
    @Override
    public void onLoadFinished(Loader bl, Object o) {
        Bitmap bitmap = (Bitmap)o;
        // The null checks ignore a result that arrives with no bound view or cache instead of
        // failing.
        if (background != null) {
            if (section == Section.FLOW) {
                if (bl.getId() == 1001) {
                    background.setImageBitmap(bitmap);
                }
            } else {
                if (bl.getId() == 1000) {
                    background.setImageBitmap(bitmap);
                }
            }
        }
        // A null bitmap is not cached, so the adapter and the section methods find no entry for
        // that ID.
        if (bitmapCache != null && bitmap != null) {
            bitmapCache.put(bl.getId(), bitmap);
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader bl) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        TraceMachine.startTracing("WelcomeFlowFragment");
        try {
            TraceMachine.enterMethod(null, "WelcomeFlowFragment#onCreate", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "WelcomeFlowFragment#onCreate", null);
        }
        super.onCreate(savedInstanceState);
        TraceMachine.exitMethod();
    }

    //save user role
    public final void saveUserRole() {
        // Stores a true flag in storage slot 3 under the user's role label, and does nothing when
        // there is no current user. It is called when register selection is skipped or completed,
        // and again when Done is tapped.
        User user = User.getCurrentUser();
        if (user != null) {
            ApplicationController.getInstance().getBookerStorageManager().putBoolean(3, getRoleLabel(user), true);
        }
    }

    /**
     * Checks ADMIN first, so a user who is both admin and reservationist gets ADMIN. A
     * reservationist alone gets MANAGER, and a user with none of the four checked roles gets
     * STAFF. user must not be null.
     */
    public static String getRoleLabel(User user) {
        if (user.isRole(User.Role.ADMIN)) {
            return "ADMIN";
        } else if (!user.isRole(User.Role.USER_MANAGER) && !user.isRole(User.Role.RESERVATIONIST) && !user.isRole(User.Role.FRANCHISE)) {
            return "STAFF";
        } else {
            return "MANAGER";
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            TraceMachine.enterMethod(null, "WelcomeFlowFragment#onCreateView", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "WelcomeFlowFragment#onCreateView", null);
        }
        View v = inflater.inflate(R.layout.welcome_parent_layout, null);
        ButterKnife.bind(this, v);
        bitmapCache = new HashMap<Integer, Bitmap>();
        // Starts at NONE and is replaced by the saved LastSection when the fragment is recreated.
        section = Section.NONE;

        // Closes and locks the main activity's drawer, but only when a main activity is registered
        // in AppSession.
        if (AppSession.getMainActivity() != null) {
            AppSession.getMainActivity().closeDrawer();
            AppSession.getMainActivity().lockDrawer();
        }

        if( savedInstanceState != null )
            section = savedInstanceState.getInt("LastSection");

        // getSize gives the display size in pixels, used for the loader sizes and the slide-in
        // offsets.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // loader 1000 = background, loader 1001 = blurred background
        Bundle backgroundArgs = new Bundle();
        backgroundArgs.putInt("RESOURCEID", R.drawable.nexus_lady);
        backgroundArgs.putInt("WIDTH", screenWidth);
        backgroundArgs.putInt("HEIGHT", screenHeight);
        // initLoader reuses an existing loader with the same ID, so a recreated fragment gets the
        // kept background result instead of starting a new load.
        getLoaderManager().initLoader(1000, backgroundArgs, this);

        Bundle backgroundBlurArgs = new Bundle();
        backgroundBlurArgs.putInt("RESOURCEID", R.drawable.nexus_ladyblur);
        backgroundBlurArgs.putInt("WIDTH", screenWidth);
        backgroundBlurArgs.putInt("HEIGHT", screenHeight);
        getLoaderManager().initLoader(1001, backgroundBlurArgs, this);

        // Each slide's image resource ID doubles as its loader ID and its bitmapCache key, so
        // these IDs must differ from 1000, 1001 and each other.
        for (WelcomeSlide page : WelcomeSlide.getSlides()) {
            Bundle b = new Bundle();
            b.putInt("RESOURCEID", page.imageResId);
            b.putInt("WIDTH", DEFAULT_ARG);
            b.putInt("HEIGHT", DEFAULT_ARG);
            getLoaderManager().initLoader(page.imageResId, b, this);
        }

        normalTextSize = getResources().getDimensionPixelSize(R.dimen.booker_normal_text);
        pageCount = WelcomeSlide.getSlides().size();
        textViews = new ArrayList<TextView>();
        textViews.add(topTextView);
        textViews.add(bottomTextView);

        // The adapter shares this bitmapCache instance, so bitmaps cached later appear after
        // onLoadFinished calls notifyDataSetChanged.
        pagerAdapter = new WelcomePagerAdapter(getActivity(), bitmapCache);
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);

        indicator.setOnPageChangeListener(new WelcomePageChangeListener(this) {
            @Override
            public void onPageChanged(int position) {
                // A negative position skips the caption update but still reaches the last-page
                // check.
                if (position >= 0) {
                    WelcomeSlide page = WelcomeSlide.getSlides().get(position);
                    topTextView.setText(styleText(page.title, page.titleOffset));
                    bottomTextView.setText(styleText(page.subtitle, page.subtitleOffset));
                }
                // Runs only while section is FLOW, so returning to the last page after leaving the
                // tutorial does nothing more. With POS version ID 1 and cash registers in use,
                // admins get the register step, and reservationists, user managers and franchise
                // users are told to ask an admin. All other users, versions and settings go
                // straight to all set.
                if (position >= pageCount - 1 && section == Section.FLOW) {
                    if (OrderPriceHelpers.getPosVersionId() == 1L) {
                        if (GeneralSettings.getLocationGeneralSettings().useCashRegister()) {
                            if (User.getCurrentUser().isAnyAdmin()) {
                                showCashRegisterSection(true);
                            } else if (User.getCurrentUser().isRole(User.Role.RESERVATIONIST) ||
                                    User.getCurrentUser().isRole(User.Role.USER_MANAGER) ||
                                    User.getCurrentUser().isRole(User.Role.FRANCHISE)) {
                                //ask an administrator to assign a register instead
                                section = Section.REGISTER;
                                // Unlike showCashRegisterSection, this path neither shows
                                // cashRegisterFrame nor hides detailBox itself; it slides
                                // detailBox out and leaves the end of that animation to
                                // CashRegisterSlideListener.
                                welcomeIntroFrame.setVisibility(View.GONE);
                                pager.setVisibility(View.GONE);

                                welcomeAllSetFrame.setVisibility(View.GONE);
                                // INVISIBLE rather than GONE keeps the add and skip buttons' space
                                // in the layout while the single next action replaces them.
                                addCashRegisterButton.setVisibility(View.INVISIBLE);
                                skipCashRegisterButton.setVisibility(View.INVISIBLE);
                                welcome_cashregister_next.setVisibility(View.VISIBLE);
                                welcome_cashregister_next.setOnClickListener(new ActionClickListener(WelcomeFlowFragment.this, ActionClickListener.ACTION_WARN_USER_CR_SELECTION));
                                question.setText("Ask your administrator to assign a cash register for this mobile device.");
                                detailBox.animate().translationX(-screenWidth).setDuration(500).setListener(new CashRegisterSlideListener(WelcomeFlowFragment.this)).start();
                            } else {
                                showAllSetSection(true);
                            }
                        } else {
                            showAllSetSection(true);
                        }
                    } else {
                        showAllSetSection(true);
                    }
                }
            }
        });

        showTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPagerSection(true);
            }
        });

        addCashRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCashRegisterDialog dialog = new SelectCashRegisterDialog();
                // Request code 1 sends the selector's result to the first branch of
                // onActivityResult.
                dialog.setTargetFragment(WelcomeFlowFragment.this, 1);
                dialog.show(getFragmentManager(), "CR_SELECTOR");
            }
        });

        skipCashRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveUserRole();
                showAllSetSection(true);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the role once more before AppSession ends the welcome flow.
                saveUserRole();
                AppSession.finishWelcome();
            }
        });

        // Without the products feature, the details text is replaced with a services-only message.
        if (!FeatureSettings.getLocationFeatureSettings().getUseProducts()) {
            details.setText("With Plenda, you can accept payments for services while on the go.");
        }

        // Rebuilds the saved section without animation. Restoring REGISTER hides add and skip for
        // any non-admin, a wider test than the page listener uses, since that sends staff users to
        // all set.
        switch(section) {
            case Section.FLOW:
                showPagerSection(false);
                break;
            case Section.REGISTER:
                showCashRegisterSection(false);
                if (!User.getCurrentUser().isAnyAdmin()) {
                    addCashRegisterButton.setVisibility(View.INVISIBLE);
                    skipCashRegisterButton.setVisibility(View.INVISIBLE);
                    welcome_cashregister_next.setVisibility(View.VISIBLE);
                    welcome_cashregister_next.setOnClickListener(new ActionClickListener(WelcomeFlowFragment.this, ActionClickListener.ACTION_WARN_USER_CR_SELECTION));
                    question.setText("Ask your administrator to assign a cash register for this mobile device.");
                }
                break;
            case Section.DONE:
                showAllSetSection(false);
                break;
            case Section.NONE:
            default:
                section = Section.NONE;
                welcomeIntroFrame.setVisibility(View.VISIBLE);
                pager.setVisibility(View.GONE);
                detailBox.setVisibility(View.GONE);
                cashRegisterFrame.setVisibility(View.GONE);
                welcomeAllSetFrame.setVisibility(View.GONE);
                break;
        }

        TraceMachine.exitMethod();
        return v;
    }

    /**
     * Animated, the intro fades out in 300 ms while the pager slides in from the right edge and
     * the detail box fades in, both over 1 s. The blurred background (1001) is set when the pager
     * slide ends, or at once without animation.
     */
    public final void showPagerSection(boolean animate) {
        section = Section.FLOW;

        if (animate) {
            welcomeIntroFrame.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    welcomeIntroFrame.setVisibility(View.GONE);
                }
            }).start();

            // setX(screenWidth) puts the pager's left edge at the right screen edge by setting its
            // translation, so animating translationX to 0 slides it back to its layout position.
            pager.setX(screenWidth);
            pager.setVisibility(View.VISIBLE);
            pager.animate().translationX(0).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // If loader 1001 has not finished yet, the cache has no entry here, but
                    // onLoadFinished sets the blurred image when it arrives because section is
                    // already FLOW.
                    background.setImageBitmap(bitmapCache.get(1001));
                }
            }).start();

            detailBox.setAlpha(0);
            detailBox.setVisibility(View.VISIBLE);
            detailBox.animate().alpha(1).setDuration(1000).start();
            detailBox.setVisibility(View.VISIBLE);
        } else {
            welcomeIntroFrame.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            detailBox.setVisibility(View.VISIBLE);
            background.setImageBitmap(bitmapCache.get(1001));
        }

        cashRegisterFrame.setVisibility(View.GONE);
        welcomeAllSetFrame.setVisibility(View.GONE);
    }

    /**
     * Animated, the detail box slides left by one screen width in 500 ms; then the plain
     * background (1000) is shown and the register frame fades in over 200 ms. The unanimated
     * restore path leaves the background to onLoadFinished, which shows 1000 outside FLOW.
     */
    public final void showCashRegisterSection(boolean animate) {
        section = Section.REGISTER;

        welcomeIntroFrame.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);

        welcomeAllSetFrame.setVisibility(View.GONE);

        if (animate) {
            detailBox.animate().translationX(-screenWidth).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    detailBox.setVisibility(View.GONE);
                    background.setImageBitmap(bitmapCache.get(1000));

                    cashRegisterFrame.setAlpha(0);
                    cashRegisterFrame.setVisibility(View.VISIBLE);
                    cashRegisterFrame.animate().alpha(1).setDuration(200).start();
                }
            }).start();

        } else {
            detailBox.setVisibility(View.GONE);
            cashRegisterFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The other panels are hidden at once. When animated, the register frame fades out over 500
     * ms, and only then does the all-set frame fade in over 200 ms.
     */
    public final void showAllSetSection(boolean animate) {
        section = Section.DONE;

        welcomeIntroFrame.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
        detailBox.setVisibility(View.GONE);

        if (animate) {
            cashRegisterFrame.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cashRegisterFrame.setVisibility(View.GONE);
                    welcomeAllSetFrame.setAlpha(0);
                    welcomeAllSetFrame.setVisibility(View.VISIBLE);
                    welcomeAllSetFrame.animate().alpha(1).setDuration(200).start();
                }
            }).start();

        } else {
            cashRegisterFrame.setVisibility(View.GONE);
            welcomeAllSetFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch(resultCode) {
                    case 2:
                        CreateCashRegisterDialog dialog = new CreateCashRegisterDialog();
                        dialog.setTargetFragment(WelcomeFlowFragment.this, 2);
                        dialog.show(getFragmentManager(), "CR_CREATOR");
                        break;
                    case 3:
                        saveUserRole();
                        showAllSetSection(true);
                        break;
                }
                break;
            case 2:
                switch (resultCode) {
                    case 1:
                        saveUserRole();
                        showAllSetSection(true);
                        break;
                    case 4:
                        SelectCashRegisterDialog newDialog = new SelectCashRegisterDialog();
                        newDialog.setTargetFragment(WelcomeFlowFragment.this, 1);
                        newDialog.show(getFragmentManager(), "CR_SELECTOR");
                }
                break;
        }
    }

    /**
     * Splits text at highlightIndex: the tail gets the primary theme color and the head the
     * secondary, both at normalTextSize. For example, "Book your next visit" with index 10 colors
     * "next visit" primary and "Book your " secondary. A negative index colors all of it
     * secondary, null text returns null, and the index must not exceed the text length.
     */
    private Spannable styleText(String text, int highlightIndex) {
        Spannable styledText = null;
        if (text != null) {
            styledText = new SpannableString(text);
            if (highlightIndex >= 0) {
                int length = text.length();
                styledText.setSpan(new ColorSizeSpan(ThemeColors.primary(getActivity()), normalTextSize), highlightIndex, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new ColorSizeSpan(ThemeColors.secondary(getActivity()), normalTextSize), 0, highlightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                styledText.setSpan(new ColorSizeSpan(ThemeColors.secondary(getActivity()), normalTextSize), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return styledText;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        super.onSaveInstanceState(savedInstanceState);
        // Read back in onCreateView, so a recreated fragment reopens the same step without
        // animation.
        savedInstanceState.putInt("LastSection", section);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
