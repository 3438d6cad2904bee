/*
 * Gates logging calls by a numeric level and bundles static helpers: a lazily created shared
 * WorkLogger, a tag prefixer, a cached navigator-name lookup, a quoted trigger-name builder and a
 * nav-type check. Each level method compares the logger's level with its own fixed threshold
 * before reading the first throwable given, and no helper depends on another.
 */
package app.util

import android.support.v4.media.newBuilderOfFiveStrings
import android.util.TypedValue
import androidx.navigation.n0_2
import androidx.navigation.t0_2
import androidx.navigation.w0_2
import androidx.navigation.y0_2
import app.logging.LevelLogger
import org.xmlpull.v1.XmlPullParserException

class WorkLogger(val level: Int) : LevelLogger {

    /**
     * Passes the gate only when level is 3 or less and at least one throwable is given; info,
     * warning and error repeat this with thresholds 4, 5 and 6.
     */
    fun debug(vararg es: Throwable) = when {
        level > 3 -> Unit
        es.size < 1 -> Unit
        else -> {
            val e = es[0]
        }
    }

    fun info(vararg es: Throwable) = when {
        level > 4 -> Unit
        es.size < 1 -> Unit
        else -> {
            val e = es[0]
        }
    }

    fun warning(vararg es: Throwable) = when {
        level > 5 -> Unit
        es.size < 1 -> Unit
        else -> {
            val e = es[0]
        }
    }

    fun error(vararg es: Throwable) = when {
        level > 6 -> Unit
        es.size < 1 -> Unit
        else -> {
            val e = es[0]
        }
    }

    /**
     * A level of 19 skips everything; otherwise priorities 6, 7 and 8 cast the object to
     * Throwable?, which throws ClassCastException for any other non-null type.
     */
    override fun logWithLevel(priority: Int, `object`: Any?) {
        when (level) {
            19 -> Unit
            else -> when (priority) {
                6, 7, 8 -> {
                    val e = `object` as Throwable?
                }
            }
        }
    }

    companion object {
        @JvmField
        var instance: WorkLogger? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): WorkLogger {
            return when {
                instance == null -> {
                    instance = WorkLogger(3)
                    instance!!
                }
                else -> instance!!
            }
        }

        @JvmStatic
        fun tagWithPrefix(tag: String): String {
            val tagLength = tag.length
            val builder: StringBuilder = StringBuilder(23)
            builder.append("WM-")
            when (tagLength >= 20) {
                true -> builder.append(tag.substring(0, 20))
                false -> builder.append(tag)
            }
            return builder.toString()
        }

        @JvmStatic
        fun getNavigatorName(navigatorClass: Class<*>): String {
            val annotationNames = y0_2.b
            // y0_2.b acts as a per-class cache: a hit skips the annotation lookup, while a miss
            // reads w0_2's value, rejects a null or empty name and then stores it.
            var name = annotationNames.get(navigatorClass) as String?
            if (name == null) {
                val annotation = navigatorClass.getAnnotation(w0_2::class.java)
                name = annotation?.value
                when {
                    name == null || name.length <= 0 -> throw IllegalArgumentException("No @Navigator.Name annotation found for " + navigatorClass.simpleName)
                }
                annotationNames.put(navigatorClass, name)
            }
            return name!!
        }

        @JvmStatic
        fun getTriggerName(tableName: String, triggerType: String): String {
            // For table "t" and type "INSERT" the result is
            // `room_table_modification_trigger_t_INSERT`, with the backticks included.
            return "`room_table_modification_trigger_" + tableName + '_' + triggerType + '`'
        }

        @JvmStatic
        @Throws(XmlPullParserException::class)
        fun verifyNavType(
            value: TypedValue, navType: t0_2<*>?,
            expectedNavType: n0_2<*>, argType: String?, foundType: String
        ): t0_2<*> {
            when {
                // A null navType falls back to expectedNavType and the identical instance is
                // returned as is; any other navType throws, with argType, foundType and value.data
                // in the message.
                navType == null || navType === expectedNavType -> return navType ?: expectedNavType
                else -> throw XmlPullParserException(
                    newBuilderOfFiveStrings("Type is ", argType, " but found ", foundType, ": ")
                        .append(value.data).toString()
                )
            }
        }
    }
}
