package resource

import com.elterix.android.api.NetworkState

/**
 * The state of one network request with its data, or its message and error when it failed.
 */
data class Resource<out T>(
        val state: NetworkState,
        val data: T? = null,
        val message: String? = null,
        val exception: Throwable? = null
) {
    val status: NetworkState
        get() = state

    val error: Throwable?
        get() = exception

    companion object {
        @JvmStatic
        fun <T> toSuccess(data: T?): Resource<T> = Resource(NetworkState.LOADED, data, null, null)

        @JvmStatic
        fun <T> loaded(data: T?): Resource<T> = Resource(NetworkState.LOADED, data, null, null)
    }
}
