/*
 * Packs several unrelated roles into one class whose kind and three untyped fields are set by the
 * chosen constructor: toolbar navigation delegate, location lookup, solver-row pair, deep-link
 * request, SystemIdInfo database access and call adapter. Each method casts the fields to the
 * types of one role, so calling a method of another role throws ClassCastException. The database
 * methods assert they are not in a suspending transaction, bind the id, run inside a transaction
 * and release resources in finally. Only kinds 3 and 4 get a custom toString.
 */
package app.holder

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.appcompat.app.z0_2
import androidx.appcompat.widget.Toolbar
import androidx.room.b0_2
import androidx.room.v_2
import androidx.room.z_2
import java.lang.reflect.Type
import java.util.concurrent.Executor
import retrofit2.p_2
import retrofit2.q_2

/**
 * Multi-purpose holder with several constructors.
 *
 * The [kind] field tells which role this instance plays:
 *  - 1 → toolbar navigation delegate
 *  - 2 → location lookup
 *  - 3 → pair of solver rows (toString prints field0's nine values)
 *  - 4 → navigation deep-link request (uri / action / mimetype)
 *  - 5 → SystemIdInfo data access
 *  - 7 → call adapter with an optional callback executor
 */
public class MultiWrapper(
    public var kind: Int,
    public var field0: Any?,
    public var field1: Any?,
    public var field2: Any?,
) : androidx.appcompat.app.d_2, retrofit2.j_2 {

    /** Deep-link request: fields are uri / action / mimetype. */
    public constructor(intent: Intent) : this(
        4,
        intent.data,
        intent.action,
        intent.type,
    )

    /** SystemIdInfo data access backed by the given database. */
    public constructor(database: v_2) : this(5, database, null, null) {
        // Both helpers receive this and the database; field1 later serves inserts and field2
        // supplies the delete statement.
        field1 = k2.b_2(this, database, 2)
        field2 = k2.f_2(this, database, 2)
    }

    /** Pair of solver rows. */
    public constructor(array1: s.g_2, array2: s.g_2) : this(3, null, array2, array1)

    /** Call adapter for the given response type; the executor may be null. */
    public constructor(cookieHandler: q_2, adapter: Type, executor: Executor?) :
        this(7, adapter, executor, cookieHandler)

    /** Location lookup. */
    public constructor(context: Context, locationManager: LocationManager) :
        this(2, context, locationManager, z0_2())

    /** Toolbar navigation delegate. */
    public constructor(toolbar: Toolbar) : this(
        1,
        toolbar,
        toolbar.navigationIcon,
        toolbar.navigationContentDescription,
    )

    /** Always true. */
    override fun a(): Boolean = true

    /**
     * Returns the provider's last known fix only while it is enabled; a disabled provider or any
     * exception, such as a missing location permission, yields null.
     */
    public fun findLastLocation(provider: String?): Location? {
        try {
            if ((field1 as LocationManager).isProviderEnabled(provider)) {
                return (field1 as LocationManager).getLastKnownLocation(provider)
            }
        } catch (e: Exception) {
            // Ignored; null is returned.
        }
        return null
    }

    override fun c(): Context = (field0 as Toolbar).context

    /**
     * Reads at most one row: only the first cursor row is used, and no match returns null.
     */
    public fun findSystemIdInfo(workSpecId: String?): k2.d_2? {
        val _statement = z_2.w(
            1,
            "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, " +
                "`SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?",
        )
        // A null id goes through q and any other through a, both at argument index 1, matching the
        // single ? in the query.
        if (workSpecId == null) {
            _statement.q(1)
        } else {
            _statement.a(1, workSpecId)
        }
        (field0 as v_2).assertNotSuspendingTransaction()
        val _cursor: Cursor = io.ktor.util.pipeline.h_2.Q((field0 as v_2), _statement)
        try {
            val _cursorIndexOfWorkSpecId: Int = io.ktor.util.pipeline.h_2.v(_cursor, "work_spec_id")
            val _cursorIndexOfSystemId: Int = io.ktor.util.pipeline.h_2.v(_cursor, "system_id")
            val _result: k2.d_2?
            if (_cursor.moveToFirst()) {
                val _tmpWorkSpecId: String? = _cursor.getString(_cursorIndexOfWorkSpecId)
                val _tmpSystemId: Int = _cursor.getInt(_cursorIndexOfSystemId)
                _result = k2.d_2(_tmpWorkSpecId, _tmpSystemId)
            } else {
                _result = null
            }
            return _result
        } finally {
            // Cursor and statement are released even when reading a column throws.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Sets the icon first, then the description through h, so passing 0 restores the toolbar's
     * original description.
     */
    override fun e(drawable: Drawable?, navContentDesRes: Int) {
        (field0 as Toolbar).navigationIcon = drawable
        h(navContentDesRes)
    }

    /** The response type. */
    override fun f(): Type? = field0 as Type?

    /** The toolbar's original navigation icon. */
    override fun g(): Drawable? = field1 as Drawable?

    override fun h(navContentDesRes: Int) {
        // 0 means no resource: the description captured at construction in field2 is put back; any
        // other value is used as a string resource id.
        if (navContentDesRes == 0) {
            (field0 as Toolbar).navigationContentDescription = field2 as CharSequence?
        } else {
            (field0 as Toolbar).setNavigationContentDescription(navContentDesRes)
        }
    }

    /**
     * If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
     * the transaction back.
     */
    public fun insertSystemIdInfo(systemIdInfo: k2.d_2?) {
        (field0 as v_2).assertNotSuspendingTransaction()
        (field0 as v_2).beginTransaction()
        try {
            (field1 as androidx.room.g_2).insert(systemIdInfo)
            (field0 as v_2).setTransactionSuccessful()
        } finally {
            (field0 as v_2).endTransaction()
        }
    }

    public fun deleteBySystemId(workSpecId: String?) {
        (field0 as v_2).assertNotSuspendingTransaction()
        // The statement comes from the shared b0_2 holder and must go back through release, which
        // finally does after the transaction ends.
        val _stmt: r1.j_2 = (field2 as b0_2).acquire()
        if (workSpecId == null) {
            _stmt.q(1)
        } else {
            _stmt.a(1, workSpecId)
        }
        (field0 as v_2).beginTransaction()
        try {
            _stmt.f()
            (field0 as v_2).setTransactionSuccessful()
        } finally {
            (field0 as v_2).endTransaction()
            (field2 as b0_2).release(_stmt)
        }
    }

    /**
     * With a callback executor the call is wrapped in p_2 together with it; without one the call
     * is returned unchanged.
     */
    override fun r(call: retrofit2.b0_2): Any? {
        val callbackExecutor: Executor? = field1 as Executor?
        return if (callbackExecutor != null) p_2(callbackExecutor, call) else call
    }

    override fun toString(): String = when (kind) {
        3 -> {
            val sb = StringBuilder()
            sb.append("[ ")
            if (field0 != null) {
                // Prints exactly nine entries, indices 0 to 8, of the h array; the solver-row
                // constructor leaves field0 null, so such an instance prints "[ ] null".
                for (i in 0..8) {
                    sb.append((field0 as s.h_2).h[i]).append(" ")
                }
            }
            sb.append("] ").append(field0 as s.h_2?)
            sb.toString()
        }
        4 -> {
            val sb = StringBuilder("NavDeepLinkRequest{")
            // Each part is appended only when present, so an Intent with just action VIEW gives
            // "NavDeepLinkRequest{ action=VIEW }".
            if (field0 != null) {
                sb.append(" uri=")
                sb.append((field0 as Uri).toString())
            }
            if (field1 != null) {
                sb.append(" action=")
                sb.append(field1 as String)
            }
            if (field2 != null) {
                sb.append(" mimetype=")
                sb.append(field2 as String)
            }
            sb.append(" }")
            sb.toString()
        }
        else -> super.toString()
    }

    public companion object {
        /**
         * Shared mutable slot; no constructor or method of this class assigns it.
         */
        public var instance: MultiWrapper? = null
    }
}
