package app.odp

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.AutoCompleteTextView
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour
import app.booker.ui.FrameworkOpenHelperFactory
import app.booker.ui.LoggingClient
import background.BackgroundExecutor
import executor.HandlerExecutor
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.StringJoiner
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import com.optimizely.ab.config.ProjectConfig
import org.slf4j.LoggerFactory
import u.g_2
import u.f_2
import v.b_2
import v.c_2

/**
 * Each constructor gives the instance one role, recorded in kind; state, cache and extra hold
 * different types depending on that role.
 */
class WidgetMeasurer {
    var state: Any?
    var cache: Any?
    var extra: Any?
    // Set by each constructor; tells which role this instance plays.
    var kind = 0

    constructor (kind: Int, state: Any?, cache: Any?, extra: Any?) {
        this.kind = kind
        this.state = state
        this.cache = cache
        this.extra = extra
    }

    /**
     * Kind 3: state collects f_2 widgets, cache is one b_2 reused by every measure call, and extra
     * is the container that applyMeasure writes to.
     */
    constructor (container: g_2?) {
        kind = 3
        state = ArrayList<f_2>()
        cache = b_2()
        extra = container
    }
    /**
     * Kind 2 fails with an error on API level Q and above. Each reflective lookup is independent,
     * so a missing method leaves only its own field null.
     */
    constructor () {
        kind = 2
        state = null
        cache = null
        extra = null

        checkApiLevel()

        try {
            // getDeclaredMethod finds only methods declared on AutoCompleteTextView itself. The
            // getMethod call below finds only public ones, including inherited methods.
            val m: Method = AutoCompleteTextView::class.java.getDeclaredMethod("doBeforeTextChanged")
            state = m
            m.isAccessible = true
        } catch (expected: NoSuchMethodException) {
            // and ignore if this fails.
        }

        try {
            val m: Method = AutoCompleteTextView::class.java.getDeclaredMethod("doAfterTextChanged")
            cache = m
            m.isAccessible = true
        } catch (expected: NoSuchMethodException) {
            // and ignore if this fails.
        }

        try {
            val m: Method = AutoCompleteTextView::class.java.getMethod("ensureImeVisible", Boolean::class.javaPrimitiveType)
            extra = m
            m.isAccessible = true
        } catch (expected: NoSuchMethodException) {
            // and ignore if this fails.
        }
    }

    constructor (context: Context) {
        kind = 0
        state = context
        // Both timeouts are companion values, so this sets them for every client instance. 10
        // seconds is 10000 ms, the same as their defaults.
        OdpSegmentClient.timeout(10, TimeUnit.SECONDS)
        AltOdpSegmentClient.timeout(
            10,
            TimeUnit.SECONDS
        )
        cache = OdpSegmentClient(
            LoggingClient(
                FrameworkOpenHelperFactory(context),
                LoggerFactory.getLogger(
                    LoggingClient::class.java
                )
            ),
            LoggerFactory.getLogger(
                OdpSegmentClient::class.java
            )
        )
        extra = LoggerFactory.getLogger(WidgetMeasurer::class.java)
    }

    constructor (executorService: ExecutorService?) {
        kind = 5
        cache = Handler(Looper.getMainLooper())
        extra = HandlerExecutor(this)
        state = BackgroundExecutor(executorService)
    }

    constructor (config: ProjectConfig?, userId: String?, attributes: Map<*, *>?) : this(6, config, userId, attributes)

    override fun toString(): String {
        // Only kind 6 holds a config, user id and attributes. The config must be non-null here, or
        // the !! throws.
        if (kind == 6) {
            return StringJoiner(", ", WidgetMeasurer::class.java.simpleName + "[", "]")
                .add("projectConfig=" + ((state as ProjectConfig?)!!.revision))
                .add("userId='" + (cache as String?) + "'")
                .add("attributes=" + (extra as Map<*, *>?))
                .toString()
        }
        return super.toString()
    }

    fun postTask(runnable: Runnable?) {
        (state as BackgroundExecutor?)!!.execute(runnable)
    }

    fun measure(
        strategy: Int,
        f: f_2,
        c: c_2
    ): Boolean {
        (cache as b_2?)!!.a = f.U[0]
        (cache as b_2?)!!.b = f.U[1]
        (cache as b_2?)!!.c = f.r()
        (cache as b_2?)!!.d = f.l()
        (cache as b_2?)!!.i = false
        (cache as b_2?)!!.j = strategy
        val horizontalUnspecified = ((cache as b_2?)!!.a == androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
        val verticalUnspecified = ((cache as b_2?)!!.b == androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
        // An axis becomes FIXED only when it is MATCH_CONSTRAINT, f.Y is positive and that axis's
        // u_3 entry is 4. Index 0 feeds a and index 1 feeds b.
        val horizontalFixedDimensions = horizontalUnspecified && f.Y > 0
        val verticalFixedDimensions = verticalUnspecified && f.Y > 0

        val u_3: IntArray = f.u_3
        if (horizontalFixedDimensions && u_3[0] == 4) {
            (cache as b_2?)!!.a = androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour.FIXED
        }
        if (verticalFixedDimensions && u_3[1] == 4) {
            (cache as b_2?)!!.b = androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour.FIXED
        }
        (c as androidx.constraintlayout.widget.d_2).b(f, cache as b_2?)
        // Results are copied back only after c has measured. j is then reset so the strategy does
        // not carry over. i was cleared beforehand, so it reflects only this call.
        f.P((cache as b_2?)!!.e)
        f.M((cache as b_2?)!!.f)
        f.F = (cache as b_2?)!!.h
        f.J((cache as b_2?)!!.g)
        (cache as b_2?)!!.j = 0
        return (cache as b_2?)!!.i
    }

    fun applyMeasure(
        g: g_2,
        pass: Int,
        i: Int,
        j: Int
    ) {
        // Both values are saved and zeroed around P and M, then restored with negatives clamped,
        // so -3 becomes 0 and 12 stays 12.
        val baselineDistance: Int = g.d0
        val lastBaselineDistance: Int = g.e0
        g.d0 = 0
        g.e0 = 0
        g.P(i)
        g.M(j)
        if (baselineDistance < 0) {
            g.d0 = 0
        } else {
            g.d0 = baselineDistance
        }
        if (lastBaselineDistance < 0) {
            g.e0 = 0
        } else {
            g.e0 = lastBaselineDistance
        }
        (extra as g_2?)!!.u0 = pass
        (extra as g_2?)!!.S()
    }

    companion object {
        @JvmStatic
        fun checkApiLevel() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                throw UnsupportedClassVersionError(
                    "This function can only be used for API Level < "
                            + Build.VERSION_CODES.Q + "."
                )
            }
        }
    }


    fun collectConstrainedWidgets(g: g_2) {
        (state as ArrayList<f_2>).clear()
        val widgetsCount: Int = g.r0.size
        for (i in 0 until widgetsCount) {
            val widget: f_2 = g.r0[i] as f_2
            if (widget.U[0] == DimensionBehaviour.MATCH_CONSTRAINT
                || widget.U[1] == DimensionBehaviour.MATCH_CONSTRAINT
            ) {
                (state as ArrayList<f_2>).add(widget)
            }
        }
        // This is set even when no widget matched.
        g.t0.b = true
    }
}
