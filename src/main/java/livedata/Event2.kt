package livedata

/**
 * A value sent through LiveData that is to be acted on once: the first reader takes it with
 * getContentIfNotHandled(), later readers get null. peekContent() reads it without taking it.
 */
open class Event2<out T>(val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
