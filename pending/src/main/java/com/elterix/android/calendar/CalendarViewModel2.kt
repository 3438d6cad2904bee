package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.calendar.Shapes.EventShape

/**
 * Holds callbacks wired by the calendar; each invoker does nothing while its callback is null.
 */
class CalendarViewModel2: ViewModel() {
    var onPositionChanged: ((Any?, Any?)->Unit)? = null
    var onResizeChanged: ((Any?, Any?)->Unit)? = null
    var cancelCallback: (()->Unit)? = null
    var refreshCallback: (()->Unit)? = null
    var deleteCallback: (()->Unit)? = null
    var openCallback: (()->Unit)? = null
    var shapeSelectedCallback: ((EventShape?)->Unit)? = null
    var timeChangedCallback: ((Any?, Any?, Any?)->Unit)? = null
    var pending = false
    val loadState = MutableLiveData<Any>()
    fun cancelPending() {
        // pending is cleared only when a cancelCallback is set; otherwise it keeps its value.
        cancelCallback?.let {
            pending = false
            it()
        }
    }
    fun open() {
        if(openCallback != null) openCallback!!()
    }
    fun selectShape(shape: EventShape) {
        if(shapeSelectedCallback != null) shapeSelectedCallback!!(shape)
    }

    fun refresh() {
        refreshCallback?.let { it() }
    }
}
