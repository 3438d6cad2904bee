/*
 * Holds three untyped slots whose meaning depends on which constructor ran, recorded in kind. Kind
 * 3 drives ConstraintLayout measuring: collectConstrainedWidgets gathers the container's
 * MATCH_CONSTRAINT children, measure fills one reused BasicMeasure.Measure, hands it to a Measurer
 * and copies the results back into the widget, and applyMeasure sizes a container and runs its
 * layout. Kind 2 looks up AutoCompleteTextView methods by reflection, kind 0 builds a segment
 * client, kind 5 runs tasks serially, and kind 6 carries a project config, user id and attributes
 * for toString. The methods other than toString cast the slots to their own kind's types, so
 * calling one on another kind fails with a cast or null error.
 */
package app.odp

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.AutoCompleteTextView
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour
import app.booker.ui.FrameworkOpenHelperFactory
import app.booker.ui.OdpHttpClient
import androidx.work.impl.utils.SerialExecutorImpl
import executor.HandlerExecutor
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.StringJoiner
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import com.optimizely.ab.config.ProjectConfig
import org.slf4j.LoggerFactory
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure

class WidgetMeasurer {
    /**
     * What state, cache and extra hold is fixed by the constructor, and only toString checks kind
     * before casting them.
     */
    var state: Any?
    var cache: Any?
    var extra: Any?
    // Set by each constructor; tells which role this instance plays.
    var kind = 0

    /**
     * Stores the four values unchanged with no checks; the kind-6 constructor delegates here.
     */
    constructor (kind: Int, state: Any?, cache: Any?, extra: Any?) {
        this.kind = kind
        this.state = state
        this.cache = cache
        this.extra = extra
    }

    /**
     * Kind 3: state collects ConstraintWidget widgets, cache is one BasicMeasure.Measure reused by every measure call, and extra
     * is the container that applyMeasure writes to.
     */
    constructor (container: ConstraintWidgetContainer?) {
        kind = 3
        state = ArrayList<ConstraintWidget>()
        cache = BasicMeasure.Measure()
        extra = container
    }
    constructor () {
        kind = 2
        state = null
        cache = null
        extra = null

        // Runs before any lookup, so on API level Q or later this constructor throws and no
        // reflection happens.
        checkApiLevel()

        // Each lookup is independent: a missing method leaves its slot null while the remaining
        // lookups are still tried, and a found Method is made accessible so it can be invoked
        // despite non-public access.
        try {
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
            // Unlike the two getDeclaredMethod calls, which see any access level but only methods
            // declared on AutoCompleteTextView itself, getMethod finds only public methods,
            // inherited ones included, and needs the primitive boolean parameter type to match.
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
        // Both timeouts live in companion objects, so this changes them for every client of those
        // classes, not just the one built here; 10 seconds becomes 10000 milliseconds before the
        // client is created.
        OdpSegmentClient.timeout(10, TimeUnit.SECONDS)
        OdpEventClient.timeout(
            10,
            TimeUnit.SECONDS
        )
        cache = OdpSegmentClient(
            OdpHttpClient(
                FrameworkOpenHelperFactory(context),
                LoggerFactory.getLogger(
                    OdpHttpClient::class.java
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
        // The !! makes a null executorService throw here; tasks given to postTask run one at a
        // time on this serial executor.
        state = SerialExecutorImpl(executorService!!)
    }

    constructor (config: ProjectConfig?, userId: String?, attributes: Map<*, *>?) : this(6, config, userId, attributes)

    override fun toString(): String {
        // Only kind 6 gets this form, for example WidgetMeasurer[projectConfig=<revision>,
        // userId='u1', attributes={a=1}]; a null config throws, while a null userId or attributes
        // prints as null.
        if (kind == 6) {
            return StringJoiner(", ", WidgetMeasurer::class.java.simpleName + "[", "]")
                .add("projectConfig=" + ((state as ProjectConfig?)!!.revision))
                .add("userId='" + (cache as String?) + "'")
                .add("attributes=" + (extra as Map<*, *>?))
                .toString()
        }
        return super.toString()
    }

    /**
     * Usable only on kind 5; a null runnable throws before reaching the executor.
     */
    fun postTask(runnable: Runnable?) {
        (state as SerialExecutorImpl?)!!.execute(runnable!!)
    }

    /**
     * Loads f's behaviours and size into the shared Measure, lets c fill in the measured values,
     * writes them back into f and returns whether c asked for a solver pass. Because the Measure
     * is shared, each call overwrites the previous call's values.
     */
    fun measure(
        strategy: Int,
        f: ConstraintWidget,
        c: BasicMeasure.Measurer
    ): Boolean {
        (cache as BasicMeasure.Measure?)!!.horizontalBehavior = f.mListDimensionBehaviors[0]
        (cache as BasicMeasure.Measure?)!!.verticalBehavior = f.mListDimensionBehaviors[1]
        (cache as BasicMeasure.Measure?)!!.horizontalDimension = f.width
        (cache as BasicMeasure.Measure?)!!.verticalDimension = f.height
        (cache as BasicMeasure.Measure?)!!.measuredNeedsSolverPass = false
        (cache as BasicMeasure.Measure?)!!.measureStrategy = strategy
        val horizontalUnspecified = ((cache as BasicMeasure.Measure?)!!.horizontalBehavior == androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
        val verticalUnspecified = ((cache as BasicMeasure.Measure?)!!.verticalBehavior == androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
        // An axis becomes FIXED only when it is MATCH_CONSTRAINT, f.mDimensionRatio is positive and
        // that axis's mResolvedMatchConstraintDefault entry is MATCH_CONSTRAINT_RATIO_RESOLVED.
        // Index 0 feeds the horizontal behavior and index 1 the vertical one.
        val horizontalFixedDimensions = horizontalUnspecified && f.mDimensionRatio > 0
        val verticalFixedDimensions = verticalUnspecified && f.mDimensionRatio > 0

        val matchConstraintDefaults: IntArray = f.mResolvedMatchConstraintDefault
        // For example, a horizontal MATCH_CONSTRAINT axis with mDimensionRatio 1.5 and a
        // ratio-resolved default at index 0 reaches c as FIXED with width f.width, while a ratio
        // of 0 leaves it MATCH_CONSTRAINT.
        if (horizontalFixedDimensions && matchConstraintDefaults[0] == ConstraintWidget.MATCH_CONSTRAINT_RATIO_RESOLVED) {
            (cache as BasicMeasure.Measure?)!!.horizontalBehavior = androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour.FIXED
        }
        if (verticalFixedDimensions && matchConstraintDefaults[1] == ConstraintWidget.MATCH_CONSTRAINT_RATIO_RESOLVED) {
            (cache as BasicMeasure.Measure?)!!.verticalBehavior = androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour.FIXED
        }
        c.measure(f, cache as BasicMeasure.Measure?)
        // Results are copied back only after c has measured. measureStrategy is then reset so the
        // strategy does not carry over. measuredNeedsSolverPass was cleared beforehand, so it
        // reflects only this call.
        f.setWidth((cache as BasicMeasure.Measure?)!!.measuredWidth)
        f.setHeight((cache as BasicMeasure.Measure?)!!.measuredHeight)
        f.setHasBaseline((cache as BasicMeasure.Measure?)!!.measuredHasBaseline)
        f.setBaselineDistance((cache as BasicMeasure.Measure?)!!.measuredBaseline)
        (cache as BasicMeasure.Measure?)!!.measureStrategy = 0
        return (cache as BasicMeasure.Measure?)!!.measuredNeedsSolverPass
    }

    /**
     * Gives g the size i by j while keeping its minimum sizes, then sets the pass on and lays out
     * the container held in extra, which need not be g.
     */
    fun applyMeasure(
        g: ConstraintWidgetContainer,
        pass: Int,
        i: Int,
        j: Int
    ) {
        // baselineDistance and lastBaselineDistance hold g's minimum width and height; the
        // minimums are zeroed while width and height are assigned, then restored clamped at zero,
        // so a saved -5 comes back as 0 and a saved 20 as 20.
        val baselineDistance: Int = g.minWidth
        val lastBaselineDistance: Int = g.minHeight
        g.minWidth = 0
        g.minHeight = 0
        g.width = i
        g.height = j
        if (baselineDistance < 0) {
            g.minWidth = 0
        } else {
            g.minWidth = baselineDistance
        }
        if (lastBaselineDistance < 0) {
            g.minHeight = 0
        } else {
            g.minHeight = lastBaselineDistance
        }
        (extra as ConstraintWidgetContainer?)!!.setPass(pass)
        (extra as ConstraintWidgetContainer?)!!.layout()
    }

    companion object {
        @JvmStatic
        fun checkApiLevel() {
            // Throws on Q and every later level, so only older devices get past this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                throw UnsupportedClassVersionError(
                    "This function can only be used for API Level < "
                            + Build.VERSION_CODES.Q + "."
                )
            }
        }
    }


    /**
     * Rebuilds the state list from scratch each call, keeping a child when either axis is
     * MATCH_CONSTRAINT: children with (FIXED, FIXED) and (MATCH_CONSTRAINT, WRAP_CONTENT) give a
     * one-element list.
     */
    fun collectConstrainedWidgets(g: ConstraintWidgetContainer) {
        (state as ArrayList<ConstraintWidget>).clear()
        val widgetsCount: Int = g.mChildren.size
        for (i in 0 until widgetsCount) {
            val widget: ConstraintWidget = g.mChildren[i] as ConstraintWidget
            if (widget.mListDimensionBehaviors[0] == DimensionBehaviour.MATCH_CONSTRAINT
                || widget.mListDimensionBehaviors[1] == DimensionBehaviour.MATCH_CONSTRAINT
            ) {
                (state as ArrayList<ConstraintWidget>).add(widget)
            }
        }
        // The container's graph is invalidated even when no child qualified.
        g.invalidateGraph()
    }
}
