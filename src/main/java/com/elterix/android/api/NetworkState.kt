/*
 * Three states of a network load: loading, loaded or failed.
 */
package com.elterix.android.api

enum class NetworkState {
    LOADING, LOADED, FAILED
}
