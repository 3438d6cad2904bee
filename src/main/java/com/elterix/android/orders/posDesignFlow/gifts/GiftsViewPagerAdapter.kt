/*
 * Feeds a pager two gift tabs, certificates then cards, each with a localized title; only the
 * visible page is resumed.
 */
package com.elterix.android.orders.posDesignFlow.gifts

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.elterix.bookerandroid.R

/**
 * Pages between the gift certificate and the gift card screens
 */
class GiftsViewPagerAdapter(val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 2

    /**
     * Any position but 0 yields the gift card screen, matching the count of 2.
     */
    override fun getItem(position: Int): Fragment = if(position==0) GiftCertificatesFragment() else GiftCardsFragment()

    /**
     * Other positions get no title.
     */
    override fun getPageTitle(position: Int): CharSequence? = when(position){
        0 -> context.getString(R.string.gift_certificate)
        1 -> context.getString(R.string.gift_card)
        else -> null
    }

}
