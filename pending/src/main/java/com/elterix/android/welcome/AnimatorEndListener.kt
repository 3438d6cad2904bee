/*
 * Finishes a welcome-flow transition once an animator ends. The action code given at construction
 * picks which views of the fragment's binding are hidden, shown or faded in, and which cached
 * bitmap goes into the close icon. The fragment's binding and bitmap cache must both be non-null
 * by then, since every branch dereferences them with !!.
 */
package com.elterix.android.welcome

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.view.View

/**
 * Runs the view changes that follow an animation, chosen by its type.
 */
class AnimatorEndListener(
    val fragment: WelcomeFlowFragment,
    val action: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val binding = fragment.binding
        // Codes 1 and 2 share one branch, and any code outside 0 to 3 falls to the else branch,
        // which only swaps in the blur bitmap.
        when (action) {
            ANIMATION_TYPE_SHOW_INTRO -> {
                super.onAnimationEnd(animation)
                binding!!.pageHolder.container.visibility = View.GONE
                binding.firstPage.root.alpha = 0f
                binding.firstPage.root.visibility = View.VISIBLE
                // Alpha is set to 0 before the view becomes visible, so the 200 ms fade starts
                // from transparent instead of flashing in at full opacity first.
                binding.firstPage.root.animate().alpha(1f).setDuration(200L).start()
            }
            ANIMATION_TYPE_SHOW_CASH_REGISTER_STEP, ANIMATION_TYPE_SHOW_FINAL_STEP -> {
                super.onAnimationEnd(animation)
                binding!!.dotsContainer.visibility = View.GONE
                // The cache entry is cast to a nullable Bitmap, so a null entry passes the cast
                // instead of throwing.
                binding.closeIcon.setImageBitmap(
                    fragment.bitmapCache!![fragment.backgroundLoaderId] as Bitmap?
                )
                binding.pageHolder.container.alpha = 0f
                binding.pageHolder.container.visibility = View.VISIBLE
                binding.pageHolder.container.animate().alpha(1f).setDuration(200L).start()
            }
            ANIMATION_TYPE_CROSSFADE_PAGE -> {
                super.onAnimationEnd(animation)
                // Only hides the second page, on the assumption that whatever was fading it out
                // has already finished.
                binding!!.secondPage.root.visibility = View.GONE
            }
            else -> {
                super.onAnimationEnd(animation)
                binding!!.closeIcon.setImageBitmap(
                    fragment.bitmapCache!![fragment.blurLoaderId] as Bitmap?
                )
            }
        }
    }

    companion object {
        const val ANIMATION_TYPE_SHOW_INTRO = 0
        const val ANIMATION_TYPE_SHOW_FINAL_STEP = 1
        const val ANIMATION_TYPE_SHOW_CASH_REGISTER_STEP = 2
        const val ANIMATION_TYPE_CROSSFADE_PAGE = 3
    }
}
