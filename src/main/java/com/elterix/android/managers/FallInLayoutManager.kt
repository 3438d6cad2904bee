/*
 * A vertical or horizontal list layout that starts a fall-in animation on every child view as the
 * layout manager adds it.
 */
package com.elterix.android.managers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.elterix.bookerandroid.R

class FallInLayoutManager(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    override fun addView(child: View, index: Int) {
        super.addView(child, index)
        // The animation is loaded anew for each child, so each view runs its own animation
        // instance rather than sharing one.
        val fallInAnimation = AnimationUtils.loadAnimation(child.context, R.anim.item_fall_in_animation)
        child.animation = fallInAnimation
        child.animation.start()
    }
}
