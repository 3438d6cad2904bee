/*
 * Routes every API call made through sendNewRequest into a NetworkDataCapsule. The capsule builds
 * either a Gson-typed or a raw JSON Volley request, writes the current access token into its URL
 * or body, and queues it on the app-wide request queue. When a response reports an invalid access
 * token, the capsule goes into the retry list and signalRetry pauses the queue and calls
 * refreshToken. New token-bearing calls then wait in the backlog until onTokenUpdated calls
 * processQueue, which resends retries first, then the backlog, and unpauses. onCreate builds the
 * queue, the experiment client, event batching and Pendo, and publishes the instance that
 * getInstance returns.
 */
package com.elterix.android.activities

import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.collection.LruCache
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import fingerprintauth.FingerprintDialogListener
import fingerprintauth.FingerprintSupport
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.VolleyLog
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.elterix.android.abtest.ServiceLocator
import analytics.Analytics
import com.elterix.android.api.ApiJsonHandler
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.api.LocalConfig
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Location
import com.elterix.android.bookerobject.LoginCredentials
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.fingerprint.FingerprintLoginDialogFragment
import app.dialogs.AskPasswordDialogFragment
import com.elterix.android.login.LoginError
import com.elterix.bookerandroid.R
import com.chuckerteam.chucker.api.RetentionManager
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.optimizely.ab.Optimizely
import com.optimizely.ab.config.ProjectConfig
import com.optimizely.ab.internal.PropertyUtils
import com.optimizely.ab.notification.NotificationCenter
import datafilehandler.DatafileStore
import eventdispatch.EventDispatcher
import eventprocessing.BatchProcessor
import eventprocessing.EventConsumer
import eventprocessing.NamedThreadFactory
import experimentconfig.ApiResult
import featureflags.DatafileUpdateListener
import featureflags.FeatureFlagData
import featureflags.FeatureFlagRegistry
import experimentsdk.ExperimentManager
import experimentsdk.SdkLogger
import hooks.HookRegistry
import http.AuthTokenInterceptor
import com.chuckerteam.chucker.api.ChuckerCollector
import multidex.MultiDexInstaller
import network.TimeoutRetryPolicy
import network.GsonRequest
import network.OkHttpStack
import odp.EventClient
import odp.OdpApiManager
import odp.SegmentClient
import odp.VisitorIdManager
import odpmanager.EventManager
import odpmanager.OdpManager
import odpmanager.SegmentManager
import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import sdk.pendo.io.Pendo
import session.AppSession
import app.util.BookerStorageManager
import session.InstallationId
import storage.DatafileSettings
import storage.FileCache
import storage.SdkHttpClient
import storage.SdkStorage
import tasks.ProfileCleanupTask
import tracking.PendoConfigurator
import tracking.PendoListener
import userprofile.DiskCache
import userprofile.ProfileCache
import userprofile.ProfileService
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * As an Application subclass, its onCreate runs before any activity code. getInstance,
 * requestQueue and every send depend on fields that are only assigned there.
 */
open class ApplicationController : android.app.Application() {

    /**
     * Created on first use by the gsonCallbacks getter. Holds Gson handlers from the moment a
     * request is built until the handler returns true from preHandleResponse or preHandleFailure.
     * Entries are matched later by fragmentID, not by identity.
     */
    private var GSONcallbacks: ArrayList<ApiResultCallback<*>>? = null
    /**
     * JSON counterpart of GSONcallbacks, created on first use through getJSONCallbacks and emptied
     * the same way by removeJSONCallback.
     */
    private var JSONCallbacks: ArrayList<ApiJsonHandler>? = null
    /**
     * Set in onCreate to a filter that accepts every request, so the no-argument
     * cancelPendingRequests cancels everything in the queue regardless of tag.
     */
    private var allRequestFilter: RequestQueue.RequestFilter? = null

    /**
     * Read through isQueuePaused. Set by signalRetry and clearNetworkActivity, cleared by
     * processQueue and clearNetworkActivity. While it is true, sendNewRequest sends token-bearing
     * requests to the backlog instead of the network.
     */
    @JvmField
    var backlogPause = false
    /**
     * Requests held while the queue is paused. They are kept in arrival order and drained from
     * index 0 by processQueue, after the retry list.
     */
    private var backlogRequests: ArrayList<NetworkDataCapsule<*>>? = null

    private var bookerStorageManager: BookerStorageManager? = null
    private var context: Context? = null

    private var imageCache: ImageLoader.ImageCache? = null
    private var loginError: LoginError? = null
    /**
     * Backing cache for imageCache, keyed by image URL. It is rebuilt whenever imageLoader finds
     * mImageLoader null.
     */
    private var mCache: LruCache<String, Bitmap>? = null
    private var mImageLoader: ImageLoader? = null
    private var mRequestQueue: RequestQueue? = null

    private var progressDialog: ProgressDialog? = null
    /**
     * Requests whose response carried the invalid-access-token message. processQueue resends them
     * before the backlog, and each resend rebuilds the request so it carries the refreshed token.
     */
    private var retryRequests: ArrayList<NetworkDataCapsule<*>>? = null
    /**
     * True from the first invalid-token response until processQueue finishes. signalRetry checks
     * it so that only one refresh is started for a burst of failing responses.
     */
    private var retrying = false
    /**
     * askForPassword only prompts while currentRetry is below maxRetry. With the value 3, calls
     * one to three show a dialog and the fourth logs out. Only onCreate and clearNetworkActivity
     * reset currentRetry to 0.
     */
    private var maxRetry = 3
    private var currentRetry = 0

    /**
     * False after onCreate until setEnableAskForPassword changes it. While false, invalid-token
     * responses are handled like any other response, and askForPassword logs out instead of
     * prompting.
     */
    private var isEnableAskForPassword = false

    val tokenListeners = ArrayList<TokenListener>()

    /**
     * Cleared by onTokenUpdated and clearNetworkActivity.
     */
    @JvmField
    var isUpdatingToken = false

    /**
     * Cancels queued and in-flight requests whose tag equals tag. addToRequestQueue tags each
     * request with its capsule's cancelKey, or TAG when that is null. This is a no-op while the
     * queue is still null.
     */
    fun cancelPendingRequests(tag: Any?) {
        mRequestQueue?.cancelAll(tag)
    }

    /**
     * Cancels every request through allRequestFilter. It throws if called before onCreate, because
     * the queue is asserted non-null.
     */
    fun cancelPendingRequests() {
        mRequestQueue!!.cancelAll(allRequestFilter)
    }

    /**
     * Gson call without caller headers. The capsule's headers stay null, so send adds the
     * subscription-key header when the environment defines one.
     */
    fun <T> sendNewRequest(method: Int, content_type: String?, url: String?, params: ByteArray?, clazz: Class<T>?, cancelKey: Any?, handler: ApiResultCallback<T>?, needsURLAccessToken: Boolean, needsBodyAccessToken: Boolean) {
        val request = NetworkDataCapsule(GSONTYPE, method, content_type, url, params, clazz, cancelKey, handler, needsURLAccessToken, needsBodyAccessToken)
        // && binds tighter than ||, so a request is sent now when the queue is neither paused nor
        // retrying, or when it carries no access token at all. Token-bearing requests made during
        // a refresh wait in the backlog and are sent by processQueue once the new token arrives.
        if (!isQueuePaused && !isRetrying || !needsBodyAccessToken && !needsURLAccessToken) {
            request.send()
        } else {
            addToBacklogQueue(request)
        }
    }

    /**
     * Gson call with caller headers. A non-null map replaces the default subscription-key header,
     * because setDefaultHeader only fills headers that are null.
     */
    fun <T> sendNewRequest(method: Int, content_type: String?, url: String?, params: ByteArray?, headers: MutableMap<String, String>?, clazz: Class<T>?, cancelKey: Any?, handler: ApiResultCallback<T>?, needsURLAccessToken: Boolean, needsBodyAccessToken: Boolean) {
        val request = NetworkDataCapsule(GSONTYPE, method, content_type, url, headers, params, clazz, cancelKey, handler, needsURLAccessToken, needsBodyAccessToken)
        if (!isQueuePaused && !isRetrying || !needsBodyAccessToken && !needsURLAccessToken) {
            request.send()
        } else {
            addToBacklogQueue(request)
        }
    }

    /**
     * JSON call: the handler receives the raw JSONObject and the body is json. When
     * needsBodyAccessToken is true, json must be non-null, because makeJsonObjectRequest writes
     * the token into it with a non-null assertion.
     */
    fun <T> sendNewRequest(method: Int, content_type: String?, url: String?, json: JSONObject?, cancelKey: Any?, handler: ApiJsonHandler?, needsURLAccessToken: Boolean, needsBodyAccessToken: Boolean) {
        val request = NetworkDataCapsule<T>(JSONTYPE, method, content_type, url, json, cancelKey, handler, needsURLAccessToken, needsBodyAccessToken)
        if (!isQueuePaused && !isRetrying || !needsBodyAccessToken && !needsURLAccessToken) {
            request.send()
        } else {
            addToBacklogQueue(request)
        }
    }

    /**
     * Same capsule as the overload above; only the order of params and headers in the argument
     * list differs.
     */
    fun <T> sendNewRequest(method: Int, contentType: String?, url: String?, headers: MutableMap<String, String>?, params: ByteArray?,
                           clazz: Class<T>?, cancelKey: Any?, handler: ApiResultCallback<T>?,
                           needsURLAccessToken: Boolean, needsBodyAccessToken: Boolean) {
        val request = NetworkDataCapsule(GSONTYPE, method, contentType, url, headers, params, clazz, cancelKey, handler, needsURLAccessToken, needsBodyAccessToken)
        if (!isQueuePaused && !isRetrying || !needsBodyAccessToken && !needsURLAccessToken) {

            request.send()
        } else {
            addToBacklogQueue(request)
        }
    }

    /**
     * Registers handler so that removeGSONCallback can find it later by fragmentID. Sending the
     * same handler twice adds it twice, and each removal drops only one entry.
     */
    private fun addGSONCallback(handler: ApiResultCallback<*>?) {
        if (handler != null) {
            try {
                gsonCallbacks.add(handler)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * JSON counterpart of addGSONCallback. A null handler is ignored.
     */
    private fun addJSONCallback(handler: ApiJsonHandler?) {
        if (handler != null) {
            getJSONCallbacks().add(handler)
        }
    }

    /**
     * Appends to the end of the backlog. processQueue takes from index 0, so requests are resent
     * in the order they were made.
     */
    private fun <T> addToBacklogQueue(request: NetworkDataCapsule<T>) {
        getBacklogRequests().add(request)
    }

    /**
     * Called from the response listeners just before signalRetry. The capsule is in the list by
     * the time a refresh can finish and processQueue drains it.
     */
    private fun <T> addToRetryQueue(request: NetworkDataCapsule<T>) {
        getRetryRequests().add(request)
    }

    /**
     * Returns true as soon as one listed key holds a value other than null or the text "null" in
     * any letter case. Example: {"error":"null","error_description":"bad"} gives true through the
     * second key, while {"error":null} gives false. A null json or null names give false.
     */
    private fun checkHasNonNull(json: JSONObject?, vararg elemNames: String?): Boolean {
        if (json != null) {
            for (elemName in elemNames) {
                if (elemName != null && json.has(elemName)) {
                    val value = json.optString(elemName, null)
                    if (value != null && !value.equals("null", ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun getEnvironmentIcon(): Int {
        val url = getEnvironmentUrl(false).lowercase(Locale.getDefault())
        if (url.contains("//app.")) {
            return R.drawable.productionenvicon
        }
        if (url.contains("//app")) {
            return R.drawable.appenvicon
        }
        if (url.contains("//int")) {
            return R.drawable.intenvicon
        }
        if (url.contains("//dev")) {
            return R.drawable.devenvicon
        }
        if (url.contains("//qa")) {
            return R.drawable.qaenvicon
        }
        if (url.contains("//nycstable")) {
            return R.drawable.nystableenvicon
        }
        if (url.contains("//stable")) {
            return R.drawable.stableenvicon
        }
        return R.drawable.unknownenvicon
    }

    /**
     * Returns an empty name when BookerVolleyClient has no environment settings.
     */
    private fun getEnvironmentName(): String {
        val environmentSettings = BookerVolleyClient.getEnvironmentSettings()
        if (environmentSettings != null) {
            return environmentSettings.environmentName
        }
        return ""
    }

    /**
     * full selects the full URL, otherwise the root URL with its protocol. Returns empty text when
     * the settings are absent.
     */
    private fun getEnvironmentUrl(full: Boolean): String {
        val environmentSettings = BookerVolleyClient.getEnvironmentSettings()
        if (environmentSettings != null) {
            if (full) {
                return environmentSettings.fullUrl
            }
            return environmentSettings.rootUrlWithProtocol
        }
        return ""
    }

    /**
     * NoConnectionError is tested first because in Volley it extends NetworkError, so moving it
     * lower would report it as a timeout. TimeoutError and NetworkError fall into the last branch.
     * ParseError gets the exact text that both error listeners compare against to track parse
     * errors in Analytics.
     */
    private fun getErrorMessage(error: VolleyError): String {
        return if (error is NoConnectionError) {
            "The internet connection is offline. Please check your connection and try again."
        } else if (error is AuthFailureError) {
            "Authentication Failure Error."
        } else if (error is ServerError) {
            "The server was unreachable."
        } else if (error !is TimeoutError && error !is NetworkError) {
            if (error is ParseError) "Parse Error" else "An unknown network error occurred."
        } else {
            "The app timed out while trying to communicate with the server."
        }
    }

    /**
     * Removes the first registered callback whose fragmentID equals the handler's, ignoring case.
     * Any handler sharing that fragmentID counts as a match. Returning right after removeAt stops
     * the for loop from continuing over the changed list. A null fragmentID on either side matches
     * nothing.
     */
    private fun removeGSONCallback(handler: ApiResultCallback<*>?) {
        if (handler != null) {
            var index = 0
            for (callback in gsonCallbacks) {
                if (callback != null && callback.fragmentID != null &&
                        callback.fragmentID.equals(handler.fragmentID, ignoreCase = true)) {
                    gsonCallbacks.removeAt(index)
                    return
                }
                index++
            }
        }
    }

    /**
     * Same matching and early return as removeGSONCallback, applied to the JSON handler list.
     */
    private fun removeJSONCallback(handler: ApiJsonHandler?) {
        if (handler != null) {
            var index = 0
            for (callback in getJSONCallbacks()) {
                if (callback != null && callback.fragmentID != null &&
                        callback.fragmentID.equals(handler.fragmentID, ignoreCase = true)) {
                    getJSONCallbacks().removeAt(index)
                    return
                }
                index++
            }
        }
    }

    /**
     * The guard lets only the first invalid-token response start a refresh. Later ones only add
     * themselves to the retry list. Pausing the backlog here holds new token-bearing requests
     * until processQueue runs.
     */
    @Synchronized
    private fun signalRetry() {
        if (!isRetrying) {
            retrying = true
            backlogPause = true
            refreshToken()
        }
    }

    /**
     * GET requests get a TimeoutRetryPolicy marked retryable with a count of zero. Every other
     * method gets a 30-second timeout with zero retries, so Volley does not resend a write by
     * itself. Response caching is turned off for all requests. The queue is asserted non-null, so
     * this throws before onCreate.
     */
    fun <T> addToRequestQueue(request: Request<T>, tag: Any?) {
        // A null tag falls back to TAG, so cancelPendingRequests(TAG) reaches every request that
        // was sent without a cancelKey.
        request.setTag(tag ?: TAG)
        if (request.method == Request.Method.GET) {
            val retryPolicy = TimeoutRetryPolicy()
            retryPolicy.retryable = true
            retryPolicy.retryCount = 0
            request.setRetryPolicy(retryPolicy)
        } else {
            request.setRetryPolicy(DefaultRetryPolicy(30000, 0, 1.0f))
        }
        request.setShouldCache(false)
        requestQueue!!.add(request)
    }

    /**
     * Closes the token progress dialog, then either prompts again or logs out. Example with
     * maxRetry 3: calls one to three raise currentRetry to 1, 2 and 3 and each shows a dialog.
     * Call four finds 3 > 3 false and calls AppSession.logout. Any exception, such as the current
     * activity not being a FragmentActivity, is printed and no prompt appears.
     */
    fun askForPassword() {
        hideGettingNewAccessToken()
        try {
            val maxRetry = this.maxRetry
            var currentRetry = this.currentRetry
            if (maxRetry > currentRetry && isEnableAskForPassword) {
                currentRetry++
                this.currentRetry = currentRetry
                val supportFragmentManager = (AppSession.currentActivity as FragmentActivity).supportFragmentManager
                // With fingerprint login on, the stored login credentials are given both to the
                // dialog and to its inner fingerprint fragment when that exists. A successful scan
                // passes them on to getNewAccessToken.
                if (FingerprintSupport.isFingerprintEnabled(this)) {
                    val fragment = FingerprintLoginDialogFragment()
                    val credentials = AppSession.current().login
                    fragment.credentials = credentials
                    val fingerPrintFragment = fragment.fingerPrintFragment
                    if (fingerPrintFragment != null) {
                        fingerPrintFragment.credentials = credentials
                    }
                    fragment.callback = object : FingerprintDialogListener {
                        // The credentials must be non-null here, since getNewAccessToken asserts
                        // them. The dialog is dismissed after the token request has been started.
                        override fun onAuthenticated(fragment: DialogFragment, credentials: LoginCredentials?) {
                            ApplicationController.getInstance()!!.getNewAccessToken(credentials, null)
                            fragment.dismiss()
                        }

                        // Cancelling the fingerprint dialog turns fingerprint login off and clears
                        // the stored credentials. It then shows a non-cancelable password dialog
                        // on whichever activity is current at that moment.
                        override fun onCanceled(fragment: DialogFragment) {
                            val passwordFragment: DialogFragment = AskPasswordDialogFragment()
                            passwordFragment.isCancelable = false
                            fragment.dismiss()
                            FingerprintSupport.disableFingerprint(this@ApplicationController)
                            this@ApplicationController.getBookerStorageManager().clearStoredCredentials()
                            passwordFragment.show((AppSession.currentActivity as FragmentActivity).supportFragmentManager,
                                    "BookerPasswordDialogFragment")
                        }

                        // commitAllowingStateLoss lets the removal go through even after the
                        // activity has saved its instance state.
                        override fun onFingerprintRegistered(fragment: DialogFragment) {
                            val fragmentManager = (AppSession.currentActivity as FragmentActivity).supportFragmentManager
                            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                        }
                    }
                    fragment.isCancelable = false
                    fragment.show(supportFragmentManager, "BookerFingerprintDialogFragment")
                } else {
                    // Without fingerprint login, only the password dialog is shown. It is not
                    // cancelable, so back presses and outside touches do not close it.
                    val fragment: DialogFragment = AskPasswordDialogFragment()
                    fragment.isCancelable = false
                    fragment.show(supportFragmentManager, "BookerPasswordDialogFragment")
                }
            } else {
                AppSession.logout()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs before onCreate. If reading applicationInfo throws a RuntimeException, the install is
     * skipped silently. An exception during the install itself is rethrown as a RuntimeException
     * carrying its message, which stops the process start.
     */
    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // install the secondary dex files once per process
        if (!MultiDexInstaller.installed) {
            var info: ApplicationInfo? = null
            try {
                try {
                    info = applicationInfo
                } catch (e: RuntimeException) {
                }
                if (info != null) {
                    MultiDexInstaller.install(this, File(info.sourceDir), File(info.dataDir))
                }
            } catch (e: Exception) {
                throw RuntimeException("MultiDex installation failed (" + e.message + ").")
            }
        }
    }

    /**
     * Drops the loader and both caches. The next read of imageLoader builds a new ten-entry cache
     * on the current requestQueue.
     */
    fun clearImageCache() {
        this.mCache = null
        this.imageCache = null
        this.mImageLoader = null
    }

    fun clearLoginError() {
        loginError = null
    }

    /**
     * Cancels in-flight requests and drops every backlogged and retried capsule without sending
     * it, so their handlers hear nothing. It then resets the password attempt count and both pause
     * flags, leaving the queue open for new calls.
     */
    fun clearNetworkActivity() {
        backlogPause = true
        retrying = true
        currentRetry = 0
        cancelPendingRequests()
        getBacklogRequests().clear()
        getRetryRequests().clear()
        cancelPendingRequests()
        isUpdatingToken = false
        backlogPause = false
        retrying = false
    }

    fun closeEnvironmentNotification() {
    }

    /**
     * Creates the Gson handler list on first use.
     */
    private val gsonCallbacks: ArrayList<ApiResultCallback<*>>
        get() {
            if (GSONcallbacks == null) {
                GSONcallbacks = ArrayList<ApiResultCallback<*>>()
            }
            return GSONcallbacks!!
        }

    /**
     * Synchronized on the application instance, the same lock that signalRetry, processQueue and
     * the other list getters use.
     */
    @Synchronized
    private fun getBacklogRequests(): ArrayList<NetworkDataCapsule<*>> {
        if (backlogRequests == null) {
            backlogRequests = ArrayList<NetworkDataCapsule<*>>()
        }
        return backlogRequests!!
    }

    /**
     * Built once and cached. The three keys stay empty until loadStorage sets them. On the first
     * build, a VERSION below 360 in the default prefs deletes every file in shared_prefs and
     * clears the default prefs. VERSION is then written as 9201, so later builds skip the wipe. If
     * creating the encrypted store fails with a security or IO error, securePrefs is left unset
     * and the manager is still returned.
     */
    fun getBookerStorageManager(): BookerStorageManager {
        if (bookerStorageManager != null) {
            return bookerStorageManager!!
        }
        val manager = BookerStorageManager()
        manager.accountKey = ""
        manager.environmentKey = ""
        manager.userKey = ""
        manager.context = this

        manager.defaultPrefs = getSharedPreferences("com.elterix.android.BOOKERAPPSAVE", MODE_PRIVATE)
        if (manager.defaultPrefs != null) {
            val version: Int = manager.defaultPrefs!!.getInt("VERSION", 0)
            if (version < 360) {
                // migrate
                val orphanedfolder = File(applicationInfo.dataDir, "shared_prefs")
                if (orphanedfolder.exists() && orphanedfolder.isDirectory) {
                    // list() is asserted non-null; the directory check just above makes it a
                    // directory.
                    for (s in orphanedfolder.list()!!) {
                        val prefsFile = File(applicationInfo.dataDir, "shared_prefs/$s")
                        prefsFile.delete()
                    }
                }
                manager.defaultPrefs!!.edit().clear().commit()
            }
            // Written with commit, so the new VERSION is on disk before the manager is handed out.
            manager.defaultPrefs!!.edit().putInt("VERSION", 9201).commit()
        }
        try {
            val builder = MasterKey.Builder(this)
            builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            // The encrypted store uses an AES-256-GCM master key, with keys encrypted by
            // AES-256-SIV and values by AES-256-GCM.
            manager.securePrefs = EncryptedSharedPreferences.create(this, "com.elterix.android.BOOKERSECURESAVE", builder.build(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        } catch (e: GeneralSecurityException) {
        } catch (e: IOException) {
        }
        bookerStorageManager = manager
        return bookerStorageManager!!
    }

    /**
     * Built on first read and again after clearImageCache. LruCache(10) counts entries, since
     * sizeOf is not overridden, so at most ten bitmaps are kept by URL and the least recently used
     * is evicted first. The loader is bound to requestQueue, which is null before onCreate.
     */
    val imageLoader: ImageLoader
        get() {
            if (mImageLoader == null) {
                this.mCache = null
                this.mCache = LruCache(10)

                this.imageCache = null
                this.imageCache = object : ImageLoader.ImageCache {

                    // The URL is asserted non-null. The result is null whenever the cache field
                    // has been cleared.
                    override fun getBitmap(url: String?): Bitmap? {
                        return if (mCache != null) {
                            mCache!!.get(url!!)
                        } else {
                            null
                        }
                    }

                    // Both URL and bitmap are asserted non-null. Nothing is stored when the cache
                    // field has been cleared.
                    override fun putBitmap(url: String?, bitmap: Bitmap?) {
                        if (mCache != null) {
                            mCache!!.put(url!!, bitmap!!)
                        }
                    }
                }
                mImageLoader = ImageLoader(requestQueue, imageCache)
            }

            return mImageLoader!!
        }

    val isQueuePaused: Boolean
        get() = this.backlogPause

    val isRetrying: Boolean
        get() = this.retrying

    fun getLoginError(): LoginError? {
        return loginError
    }

    /**
     * Created once against the activity that is current at first use, then reused. show and
     * dismiss swallow any exception it throws.
     */
    private fun getProgressDialog(): ProgressDialog {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(AppSession.currentActivity).apply {
                setTitle("Getting a new Access Token")
                setMessage("Please wait...")
                setCancelable(false)
                setIndeterminate(true)
            }
        }
        return progressDialog!!
    }

    /**
     * Forwards to getAccessToken. credentials must be non-null, or the assertion throws before any
     * request is made.
     */
    fun getNewAccessToken(credentials: LoginCredentials?, listener: TokenListener?) {
        getAccessToken(credentials!!, listener)
    }

    val requestQueue: RequestQueue?
        get() {
            return mRequestQueue
        }

    /**
     * Builds "BookerMobile Android/" followed by the version name. If the package lookup fails,
     * the bare header value is returned without the slash.
     */
    private fun getUserAgent(): String {
        val mStringBuilder = StringBuilder(USER_AGENT_HEADER_VALUE)
        try {
            val mPackageManager = getInstance()!!.packageManager
            val mPackageInfo = mPackageManager.getPackageInfo(getInstance()!!.packageName, 0)
            mStringBuilder.append("/")
            mStringBuilder.append(mPackageInfo.versionName)
        } catch (ignored: Exception) {

        }

        return mStringBuilder.toString()
    }

    // a random id written once to the INSTALLATION file and cached afterwards
    val uUID: String
        get() {
            // Locking on InstallationId's class keeps two threads from both writing a new id. The
            // file is written only when it is absent and then read back, so later calls and later
            // processes get the same value. A write or read failure surfaces as a
            // RuntimeException.
            return synchronized(InstallationId::class.java) {
                if (InstallationId.installationId == null) {
                    val file = File(filesDir, "INSTALLATION")
                    try {
                        if (!file.exists()) {
                            val stream = FileOutputStream(file)
                            stream.write(UUID.randomUUID().toString().toByteArray())
                            stream.close()
                        }
                        InstallationId.installationId = InstallationId.readInstallationFile(file)
                    } catch (e: Exception) {
                        throw RuntimeException(e)
                    }
                }
                InstallationId.installationId!!
            }
        }

    /**
     * Used before prompting for a password and after a new token arrives. Any exception is
     * swallowed.
     */
    private fun hideGettingNewAccessToken() {
        try {
            getProgressDialog().dismiss()
        } catch (e: Exception) {
        }
    }

    @Synchronized
    private fun getJSONCallbacks(): ArrayList<ApiJsonHandler> {
        if (JSONCallbacks == null) {
            JSONCallbacks = ArrayList<ApiJsonHandler>()
        }
        return JSONCallbacks!!
    }

    /**
     * Creates the retry list on first use, under the same instance lock as the backlog.
     */
    @Synchronized
    private fun getRetryRequests(): ArrayList<NetworkDataCapsule<*>> {
        if (retryRequests == null) {
            retryRequests = ArrayList<NetworkDataCapsule<*>>()
        }
        return retryRequests!!
    }

    /**
     * Runs under the instance lock that signalRetry also holds, so a new refresh cannot start in
     * the middle of draining. send only queues with Volley, so responses arrive later. A capsule
     * that fails again with an invalid token therefore re-enters the retry list after both flags
     * have been reset here, and starts a new refresh.
     */
    @Synchronized
    private fun processQueue() {
        // process Retry Requests first
        run {
            while (getRetryRequests().size > 0) {
                val capsule = getRetryRequests().get(0)
                getRetryRequests().removeAt(0)
                capsule.send()
            }
        }
        // process Backlog Requests
        run {
            while (getBacklogRequests().size > 0) {
                val capsule = getBacklogRequests().get(0)
                getBacklogRequests().removeAt(0)
                capsule.send()
            }
        }
        // resume the queue
        retrying = false
        backlogPause = false
    }

    /**
     * Derives three keys from the environment, location and user, flushes pending edits on the old
     * stores, then opens stores for the new keys. Example: root URL api.x, location 12 and user 7
     * give ENV_API.X, ACCID_12 and UID_7. The user store is then named
     * com.elterix.android.BOOKERSAVE:ENV_API.X:ACCID_12:UID_7. A missing piece becomes UNKNOWN.
     */
    fun loadStorage() {
        val environmentSettings = BookerVolleyClient.getEnvironmentSettings()
        val currentLocation = Location.getCurrentLocation()
        val currentUser = User.getCurrentUser()
        val environmentKey = "ENV:" + (if (environmentSettings != null) environmentSettings.rootUrlWithoutProtocol else "UNKNOWN")
        val accountKey = "ACCID:" + (if (currentLocation != null) currentLocation.getiD() else "UNKNOWN")
        val userKey = "UID:" + (if (currentUser != null) currentUser.getID() else "UNKNOWN")
        val manager = getInstance()!!.getBookerStorageManager()
        // commit pending edits of the four preference stores before switching keys
        for (i in 0 until 4) {
            if (manager.hasPreferences(i)) {
                manager.getEditor(i).commit()
            }
        }
        manager.accountKey = accountKey
        manager.environmentKey = environmentKey
        manager.userKey = userKey
        if (accountKey.length <= 0) {
            manager.accountKey = "accountname"
        }
        val currentEnvironmentKey = manager.environmentKey
        if (currentEnvironmentKey == null || currentEnvironmentKey.length <= 0) {
            manager.environmentKey = "environment"
        }
        val currentUserKey = manager.userKey
        if (currentUserKey == null || currentUserKey.length <= 0) {
            manager.userKey = "username"
        }
        // Colons inside each key are replaced with underscores before upper-casing, so the only
        // colons left in a store name are the separators added below.
        manager.accountKey = manager.accountKey.replace(":", "_").uppercase(Locale.getDefault())
        manager.environmentKey = manager.environmentKey.replace(":", "_").uppercase(Locale.getDefault())
        manager.userKey = manager.userKey.replace(":", "_").uppercase(Locale.getDefault())
        // getBookerStorageManager sets context to this application, so the stores are reopened on
        // each call made after onCreate.
        val storageContext = manager.context
        if (storageContext != null) {
            // Mode 0 is MODE_PRIVATE. Each narrower store's name includes the environment prefix,
            // so switching environments never reuses account or user data.
            manager.userPrefs = storageContext.getSharedPreferences("com.elterix.android.BOOKERSAVE:" + manager.environmentKey
                    + ":" + manager.accountKey + ":" + manager.userKey, 0)
            manager.accountPrefs = storageContext.getSharedPreferences("com.elterix.android.BOOKERSAVE:" + manager.environmentKey
                    + ":" + manager.accountKey, 0)
            manager.environmentPrefs = storageContext.getSharedPreferences("com.elterix.android.BOOKERSAVE:" + manager.environmentKey,
                    0)
        }
    }

    /*
         * (non-Javadoc)
         *
         * @see android.app.Application#onCreate()
         */
    override fun onCreate() {
        super.onCreate()
        LocalConfig.init(this)
        // Each process start writes switchingLocations as false, synchronously through commit.
        getSharedPreferences("LocationPrefs", MODE_PRIVATE).edit().putBoolean("switchingLocations", false).commit()
        setTokenListener()
        // getInstance throws until this assignment has run.
        sInstance = this
        currentRetry = 0
        backlogPause = false
        retrying = false
        isEnableAskForPassword = false
        // The application context is kept for the error toasts shown from the JSON request path.
        context = applicationContext
        allRequestFilter = object : RequestQueue.RequestFilter {
            override fun apply(request: Request<*>?): Boolean {
                return true
            }
        }

        VolleyLog.DEBUG = false
        loginError = null

        val collector = ChuckerCollector(this, retentionPeriod = RetentionManager.Period.ONE_DAY)

        // Every Volley request goes through OkHttp with AuthTokenInterceptor applied.
        val client = OkHttpClient.Builder().addInterceptor(AuthTokenInterceptor()).build()
        mRequestQueue = Volley.newRequestQueue(context, OkHttpStack(client))

        // Optimizely client setup
        val abTestManager = ServiceLocator.abTestFramework.value
        // Falls back to SdkLogger when SLF4J cannot supply a logger. Catching Error as well covers
        // failures that are not Exceptions, such as class loading errors.
        val logger: Logger = try {
            LoggerFactory.getLogger("com.optimizely.ab.android.sdk.OptimizelyManager")
        } catch (e: Exception) {
            val fallbackLogger = SdkLogger()
            fallbackLogger.error("Unable to generate logger from class.", e)
            fallbackLogger
        } catch (e: Error) {
            val fallbackLogger = SdkLogger()
            fallbackLogger.error("Unable to generate logger from class.", e)
            fallbackLogger
        }
        val datafileSettings = DatafileSettings(null, "YOUR_OPTIMIZELY_SDK_KEY")
        val datafileStore = DatafileStore()
        val cacheKey = datafileSettings.cacheKey()
        val fileCache = FileCache(this, LoggerFactory.getLogger(FileCache::class.java))
        val diskExecutor = Executors.newSingleThreadExecutor()
        // Profile data is cached on disk through a single-thread executor under the datafile cache
        // key, and in memory in a ConcurrentHashMap.
        val diskCache = DiskCache(fileCache, diskExecutor, LoggerFactory.getLogger(DiskCache::class.java), cacheKey)
        val profileCache = ProfileCache(diskCache, LoggerFactory.getLogger(ProfileCache::class.java), ConcurrentHashMap(), 0)
        val userProfileService = ProfileService(profileCache, LoggerFactory.getLogger(ProfileService::class.java))
        val eventDispatcher = EventDispatcher(this)
        eventDispatcher.dispatchInterval = -1L
        val notificationCenter = NotificationCenter()
        val batchLogger = BatchProcessor.LOGGER
        // Events wait in a bounded queue holding up to 1000 entries until the batch processor
        // takes them.
        val eventQueue = ArrayBlockingQueue<Any>(1000)
        // Defaults to 10 and is replaced by event.processor.batch.size when that parses as an int.
        // A negative result is reset to 10 further down. Example: "25" gives 25, "abc" logs a
        // warning and keeps 10, and "-5" becomes 10.
        var batchSize: Int = 10
        val batchSizeProperty = PropertyUtils.get("event.processor.batch.size")
        if (batchSizeProperty != null) {
            try {
                batchSize = batchSizeProperty.toInt()
            } catch (e: NumberFormatException) {
                PropertyUtils.a.warn("Cannot convert {} to an integer.", batchSizeProperty, e)
            }
        }
        val defaultFlushInterval = BatchProcessor.DEFAULT_FLUSH_INTERVAL
        val flushIntervalProperty = PropertyUtils.get("event.processor.batch.interval")
        if (flushIntervalProperty != null) {
            try {
                flushIntervalProperty.toLong()
            } catch (e: NumberFormatException) {
                PropertyUtils.a.warn("Cannot convert {} to an long.", flushIntervalProperty, e)
            }
        }
        val defaultTimeout = BatchProcessor.DEFAULT_TIMEOUT
        // Same pattern as the batch size: the property value is used when it parses as a long, and
        // a negative value falls back to DEFAULT_TIMEOUT.
        var timeoutMillis: Long = defaultTimeout
        val timeoutProperty = PropertyUtils.get("event.processor.close.timeout")
        if (timeoutProperty != null) {
            try {
                timeoutMillis = timeoutProperty.toLong()
            } catch (e: NumberFormatException) {
                PropertyUtils.a.warn("Cannot convert {} to an long.", timeoutProperty, e)
            }
        }
        val flushInterval: Long = -1L
        if (batchSize < 0) {
            BatchProcessor.LOGGER.warn("Invalid batchSize of {}, Defaulting to {}", batchSize, 10)
            batchSize = 10
        }
        val processorLogger = BatchProcessor.LOGGER
        processorLogger.warn("Invalid flushInterval of {}, Defaulting to {}", flushInterval, defaultFlushInterval)
        // The processor is given DEFAULT_FLUSH_INTERVAL.
        val resolvedFlushInterval: Long = defaultFlushInterval
        if (timeoutMillis < 0L) {
            processorLogger.warn("Invalid timeoutMillis of {}, Defaulting to {}", timeoutMillis, defaultTimeout)
            timeoutMillis = defaultTimeout
        }
        val threadFactory = Executors.defaultThreadFactory()
        val processorExecutor = Executors.newSingleThreadExecutor(NamedThreadFactory(threadFactory, 0))
        val batchProcessor = BatchProcessor(eventQueue, eventDispatcher, batchSize, resolvedFlushInterval, timeoutMillis, processorExecutor, notificationCenter)
        // The started check under the processor's lock means only the first pass submits an
        // EventConsumer to the single-thread executor and keeps its future.
        synchronized(batchProcessor) {
            if (batchProcessor.started) {
                processorLogger.info("Executor already started.")
            } else {
                batchProcessor.started = true
                batchProcessor.future = processorExecutor.submit(EventConsumer(batchProcessor))
            }
        }
        // VisitorIdManager is a process singleton created under its LOCK on first use. Its vuid
        // becomes the only common identifier for ODP events, or there is none when vuid is null.
        val visitorIdManager = synchronized(VisitorIdManager.LOCK) {
            var manager = VisitorIdManager.instance
            if (manager == null) {
                manager = VisitorIdManager(this)
                VisitorIdManager.instance = manager
            }
            manager
        }
        val vuid = visitorIdManager.vuid
        val model = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        // Attached to every ODP event: OS name and release, model, and a device_type that is
        // always "Phone".
        val commonData = HashMap<String, Any>()
        commonData["os"] = "Android"
        commonData["os_version"] = osVersion
        commonData["device_type"] = "Phone"
        commonData["model"] = model
        val commonIdentifiers: Map<String, String> = if (vuid != null) {
            Collections.singletonMap("vuid", vuid)
        } else {
            Collections.emptyMap()
        }
        val apiManager = OdpApiManager()
        apiManager.context = this
        val unit = TimeUnit.SECONDS
        val timeout = 10L
        // Both ODP clients get a ten-second connection timeout, converted to 10000 milliseconds.
        SegmentClient.CONNECTION_TIMEOUT = unit.toMillis(timeout).toInt()
        EventClient.CONNECTION_TIMEOUT = unit.toMillis(timeout).toInt()
        val httpClient = SdkHttpClient(SdkStorage(this), LoggerFactory.getLogger(SdkHttpClient::class.java))
        apiManager.segmentClient = SegmentClient(httpClient, LoggerFactory.getLogger(SegmentClient::class.java))
        apiManager.logger = LoggerFactory.getLogger(OdpApiManager::class.java)
        val odpLogger = OdpManager.LOGGER
        val segmentManager = SegmentManager(apiManager, 100)
        val eventManager = EventManager(apiManager)
        eventManager.commonData = commonData
        if (commonIdentifiers != null) {
            eventManager.commonIdentifiers = commonIdentifiers
        }
        val odpManager = OdpManager(segmentManager, eventManager)
        // Wires the datafile, dispatcher, batch processor, profile service and ODP manager into
        // one manager; its client is built below.
        val experimentManager = ExperimentManager(datafileSettings, logger, -1L, datafileStore, eventDispatcher, batchProcessor, userProfileService, notificationCenter, odpManager, vuid)
        val managerLogger = experimentManager.logger
        try {
            // The datafile comes from the saved copy when the SDK is supported, otherwise from the
            // raw resource shipped with the app. If that lookup throws, the client is built with a
            // null datafile.
            val supported = experimentManager.isSdkSupported(this)
            var datafile: String? = null
            try {
                if (experimentManager.isSdkSupported(this)) {
                    datafile = (experimentManager.datafileHandler as DatafileStore).loadSaved(this, experimentManager.datafileConfig)
                }
                if (datafile == null) {
                    datafile = experimentManager.loadRawDatafile(this)
                }
            } catch (e: NullPointerException) {
                managerLogger.error("Unable to find compiled data file in raw resource", e)
                datafile = null
            } catch (e: Resources.NotFoundException) {
                managerLogger.error("Unable to find compiled data file in raw resource", e)
                datafile = null
            }
            val experimentClient = experimentManager.buildClient(this, datafile)
            experimentManager.client = experimentClient
            // When the SDK is supported and the client is valid, a ProfileCleanupTask runs on its
            // own thread with the project config. An invalid client only logs a warning, and the
            // task is skipped.
            if (supported) {
                val profileService = experimentManager.userProfileService
                if (profileService is ProfileService) {
                    val projectConfig: ProjectConfig? = if (experimentClient.isValid()) {
                        (experimentClient.optimizely as Optimizely).projectConfig
                    } else {
                        (experimentClient.logger as Logger).warn("Optimizely is not initialized, could not get project config")
                        null
                    }
                    if (projectConfig != null) {
                        val cleanupTask = ProfileCleanupTask(experimentManager, projectConfig, profileService, 5)
                        Thread(cleanupTask).start()
                    }
                }
            }
        } catch (e: NullPointerException) {
            managerLogger.error("Unable to find compiled data file in raw resource", e)
        }
        // abTestManager receives the client even when it is null or invalid.
        val activeClient = experimentManager.client
        abTestManager.client = activeClient
        if (activeClient != null) {
            val optimizelyConfig = if (activeClient.isValid()) {
                (activeClient.optimizely as Optimizely).optimizelyConfig
            } else {
                (activeClient.logger as Logger).error("Optimizely instance is not valid, failing getOptimizelyConfig call.")
                null
            }
            // Each experiment in the config is registered under its key in FeatureFlagRegistry,
            // replacing the whole map. The cast assumes every value is an ApiResult.
            if (optimizelyConfig != null) {
                val experiments = optimizelyConfig.experimentsMap
                if (experiments != null) {
                    FeatureFlagRegistry.registered = experiments.mapValues { entry ->
                        FeatureFlagData((entry.value as ApiResult).key)
                    } as MutableMap<String, FeatureFlagData>
                }
            }
        }
        val currentClient = experimentManager.client
        val optimizelyNotificationCenter = if (currentClient != null && currentClient.isValid()) {
            (currentClient.optimizely as Optimizely).notificationCenter
        } else {
            (currentClient?.logger as Logger?)?.warn("Optimizely is not initialized, could not get the notification listener")
            null
        }
        // A DatafileUpdateListener is added for config updates only when the client is valid.
        // Otherwise the warning is logged and no listener is added.
        optimizelyNotificationCenter?.addNotificationHandler(com.optimizely.ab.notification.UpdateConfigNotification::class.java, DatafileUpdateListener())

        // Pendo setup
        HookRegistry.listener = PendoListener
        // Setup runs at most once per process, guarded by PendoConfigurator.initialized, and only
        // while Pendo is enabled. The blank-key branch skips setup without marking it initialized.
        if (PendoConfigurator.isEnabled() && !PendoConfigurator.initialized) {
            if ("YOUR_PENDO_APP_KEY".isBlank()) {
                LogInstrumentation.w("PendoConfigurator", "PENDO_PUBLIC_APP_ID is blank; skipping Pendo.setup")
            } else {
                Pendo.setup(this, "YOUR_PENDO_APP_KEY", null, null)
                PendoConfigurator.initialized = true
                LogInstrumentation.i("PendoConfigurator", "Pendo.setup invoked")
            }
        }

        // Only resume and stop act: they call showEnvironmentNotification and
        // closeEnvironmentNotification for the activity coming to or leaving the screen.
        this.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
                showEnvironmentNotification()
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {
                closeEnvironmentNotification()
            }
        })
        StartKoin.initKoin(this)
    }

    /**
     * Listeners hear of the new token and the dialog closes before processQueue resends the
     * retried and backlogged requests with it. Afterwards, if fingerprint login is off and a
     * refresh token is already stored, it is replaced with BookerVolleyClient's current one. With
     * none stored, nothing is saved.
     */
    fun onTokenUpdated() {
        this.isUpdatingToken = false
        updateListeners()
        this.hideGettingNewAccessToken()
        this.processQueue()
        if (!FingerprintSupport.isFingerprintEnabled(applicationContext) &&
                ApplicationController.getInstance()!!.getBookerStorageManager().storedRefreshToken != null) {
            ApplicationController.getInstance()!!.getBookerStorageManager().saveRefreshToken(BookerVolleyClient.getRefreshToken())
        }

    }

    fun setEnableAskForPassword(enable: Boolean) {
        isEnableAskForPassword = enable
    }

    /**
     * Keeps only the first error. Later calls are ignored until clearLoginError resets the field
     * to null.
     */
    @Synchronized
    fun setLoginError(loginError: LoginError?) {
        if (this.loginError == null) {
            this.loginError = loginError
        }
    }


    fun showEnvironmentNotification() {
    }

    /**
     * Any exception from showing the dialog is swallowed.
     */
    fun showGettingNewAccessToken() {
        try {
            getProgressDialog().show()
        } catch (e: Exception) {
        }
    }


    /**
     * Captures every argument of one API call, so it can be sent now, parked in the backlog or
     * retry list, and sent again later. Each send builds a fresh Volley request and writes the
     * current access token into it.
     */
    @Instrumented
    inner class NetworkDataCapsule<T> {
        /**
         * GSONTYPE or JSONTYPE. send builds nothing for any other value.
         */
        val type: Int
        val method: Int
        /**
         * Returned as the Gson request's body content type; the JSON path does not read it.
         */
        var content_type: String?
        var url: String?
        // Used for GSON
        internal val clazz: Class<T>?
        val handlerGson: ApiResultCallback<T>?
        // Used for JSON
        internal val handlerJson: ApiJsonHandler?
        val cancelKey: Any?
        var params: ByteArray?
        val json: JSONObject?
        var needBodyAccessToken = false
        var needURLAccessToken = false
        /**
         * Null means send fills in the subscription-key header when the environment has one. Once
         * filled, the same map is reused on every resend.
         */
        var headers: Map<String, String>? = null

        // main constructors to build Requests
        constructor(type: Int, method: Int, content_type: String?, url: String?, params: ByteArray?, clazz: Class<T>?, cancelKey: Any?, handler: ApiResultCallback<T>?, addToAccessToken: Boolean, addToBodyAccessToken: Boolean) {
            this.type = type
            this.method = method
            this.content_type = content_type
            this.url = url
            this.clazz = clazz
            this.handlerGson = handler
            this.handlerJson = null
            this.cancelKey = cancelKey
            this.params = params
            this.json = null
            this.needBodyAccessToken = addToBodyAccessToken
            this.needURLAccessToken = addToAccessToken
            this.headers = null
        }

        /**
         * Keeps the caller's headers. A non-null map stops setDefaultHeader from adding the
         * subscription-key header.
         */
        constructor(type: Int, method: Int, content_type: String?, url: String?, headers: Map<String, String>?, params: ByteArray?, clazz: Class<T>?, cancelKey: Any?, handler: ApiResultCallback<T>?, addToAccessToken: Boolean, addToBodyAccessToken: Boolean) {
            this.type = type
            this.method = method
            this.content_type = content_type
            this.url = url
            this.clazz = clazz
            this.handlerGson = handler
            this.handlerJson = null
            this.cancelKey = cancelKey
            this.params = params
            this.json = null
            this.needBodyAccessToken = addToBodyAccessToken
            this.needURLAccessToken = addToAccessToken
            this.headers = headers
        }


        /**
         * JSON constructor: clazz, the Gson handler and params are null, and headers stay null
         * until send fills them.
         */
        constructor(type: Int, method: Int, content_type: String?, url: String?, json: JSONObject?, cancelKey: Any?, handler: ApiJsonHandler?, addToAccessToken: Boolean, addToBodyAccessToken: Boolean) {
            this.type = type
            this.method = method
            this.content_type = content_type
            this.url = url
            this.clazz = null
            this.handlerGson = null
            this.handlerJson = handler
            this.cancelKey = cancelKey
            this.params = null
            this.json = json
            this.needBodyAccessToken = addToBodyAccessToken
            this.needURLAccessToken = addToAccessToken
        }


        // replaces the value of the access_token query parameter with the current token
        private fun patchURL(url: String?): String? {
            // Replaces only the value of the access_token query parameter, and only when it is
            // found after index 0. Example: for "x?access_token=abc&p=1", keyStart is 2, valueStart is
            // 15 (13 is the length of "access_token="), and valueEnd is the "&" at 18, giving
            // "x?access_token=" + current token + "&p=1". With no later "&", indexOf gives -1,
            // which is below valueStart, so the tail is empty and the token runs to the end.
            var newurl: String = url ?: return null
            if (needURLAccessToken && newurl.indexOf("access_token=") > 0) {
                val keyStart = newurl.indexOf("access_token=")
                val valueStart = keyStart + 13
                val valueEnd = newurl.indexOf("&", keyStart + 14)
                newurl = newurl.substring(0, valueStart) + BookerVolleyClient.getAccessToken() +
                        newurl.substring(if (valueEnd < valueStart) newurl.length else valueEnd)
            }
            return newurl
        }

        /**
         * Runs on every send but fills headers only once, when none were given and the environment
         * has a merchantApimKey. It reads getEnvironmentSettings without a null check, so settings
         * must exist by then.
         */
        private fun setDefaultHeader() {
            if (headers == null) {
                if (BookerVolleyClient.getEnvironmentSettings().merchantApimKey != null) {
                    val defaultHeaders = HashMap<String, String>()
                    headers = defaultHeaders
                    defaultHeaders["Ocp-Apim-Subscription-Key"] = BookerVolleyClient.getEnvironmentSettings().merchantApimKey
                }
            }
        }

        /**
         * Gson capsules report their handler's fragmentID and assert that a handler exists; JSON
         * capsules return an empty string.
         */
        fun getID(): String? {
            when (type) {
                GSONTYPE -> return handlerGson!!.fragmentID
                else -> return ""
            }
        }

        /**
         * When the body needs a token, params are parsed as a JSON object, access_token is set to
         * the current token, and the object is serialized again. If the body is not JSON, the
         * exception is printed and the original bytes go out. A null body is sent without a token.
         * The handler is registered before the request is built.
         */
        fun <E> makeGsonObjectRequest(method: Int, content_type: String?, url: String?, clazz: Class<E>?, params: ByteArray?, headers: Map<String, String>?, cancelKey: Any?, handler: ApiResultCallback<E>?): GsonRequest<E> {
            var newParams: ByteArray? = params
            val finalURL = patchURL(url)
            if (needBodyAccessToken && params != null) {
                try {
                    val bodyJson = JSONObject(String(params))
                    bodyJson.put("access_token", BookerVolleyClient.getAccessToken())
                    newParams = JSONObjectInstrumentation.toString(bodyJson).toByteArray()
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            addGSONCallback(handler)

            val request: GsonRequest<E> = object : GsonRequest<E>(method, finalURL, headers, clazz, newParams,
                    Response.Listener<E> { response ->
                        if (response is BookerResult) {
                            val errorResponse = response as BookerResult?
                            if (errorResponse != null) {
                                if (errorResponse.errorMessage != null &&
                                        errorResponse.errorMessage.equals("invalid access token", ignoreCase = true)) {
                                    val capsule = this@NetworkDataCapsule
                                    if ((capsule.needBodyAccessToken || capsule.needURLAccessToken) &&
                                            this@ApplicationController.isEnableAskForPassword) {
                                        ApplicationController.getInstance()!!.addToRetryQueue(this@NetworkDataCapsule)
                                        ApplicationController.getInstance()!!.signalRetry()
                                        return@Listener
                                    }
                                }
                                // A handler returning true from preHandleResponse or
                                // preHandleFailure is removed from the callback list; false leaves
                                // it registered.
                                if (errorResponse.isSuccess) {
                                    if (handler!!.preHandleResponse(response)) {
                                        try {
                                            removeGSONCallback(handler)
                                        } catch (ignore: Exception) {
                                        }

                                    }
                                } else {
                                    if (handler!!.preHandleFailure(VolleyErrorExtended(errorResponse))) {
                                        removeGSONCallback(handler)
                                    }
                                }
                            } else {
                                if (handler!!.preHandleFailure(VolleyErrorExtended("NO DATA", null))) {
                                    removeGSONCallback(handler)
                                }
                            }
                        } else {
                            // For response types other than BookerResult, a null body is a NO DATA
                            // failure and anything else goes to preHandleResponse.
                            if (response == null) {
                                if (handler!!.preHandleFailure(VolleyErrorExtended("NO DATA", null))) {
                                    removeGSONCallback(handler)
                                }
                            } else {
                                if (handler!!.preHandleResponse(response)) {
                                    removeGSONCallback(handler)
                                }
                            }

                        }
                    }, Response.ErrorListener { error ->
                        if (handler!!.preHandleFailure(error)) {
                            removeGSONCallback(handler)
                        }
                        // On this path the message is used only to spot parse errors for
                        // Analytics, which is created on first need. No toast is shown here,
                        // unlike the JSON path.
                        val strMessage = getErrorMessage(error)
                        if (strMessage != null) {
                            if (strMessage.equals("Parse Error", ignoreCase = true)) {
                                if (Analytics.instance == null) {
                                    Analytics.instance = Analytics()
                                }
                                Analytics.instance!!.trackParseError()
                            }
                        }
                    }) {
                // The body content type is the capsule's content_type, read when Volley asks for
                // it.
                override fun getBodyContentType(): String? {
                    return content_type
                }
            }
            return request
        }

        fun makeJsonObjectRequest(method: Int, url: String?, headers: Map<String, String>?, json: JSONObject?, cancelKey: Any?, handler: ApiJsonHandler?): JsonObjectRequest {
            val newurl = patchURL(url)
            // json must be non-null when the body needs a token. Its access_token is set to the
            // current token on every send, so a replay after a refresh carries the new one.
            if (needBodyAccessToken) {
                try {
                    json!!.put("access_token", BookerVolleyClient.getAccessToken())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            addJSONCallback(handler)

            // The handler must be non-null on every response path, since each branch asserts it
            // before calling.
            val request = object : JsonObjectRequest(method, newurl, json,
                    Response.Listener<JSONObject> { response ->
                        if (response != null) {
                            // The invalid-token check reads ErrorMessage and applies the same
                            // retry rule as the Gson path.
                            if (response.optString("ErrorMessage", "").equals("invalid access token", ignoreCase = true)) {
                                val capsule = this@NetworkDataCapsule
                                if ((capsule.needBodyAccessToken || capsule.needURLAccessToken) &&
                                        this@ApplicationController.isEnableAskForPassword) {
                                    ApplicationController.getInstance()!!.addToRetryQueue(this@NetworkDataCapsule)
                                    ApplicationController.getInstance()!!.signalRetry()
                                    return@Listener
                                }
                            }
                            // An IsSuccess field that is present and false is a failure carrying
                            // ErrorMessage, or the default text when that field is absent. A
                            // missing IsSuccess counts as success here. Example:
                            // {"IsSuccess":false} fails with "Did not complete Successfully".
                            if (response.has("IsSuccess")) {
                                if (!response.optBoolean("IsSuccess", true)) {
                                    val error = VolleyError(response.optString("ErrorMessage", "Did not complete Successfully") ?: "Did not complete Successfully")
                                    if (handler!!.preHandleFailure(error)) {
                                        removeJSONCallback(handler)
                                    }
                                    return@Listener
                                }
                            }
                            // Next, a real value in error or error_description turns the response
                            // into a failure. Otherwise preHandleResponse receives the object with
                            // a null second argument.
                            if (checkHasNonNull(response, "error", "error_description")) {
                                if (handler!!.preHandleFailure(
                                                VolleyErrorExtended(
                                                        response.optString("error"),
                                                        response.optString("error_description")))) {
                                    removeJSONCallback(handler)
                                }
                            } else {
                                if (handler!!.preHandleResponse(response, null)) {
                                    removeJSONCallback(handler)
                                }
                            }
                        } else {
                            // A null body is reported to the handler as a failure with its own
                            // fixed message.
                            if (handler!!.preHandleFailure(VolleyError("E100: No Response Data"))) {
                                removeJSONCallback(handler)
                            }
                        }
                    }, Response.ErrorListener { error ->
                        if (handler!!.preHandleFailure(error)) {
                            removeJSONCallback(handler)
                        }
                        // Every network error on the JSON path also shows a long toast with the
                        // mapped message, using the application context saved in onCreate.
                        val strMessage = getErrorMessage(error)
                        Toast.makeText(this@ApplicationController.context, strMessage, Toast.LENGTH_LONG).show()
                        if (strMessage != null) {
                            if (strMessage.equals("Parse Error", ignoreCase = true)) {
                                if (Analytics.instance == null) {
                                    Analytics.instance = Analytics()
                                }
                                Analytics.instance!!.trackParseError()
                            }
                        }
                    }) {
                // Sends the header map passed into makeJsonObjectRequest, or no headers when that
                // map is null.
                override fun getHeaders(): Map<String, String> {
                    if (headers == null) {
                        return emptyMap()
                    } else {
                        return headers!!
                    }
                }
            }
            // Sets a 60-second timeout with three retries and a backoff multiplier of 1.5 on the
            // built request.
            request.setRetryPolicy(DefaultRetryPolicy(60000, 3, 1.5f))
            return request
        }

        /**
         * Builds the Volley request from the stored fields each time it is called, so a resend
         * after a refresh carries the new token in its URL and body. The request is tagged with
         * cancelKey. A type other than the two constants sends nothing.
         */
        fun send() {
            this.setDefaultHeader()
            when (type) {
                JSONTYPE -> {
                    val json = this.makeJsonObjectRequest(method, this.url, headers, this.json, cancelKey, this.handlerJson)
                    ApplicationController.getInstance()!!.addToRequestQueue(json, cancelKey)
                }
                GSONTYPE -> {
                    val gson = makeGsonObjectRequest(method, content_type, this.url, this.clazz, this.params, headers, cancelKey, this.handlerGson)
                    ApplicationController.getInstance()!!.addToRequestQueue(gson, cancelKey)
                }
            }
        }
    }

    companion object {

        /**
         * Default tag for requests sent without a cancelKey, usable with cancelPendingRequests.
         */
        const val TAG = "VolleyPatterns"
        /**
         * Capsule type constants; send switches on them to pick the Gson or the JSON request
         * builder.
         */
        const val GSONTYPE = 1
        const val JSONTYPE = 2
        /**
         * Prefix of the string built by getUserAgent, before the slash and version name.
         */
        const val USER_AGENT_HEADER_VALUE = "BookerMobile Android"

        private var sInstance: ApplicationController? = null

        /**
         * Throws NullPointerException until onCreate has assigned sInstance. Capsules and dialog
         * callbacks reach the controller through it.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ApplicationController {
            return sInstance!!
        }
    }
}
