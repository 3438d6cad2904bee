/*
 * Reacts to a welcome pager page change in two parts. For a non-negative position it rewrites the
 * title and subtitle from the matching slide. Once the last page is reached while the fragment is
 * on step 1, it picks the next step. That choice depends on the POS version id, a feature flag,
 * the location's cash register setting and the current user's roles. Admins get the cash register
 * step, while reservationists, user managers and franchise users get an inline step 2 warning.
 * Every other path leads to the final step.
 */
package com.elterix.android.welcome

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.GeneralSettings
import com.elterix.android.bookerobject.User

/**
 * The code that should run when the ViewPager page changes.
 */
class PageSelectedListener(val fragment: WelcomeFlowFragment) : WelcomePageChangeListener() {
    override fun onPageChanged(position: Int) {
        // Position is used directly as an index into the slide list, so it must be below that
        // list's size; negative positions skip the text but still reach the step check below.
        if (position >= 0) {
            // Set the title and subtitle of the selected slide.
            val slide = WelcomeSlide.getSlides()[position]
            // Every fragment.binding!! read in this method throws if the binding is null at that
            // moment.
            val binding = fragment.binding!!
            binding.titleText.text =
                    WelcomeFlowFragment.buildStyledText(fragment, slide.title, slide.titleOffset)
            val newBinding = fragment.binding!!
            newBinding.subtitleText.text =
                    WelcomeFlowFragment.buildStyledText(fragment, slide.subtitle, slide.subtitleOffset)
        }
        
        // On the last slide of the slider step (step 1), move on to the next step
        if (position >= fragment.sectionCount - 1 && fragment.currentStep == 1) {
            // The final step is taken at once only when the POS version id is not 1 and the flag
            // is off. For example, version 2 with the flag off goes to the final step, while
            // version 1, or any version with the flag on, falls through to the cash register
            // checks.
            if (OrderPriceHelpers.getPosVersionId() != 1L && !FeatureFlag
                            .CASH_REGISTER_DISABLE_AUTOMATIC_CREATION_ON_POS_V2
                            .isFeatureEnabled
            ) {
                fragment.showFinalStep(true)
            } else {
                if (GeneralSettings.getLocationGeneralSettings().useCashRegister()) {
                    // Admins are checked before the role list, so an admin who also holds one of
                    // those roles still gets the full cash register step.
                    if (User.getCurrentUser().isAnyAdmin) {
                        fragment.showCashRegisterStep(true)
                    } else {
                        // Setting currentStep to 2 below makes later page changes fail the step-1
                        // test, so this block does not run twice.
                        if (User.getCurrentUser().isRole(User.Role.RESERVATIONIST) || User
                                        .getCurrentUser()
                                        .isRole(User.Role.USER_MANAGER) || User
                                        .getCurrentUser()
                                        .isRole(User.Role.FRANCHISE)
                        ) {
                            // Step 2: the cash register message
                            fragment.currentStep = 2
                            // Step 2 is built inline here: the second page, pager and first page
                            // are hidden, and both page-holder buttons become INVISIBLE, which
                            // keeps their layout space while only the action button shows.
                            val binding = fragment.binding!!
                            binding.secondPage.root.visibility = View.GONE
                            val newBinding = fragment.binding!!
                            newBinding.viewPager.visibility = View.GONE
                            val viewBinding = fragment.binding!!
                            viewBinding.firstPage.root.visibility = View.GONE
                            val anotherBinding = fragment.binding!!
                            (anotherBinding.pageHolder.primaryButton as Button).visibility =
                                    View.INVISIBLE
                            val secBinding = fragment.binding!!
                            (secBinding.pageHolder.secondaryButton as Button).visibility =
                                    View.INVISIBLE
                            val thirdBinding = fragment.binding!!
                            (thirdBinding.pageHolder.actionButton as Button).visibility =
                                    View.VISIBLE
                            // ActionClickListener handles ACTION_WARN_USER_CR_SELECTION in its
                            // else branch, which saves the user role and shows the all-set
                            // section.
                            val fourthBinding = fragment.binding!!
                            (fourthBinding.pageHolder.actionButton as Button).setOnClickListener(
                                    ActionClickListener(
                                            fragment, ActionClickListener
                                            .ACTION_WARN_USER_CR_SELECTION
                                    )
                            )
                            val fifthBinding = fragment.binding!!
                            (fifthBinding.pageHolder.message as TextView).text =
                                    "Ask your administrator to assign a cash register for this mobile device."
                            val sixthBinding = fragment.binding!!
                            // The dots slide a full screen width to the left over 500 ms. When
                            // that ends, the listener hides them, sets the background bitmap on
                            // the close icon and fades in the page holder with the message set
                            // above.
                            sixthBinding.dotsContainer
                                    .animate()
                                    .translationX(-fragment.screenWidth.toFloat())
                                    .setDuration(500L)
                                    .setListener(
                                            AnimatorEndListener(
                                                    fragment, AnimatorEndListener
                                                    .ANIMATION_TYPE_SHOW_CASH_REGISTER_STEP
                                            )
                                    )
                                    .start()
                        } else {
                            // Non-admins holding none of the three roles skip the warning.
                            fragment.showFinalStep(true)
                        }
                    }
                } else {
                    // Locations that do not use a cash register go straight to the final step.
                    fragment.showFinalStep(true)
                }
            }
        }
    }
}
