/*
 * A ViewPager that refuses all touch and key input, so swipes and arrow keys never change the page
 * and only calls from code such as setCurrentItem can move it.
 */
package com.galrelor.cardpresent.connect

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean = false

    override fun executeKeyEvent(event: KeyEvent): Boolean = false

}
