package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.calendar.Shapes.EventShape
import common.Event

/**
 * Holds callbacks wired by the calendar; each invoker does nothing while its callback is null.
 */
class CalendarDrawerViewModel: ViewModel() {
    var onPositionChanged: ((Any?, Any?)->Unit)? = null
    /**
     * Opens the date picker over the calendar: (selected DateTime, OnDatePickedListener).
     */
    var datePickerRequest: ((Any?, Any?)->Unit)? = null
    var cancelCallback: (()->Unit)? = null
    var refreshCallback: (()->Unit)? = null
    var deleteCallback: (()->Unit)? = null
    var openCallback: (()->Unit)? = null
    var shapeSelectedCallback: ((EventShape?)->Unit)? = null
    var timeChangedCallback: ((Any?, Any?, Any?)->Unit)? = null
    var datePickerOpen = false
    val loadState = MutableLiveData<Any>()
    /**
     * true shows the details drawer of the calendar, false closes it.
     */
    val drawerOpenEvent = MutableLiveData<Event<Boolean>>()
    fun dismissDatePicker() {
        // datePickerOpen is cleared only when a cancelCallback is set; otherwise it keeps its value.
        cancelCallback?.let {
            datePickerOpen = false
            it()
        }
    }
    /**
     * Forgets a date picker left open by the appointment that was just saved.
     */
    fun clearState() {
        datePickerOpen = false
    }
    fun hideDrawer() {
        deleteCallback?.let { it() }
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
