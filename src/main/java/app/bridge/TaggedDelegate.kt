/*
 * Bundles several Android, Retrofit and fingerprint callback interfaces into one class. Each
 * constructor sets a fixed tag and a target, and each role method casts target to the holder type
 * it expects, so calling a method meant for another role throws ClassCastException. Retrofit calls
 * flow through adapt, which enqueues the call and hands back a CompletableFuture that
 * ResultCallback completes, while convert wraps converter output in Optional. The menu methods
 * forward to stored callbacks, and the cascading-menu pair e and g schedule and cancel delayed
 * submenu opening on a shared Handler.
 */
package app.bridge

import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import android.os.Handler
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import fingerprintauth.FingerprintDialogListener
import app.fingerprint.ui.FingerprintAnnouncementDialog
import app.util.AppUtils
import com.elterix.android.bookerobject.LoginCredentials
import com.elterix.bookerandroid.R
import com.google.android.material.behavior.SwipeDismissBehavior
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.lang.reflect.Type
import java.util.Optional
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter

/**
 * Shared delegate whose role is selected by [tag]; [target] holds the wrapped object.
 */
open class TaggedDelegate : MenuPresenter.Callback, MenuBuilder.Callback,
    FingerprintDialogListener, OnApplyWindowInsetsListener, CallAdapter<Any?, Any?>, Converter<Any?, Any?> {
    /**
     * Mutable and untyped; each role method casts it on every call, so replacing it with another
     * type breaks that role.
     */
    var target: Any? = null

    // Library pieces merged into this delegate whose own classes are not public or not in the
    // app (menu presenter and toolbar internals, cascading menus, data binding, bottom sheet
    // insets, Retrofit call results). Only the fingerprint role (tag 12) is used by the app.
    class MenuPresenterState(@JvmField var menu: MenuBuilder?, @JvmField var callback: MenuPresenter.Callback?)

    class ToolbarMenuState(@JvmField val toolbar: Toolbar, @JvmField val menuProviders: CopyOnWriteArrayList<androidx.core.view.MenuProvider>, @JvmField var menuCallback: MenuBuilder.Callback?)

    class CascadingMenuInfo(@JvmField val menu: MenuBuilder)

    /**
     * menuInfos must hold only CascadingMenuInfo entries in display order, because e casts each
     * one and treats the next index as the following menu.
     */
    class CascadingMenuPopup(@JvmField val handler: Handler, @JvmField val menuInfos: MutableList<Any?>)

    /**
     * When run, closes the following cascading menu without closing every menu, then opens the
     * item's submenu with FLAG_PERFORM_NO_CLOSE so the current menu stays open; a disabled item or
     * one without a submenu only closes. kind and delegate are not read here.
     */
    class SubMenuOpenTask(val kind: Int, val delegate: TaggedDelegate, val info: CascadingMenuInfo?, val item: MenuItem, val menu: MenuBuilder) : Runnable {
        override fun run() {
            info?.menu?.close(false)
            if (item.isEnabled && item.hasSubMenu()) {
                menu.performItemAction(item, android.view.Menu.FLAG_PERFORM_NO_CLOSE)
            }
        }
    }

    /**
     * Bridges Retrofit's enqueue callbacks into the future: a 2xx response completes with its body
     * (possibly null), any other status fails with HttpException, and transport errors fail with
     * the thrown Throwable.
     */
    class ResultCallback(val kind: Int, val delegate: TaggedDelegate, val result: java.util.concurrent.CompletableFuture<Any?>) : retrofit2.Callback<Any?> {
        override fun onResponse(call: Call<Any?>, response: retrofit2.Response<Any?>) {
            if (response.isSuccessful) result.complete(response.body())
            else result.completeExceptionally(retrofit2.HttpException(response))
        }

        override fun onFailure(call: Call<Any?>, t: Throwable) {
            result.completeExceptionally(t)
        }
    }

    class TextViewHelper(@JvmField val textView: TextView)

    interface BindingHost

    class WeakBindingListener(val host: BindingHost, val id: Int, val delegate: TaggedDelegate, val queue: ReferenceQueue<*>)

    class CheckableItem(@JvmField val id: Int, @JvmField val checked: Boolean)

    /**
     * Captures the insets at creation time; the window is attached afterwards through setWindow.
     */
    class InsetsCallback(val container: View, val insets: WindowInsetsCompat) {
        @JvmField var window: android.view.Window? = null

        fun setWindow(window: android.view.Window?) {
            this.window = window
        }
    }

    /**
     * insetsCallback remembers the callback currently registered in behavior.W so the next insets
     * pass can remove it.
     */
    class BottomSheetDialogHost(@JvmField val container: View, @JvmField val window: android.view.Window?, @JvmField val behavior: BottomSheetState) {
        @JvmField var insetsCallback: InsetsCallback? = null
    }

    class BottomSheetState(@JvmField val W: ArrayList<Any?>)
    /**
     * Fixed at construction; toString only checks it for 17.
     */
    val tag: Int

    constructor(target: Any?, tag: Int) {
        this.tag = tag
        this.target = target
    }

    /**
     * Name-only role: toString renders it as Phase('name'), e.g. "load" gives Phase('load').
     */
    constructor(name: String) {
        tag = 17
        target = name
    }

    constructor(view: TextView) {
        tag = 11
        AppUtils.requireNonNull(view, "textView cannot be null")
        target = TextViewHelper(view)
    }

    constructor(utils: AppUtils) {
        tag = 4
        target = utils
    }

    /**
     * Only configures the behavior's swipe alpha distances and direction; target stays null, so
     * every target-casting method fails on this instance.
     */
    constructor(behavior: SwipeDismissBehavior<*>) {
        tag = 16
        behavior.setStartAlphaSwipeDistance(0.1f)
        behavior.setEndAlphaSwipeDistance(0.6f)
        behavior.setSwipeDirection(0)
    }

    /**
     * Passes this delegate into the listener so the listener refers back to it.
     */
    constructor(host: BindingHost, id: Int, queue: ReferenceQueue<*>) {
        tag = 8
        target = WeakBindingListener(host, id, this, queue)
    }

    override fun toString(): String =
        if (tag == 17) """Phase('$target')""" else super.toString()

    /**
     * Returns at once; the call runs asynchronously and the future completes later from
     * ResultCallback.
     */
    override fun adapt(call: Call<Any?>): Any {
        val adapted = java.util.concurrent.CompletableFuture<Any?>()
        call.enqueue(ResultCallback(0, this, adapted))
        return adapted
    }

    fun onPositionChanged(i: Int) {}

    /**
     * Closing a submenu also closes its root menu; the close is then forwarded, and a null
     * callback simply skips it.
     */
    override fun onCloseMenu(menu: MenuBuilder, closeAll: Boolean) {
        if (menu is SubMenuBuilder) {
            menu.rootMenu.close(false)
        }
        (target as MenuPresenterState).callback?.onCloseMenu(menu, closeAll)
    }

    /**
     * Closes only when the drawer is open and its lock mode is not 2, and returns true only in
     * that case; a closed drawer returns false without acting.
     */
    fun closeDrawerIfOpen(view: View): Boolean =
        (target as DrawerLayout).let {
            if (it.isDrawerOpen(view) && it.getDrawerLockMode(view) != 2) {
                it.closeDrawer(view)
                true
            } else {
                false
            }
        }

    /**
     * value must be a ResponseBody; a null result from the wrapped converter becomes
     * Optional.empty().
     */
    @Throws(IOException::class)
    override fun convert(value: Any?): Any? =
        Optional.ofNullable((target as Converter<ResponseBody, *>).convert(value as ResponseBody))

    /**
     * Returns false for the presenter's own menu; any other menu must be a SubMenuBuilder with a
     * non-null item or this throws, and a missing callback yields false.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean =
        (target as MenuPresenterState).let { m ->
            if (menu === m.menu) false else {
                // The opened menu must be a submenu that carries an item.
                (menu as SubMenuBuilder).item!!
                m.callback?.onOpenSubMenu(menu) ?: false
            }
        }

    /**
     * The null token clears every pending task before the lookup. The menu is found by identity,
     * and the entry after it is handed to the task; with menuInfos [A, B], menu A gives B, while
     * menu B gives null. A menu not in the list schedules nothing.
     */
    fun e(menu: MenuBuilder, item: MenuItem) {
        (target as CascadingMenuPopup).let {
            it.handler.removeCallbacksAndMessages(null)
            val size = it.menuInfos.size
            var i = 0
            while (true) {
                if (i >= size) {
                    i = -1
                    break
                }
                if (menu === (it.menuInfos[i] as CascadingMenuInfo).menu) break
                i++
            }

            if (i == -1) return@let
            i++
            val cascadingMenuInfo = if (i < it.menuInfos.size) it.menuInfos[i] as CascadingMenuInfo else null
            // This run is Kotlin's scope function, not Runnable.run: the task is only posted, 200
            // ms ahead, with menu as its token.
            SubMenuOpenTask(0, this, cascadingMenuInfo, item, menu).run {
                it.handler.postAtTime(this, menu, SystemClock.uptimeMillis() + 200L)
            }
        }
    }

    override fun responseType(): Type = target as Type

    /**
     * Removes only tasks posted with this menu as token, i.e. a pending open scheduled by e.
     */
    fun g(menu: MenuBuilder, item: MenuItem) =
        (target as CascadingMenuPopup).run {
            handler.removeCallbacksAndMessages(menu)
        }

    /**
     * False when no callback is set; otherwise the callback decides.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean =
        (target as ToolbarMenuState).let {
            it.menuCallback != null && it.menuCallback!!.onMenuItemSelected(menu, item)
        }

    fun onPageChanged(i: Int) {}

    fun reportError(data: MutableLiveData<*>?) {
        java.util.Objects.requireNonNull(data)
        throw NullPointerException()
    }

    fun onLifecycleOwnerChanged(lifecycleOwner: LifecycleOwner) {}

    /**
     * Menu providers are asked to prepare the menu only while the overflow menu is hidden; the
     * callback is notified either way.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        (target as ToolbarMenuState).let {
            if (!it.toolbar.isOverflowMenuShowing) {
                for (k in it.menuProviders) {
                    k.onPrepareMenu(menu)
                }
            }

            it.menuCallback?.onMenuModeChange(menu)
        }
    }

    fun readId(item: Any?): Int = (item as CheckableItem).id

    /**
     * Each pass swaps the previous callback for a new one holding the latest insets, so W keeps at
     * most one callback from this host; the insets are returned unchanged, not consumed.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        (target as BottomSheetDialogHost).let { host ->
            host.insetsCallback?.also {
                host.behavior.W.remove(it)
            }

            host.insetsCallback = InsetsCallback(host.container, insets)
            host.insetsCallback!!.setWindow(host.window)
            host.behavior.W.apply {
                if (!contains(host.insetsCallback)) {
                    add(host.insetsCallback)
                }
            }
        }

        return insets
    }

    override fun onAuthenticated(dialog: DialogFragment, loginCredentials: LoginCredentials?) {}

    override fun onCanceled(dialog: DialogFragment) {
        dialog.dismiss()
    }

    /**
     * Requires the dialog's credentials to be non-null. They are saved with saveuser set and then
     * reloaded, so the dialog holds the stored copy before the toast shows and the dialog closes.
     */
    override fun onFingerprintRegistered(dialog: DialogFragment) {
        with(target as FingerprintAnnouncementDialog) {
            setupFingerprintChosen = true
            credentials!!.setSaveuser(true)
            credentials!!.save()
            credentials = LoginCredentials.load()
        }
        Toast.makeText(dialog.context, dialog.getString(R.string.fingerprint_registered), Toast.LENGTH_SHORT).show()
        dialog.dismiss()
    }

    fun reportFailure(item: Any?) {
        java.util.Objects.requireNonNull(item)
        throw NullPointerException()
    }

    fun isChecked(item: Any?): Boolean {
        return (item as CheckableItem).checked
    }
}
