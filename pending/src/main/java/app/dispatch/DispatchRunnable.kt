/*
 * Runs one deferred action chosen by kind, casting target, arg and extra to whatever that branch
 * expects, so each kind must be paired with matching argument types or run throws
 * ClassCastException. The branches load a font-provider config on an executor, end a fragment view
 * transition, read a fragment transition callback, forward to static BBDeviceController and OTA
 * methods, or deliver a call outcome to a delegate. Beyond its four constructor values the
 * runnable keeps no state, so running it twice repeats the same action.
 */
package app.dispatch

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.h2_2
import androidx.fragment.app.q1_2
import androidx.fragment.app.v1_2
import androidx.fragment.app.x1_2
import androidx.navigation.l0_2
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.bbpos.bbdevice.ota.BBDeviceOTAController
import retrofit2.k_2
import retrofit2.p_2
import retrofit2.t0_2
import app.dispatch.n_2
import app.dispatch.o_2
import app.dispatch.u_2
import java.io.IOException
import java.util.Hashtable
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on the captured [target], [arg] and [extra].
 */
public class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
    val extra: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val loader = target as o_2
                val callback = arg as io.ktor.util.pipeline.h_2
                val loadExecutor = extra as ThreadPoolExecutor
                try {
                    val config = j3.g_2.u(loader.a)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = config.a as u_2
                    // The executor is assigned under the loader's d lock, so other code
                    // synchronizing on that object sees a consistent f.
                    synchronized(metadataLoader.d) {
                        metadataLoader.f = loadExecutor
                    }
                    config.a.a(n_2(callback, loadExecutor))
                } catch (e: Throwable) {
                    callback.J(e)
                    loadExecutor.shutdown()
                }
            }
            1 -> {
                val container = target as ViewGroup
                val view = arg as View?
                val effect = extra as androidx.fragment.app.f_2
                // The container's pending transition on view is ended before the effect is handed
                // to effect.c.a_3.c.
                container.endViewTransition(view)
                effect.c.a_3.c(effect)
            }
            2 -> {
                val inFragment: Fragment = (target as h2_2).c
                val outFragment: Fragment = (arg as h2_2).c
                val operation = extra as androidx.fragment.app.p_2
                val isPop = operation.o
                val sharedElements = operation.n
                val impl: v1_2 = q1_2.a
                // On a pop the outgoing fragment's enter-transition callback is read, otherwise
                // the incoming fragment's.
                if (isPop) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }
            3 -> x1_2.j(extra as Rect, arg as View?)
            5 -> {
                android.support.v4.media.rejectNonNull(extra)
                NavigationController.f(target as String?, arg as l0_2?)
            }
            // Branches 6 through 13 each forward to a static BBDeviceController method, passing
            // the controller plus a result value and its data map, text or status.
            6 -> BBDeviceController.C(target as BBDeviceController?, arg as BBDeviceController.AmountInputResult?, extra as Hashtable<*, *>?)
            7 -> BBDeviceController.l0(target as BBDeviceController?, arg as BBDeviceController.VASResult?, extra as Hashtable<*, *>?)
            8 -> BBDeviceController.p1(target as BBDeviceController?, arg as BBDeviceController.DisplayText?, extra as String?)
            9 -> BBDeviceController.c1(target as BBDeviceController?, arg as BBDeviceController.CheckCardResult?, extra as Hashtable<*, *>?)
            10 -> BBDeviceController.D1(target as BBDeviceController?, arg as BBDeviceController.PowerSource?, extra as BBDeviceController.BatteryStatus?)
            11 -> BBDeviceController.v1(target as BBDeviceController?, arg as BBDeviceController.SessionError?, extra as String?)
            12 -> BBDeviceController.E1(target as BBDeviceController?, arg as BBDeviceController.PinEntryResult?, extra as Hashtable<*, *>?)
            13 -> BBDeviceController.Z0(target as BBDeviceController?, arg as BBDeviceController.NfcDetectCardResult?, extra as Hashtable<*, *>?)
            // This branch passes no controller; target is the OTA result itself.
            14 -> BBDeviceOTAController.p(target as BBDeviceOTAController.OTAResult?, arg as List<*>?, extra as String?)
            15 -> {
                val holder = target as d0.d_2
                val delegate = arg as k_2
                val response = extra as t0_2?
                val call = holder.c as p_2
                // Cancellation is checked when the runnable runs, not when it was posted, so a
                // call canceled in between reaches delegate.a as IOException("Canceled") and
                // response is dropped.
                if (call.b.isCanceled) {
                    delegate.a(call, IOException("Canceled"))
                } else {
                    delegate.b(call, response)
                }
            }
            else -> {
                // Every unlisted kind, including 4 and any negative value, arrives here as a
                // failure delivery, so target must be a d0.d_2 and extra a Throwable or null.
                val holder = target as d0.d_2
                val delegate = arg as k_2
                val failure = extra as Throwable?
                delegate.a(holder.c as p_2, failure)
            }
        }
    }
}
