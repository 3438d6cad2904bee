package app.bridge

import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.c1_2
import androidx.appcompat.widget.m_2
import androidx.appcompat.widget.n2_2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.u0_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.k0_2
import app.binding.BindingHost
import app.binding.BindingReference
import app.binding.WeakBindingListener
import app.common.CheckableItem
import app.common.ResultCallback
import fingerprintauth.FingerprintDialogListener
import app.fingerprint.ui.FingerprintAnnouncementDialog
import app.item.ItemReader
import app.sheet.BottomSheetDialogHost
import app.sheet.InsetsCallback
import app.text.TextViewHelper
import app.util3.AppUtils
import app.view.ViewListener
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
open class TaggedDelegate : n2_2, MenuPresenterCallback, c1_2, MenuCallback, ViewListener, BindingReference, ItemReader,
    FingerprintDialogListener, OnApplyWindowInsetsListener, CallAdapter<Any?, Any?>, Converter<Any?, Any?> {
    var target: Any? = null
    /**
     * Each constructor fixes tag, and each method casts target to the type its role expects, so
     * calling a method for another role throws ClassCastException.
     */
    val tag: Int

    constructor(target: Any?, tag: Int) {
        this.tag = tag
        this.target = target
    }

    /**
     * Tag 17 also changes toString, which then prints Phase('name').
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
     * This role leaves target null. The clamps keep each value within 0 to 1; 0.1 and 0.6 are
     * already inside, so they pass unchanged.
     */
    constructor(behavior: SwipeDismissBehavior<*>) {
        tag = 16
        behavior.f = Math.min(Math.max(0f, 0.1f), 1f)
        behavior.g = Math.min(Math.max(0f, 0.6f), 1f)
        behavior.d = 0
    }

    constructor(host: BindingHost, id: Int, queue: ReferenceQueue<*>) {
        tag = 8
        // The listener receives this delegate and the queue, so it can be tracked once its
        // reference is cleared.
        target = WeakBindingListener(host, id, this, queue)
    }

    override fun toString(): String =
        if (tag == 17) """Phase('$target')""" else super.toString()

    /**
     * Returns the wrapper at once; the result arrives later through the enqueued callback.
     */
    override fun adapt(call: Call<Any?>): Any {
        val adapted = retrofit2.l_2(call)
        call.enqueue(ResultCallback(0, this, adapted))
        return adapted
    }

    override fun onPositionChanged(i: Int) {}

    override fun onMenuModeChanged(menu: MenuBuilder, closeAll: Boolean) {
        // Closing the root of a submenu closes the whole chain before the callback hears of it.
        if (menu is SubMenuBuilder) {
            menu.rootMenu.close(false)
        }
        (target as m_2).e?.onMenuModeChanged(menu, closeAll)
    }

    override fun closeDrawerIfOpen(view: View): Boolean =
        (target as androidx.drawerlayout.widget.h_2).let {
            if (it.isDrawerOpen(view) && it.getDrawerLockMode(view) != 2) {
                it.closeDrawer(view)
                true
            } else {
                false
            }
        }

    @Throws(IOException::class)
    override fun convert(value: Any?): Any? =
        Optional.ofNullable((target as Converter<ResponseBody, *>).convert(value as ResponseBody))

    override fun prepareMenu(menu: MenuBuilder): Boolean =
        (target as m_2).let { m ->
            if (menu === m.c) false else {
                // The opened menu must be a submenu that carries an item.
                (menu as SubMenuBuilder).menuItem!!
                m.e?.prepareMenu(menu) ?: false
            }
        }

    override fun e(menu: MenuBuilder, item: MenuItemImpl) {
        (target as CascadingMenuPopup).let {
            // Drops every pending post, whatever its token, before a new one is scheduled.
            it.handler.removeCallbacksAndMessages(null)
            val size = it.menuInfos.size
            var i = 0
            // Linear search for the menu's entry; i becomes -1 when the menu is absent.
            while (true) {
                if (i >= size) {
                    i = -1
                    break
                }
                if (menu === (it.menuInfos[i] as CascadingMenuInfo).menu) break
                i++
            }

            if (i == -1) return
            i++
            val cascadingMenuInfo = if (i < it.menuInfos.size) it.menuInfos[i] as CascadingMenuInfo else null
            SubMenuOpenTask(0, this, cascadingMenuInfo, item, menu).run {
                // The menu is the token, so g can cancel this task with
                // removeCallbacksAndMessages(menu). It runs 200 ms after now.
                it.handler.postAtTime(this, menu, SystemClock.uptimeMillis() + 200L)
            }
        }
    }

    override fun responseType(): Type = target as Type

    override fun g(menu: MenuBuilder, item: MenuItem) =
        (target as CascadingMenuPopup).run {
            // Cancels only tasks posted with this menu as token.
            handler.removeCallbacksAndMessages(menu)
        }

    override fun onMenuItemClick(menu: MenuBuilder, item: MenuItem): Boolean =
        (target as Toolbar).let {
            // False when no listener is set.
            it.O != null && it.O!!.onMenuItemClick(menu, item)
        }

    override fun onPageChanged(i: Int) {}

    override fun reportError(data: k0_2<*>?) {
        com.stripe.bbpos.sdk.a.v(data)
        // Always throws after the call, so this never returns normally.
        throw NullPointerException()
    }

    override fun onLifecycleOwnerChanged(lifecycleOwner: LifecycleOwner) {}

    override fun onMenuClosed(menu: MenuBuilder) {
        (target as Toolbar).let {
            val presenter = it.a_3.t
            if (presenter == null || !presenter.j()) {
                for (k in it.G.b as CopyOnWriteArrayList<androidx.core.view.v_2>) {
                    (k as u0_2).a.t(menu)
                }
            }

            it.O?.onMenuClosed(menu)
        }
    }

    override fun readId(item: Any?): Int = (item as CheckableItem).id

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        (target as BottomSheetDialogHost).let { host ->
            host.insetsCallback?.also {
                // The previous callback is removed first, so only one stays registered after
                // insets change.
                host.behavior.W.remove(it)
            }

            host.insetsCallback = InsetsCallback(host.container, insets)
            host.insetsCallback.setWindow(host.window)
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

    override fun onFingerprintRegistered(dialog: DialogFragment) {
        with(target as FingerprintAnnouncementDialog) {
            setupFingerprintChosen = true
            credentials.setSaveuser(true)
            credentials.save()
            // Reloads after saving so the dialog holds what was stored.
            credentials = LoginCredentials.load()
        }
        Toast.makeText(dialog.context, dialog.getString(R.string.fingerprint_registered), Toast.LENGTH_SHORT).show()
        dialog.dismiss()
    }

    override fun reportFailure(item: Any?) {
        android.support.v4.media.b_2.A(item)
        throw NullPointerException()
    }

    override fun isChecked(item: Any?): Boolean {
        return (item as CheckableItem).checked
    }
}
