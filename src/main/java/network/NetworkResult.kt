package network

import com.elterix.android.api.NetworkState

/**
 * The state of one network request with its data, or its message and error when it failed.
 */
data class NetworkResult<out T>(
        @JvmField val state: NetworkState,
        @JvmField val data: T? = null,
        @JvmField val message: String? = null,
        @JvmField val exception: Throwable? = null
) {
    val status: NetworkState
        get() = state

    val error: Throwable?
        get() = exception

    companion object {
        @JvmStatic
        fun <T> toSuccess(data: T?): NetworkResult<T> = NetworkResult(NetworkState.LOADED, data, null, null)

        @JvmStatic
        fun <T> loaded(data: T?): NetworkResult<T> = NetworkResult(NetworkState.LOADED, data, null, null)
    }
}
