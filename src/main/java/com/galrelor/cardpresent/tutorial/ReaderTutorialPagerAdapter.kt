/*
 * Supplies the tutorial pages to the ViewPager. Each page is inflated from one layout and filled
 * with the image and two texts of its TUTORIAL_SCREENS entry, and the inflated view itself serves
 * as the page key.
 */
package com.galrelor.cardpresent.tutorial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.galrelor.cardpresent.R

class ReaderTutorialPagerAdapter : PagerAdapter() {
    override fun getCount(): Int {
        return ReaderTutorialFragment.TUTORIAL_SCREENS.size
    }

    /**
     * Page keys are the views that instantiateItem returns, so comparing them directly is enough.
     */
    override fun isViewFromObject(view: View, objectIsView: Any): Boolean {
        return view == objectIsView
    }

    override fun instantiateItem(viewPager: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(viewPager.context)
                .inflate(R.layout.cp_screen_reader_tutorial, viewPager, false)
        // The !! assertions throw if the layout lacks any of these ids.
        view.findViewById<TextView>(R.id.tutorial_main_text)!!
                .setText(ReaderTutorialFragment.TUTORIAL_SCREENS[position].second.first)
        val image = view.context.resources.getDrawable(
                ReaderTutorialFragment.TUTORIAL_SCREENS[position].first,
                view.context.theme
        ).apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight); }
        view.findViewById<ImageView>(R.id.tutorial_main_image)!!
                .setImageDrawable(image)
        view.findViewById<TextView>(R.id.tutorial_text)!!
                .setText(ReaderTutorialFragment.TUTORIAL_SCREENS[position].second.second)
        // The adapter must add the view to the pager itself, and destroyItem later removes this
        // same view.
        viewPager.addView(view)
        return view
    }

    override fun destroyItem(viewPager: ViewGroup, position: Int, view: Any) {
        viewPager.removeView(view as View)
    }
}
