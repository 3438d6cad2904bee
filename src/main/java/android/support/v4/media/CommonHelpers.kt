/*
 * Gathers top-level helpers shared across the app: null checks that throw ClassCastException,
 * event recording through the static Analytics.recordEvent, small hash accumulators, fragment
 * transaction and navigation shortcuts, and many string builders. The string helpers come in two
 * kinds. One kind starts a new StringBuilder from its first string argument. The other appends
 * onto a StringBuilder the caller passes in and returns that builder's whole contents, including
 * any text it already held. JvmName exposes every function to Java as a static member of
 * CommonHelpers.
 */
@file:JvmName("CommonHelpers")

package android.support.v4.media

import analytics.Analytics
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlin.coroutines.CoroutineContext

// Fails with ClassCastException for any non-null value
fun rejectNonNull(value: Any?) {
    if (value != null) {
        throw ClassCastException()
    }
}

/**
 * Like rejectNonNull, this passes only a null element.
 */
fun rejectNonNullElement(element: CoroutineContext.Element?) {
    if (element != null) {
        throw ClassCastException()
    }
}

fun recordAnalyticsEvent(analytics: Analytics?, type: String, attrs: HashMap<String, String>) {
    Analytics.recordEvent(type, attrs)
}

/**
 * source must be non-null, or the !! throws NullPointerException. The attribute map comes from
 * source.buildEventAttributes() and is recorded under action.
 */
fun recordEventWithCommonAttributes(source: Analytics?, dest: Analytics?, action: String) {
    val attrs = source!!.buildEventAttributes()
    Analytics.recordEvent(action, attrs)
}

fun accumulateIntHash(first: Int, second: Int, factor: Int): Int {
    // For an Int, hashCode() is the value itself, so this is (first + second) * factor. For
    // example, accumulateIntHash(3, 4, 31) = 217. Overflow wraps silently.
    return (first.hashCode() + second) * factor
}

/**
 * For example, accumulateStringHash("a", 0, 31) = (97 + 0) * 31 = 3007. The result wraps on overflow.
 */
fun accumulateStringHash(str: String, offset: Int, mul: Int): Int = (str.hashCode() + offset) * mul

/**
 * The transaction is only begun on store, not committed, so the caller must add its operations and
 * commit it.
 */
fun beginFragmentTransaction(source: FragmentManager, store: FragmentManager): FragmentTransaction {
    return store.beginTransaction()
}

/**
 * The description goes after a leading space, following whatever sb already holds. A null adapter
 * or layout manager is printed as "null" by the string concatenation.
 */
fun appendRecyclerViewDescription(recyclerView: RecyclerView, sb: StringBuilder): String {
    sb.append(" " + recyclerView.toString() + ", adapter:" + recyclerView.adapter + ", layout:" + recyclerView.layoutManager + ", context:" + recyclerView.context)
    return sb.toString()
}

fun concatInt(prefix: String, value: Int): String {
    return StringBuilder(prefix).append(value).toString()
}

fun concatIntAndString(prefix: String, value: Int, suffix: String): String {
    return StringBuilder(prefix).append(value).append(suffix).toString()
}

/**
 * For example, concatIntStringInt("page ", 2, " of ", 5) gives "page 2 of 5".
 */
fun concatIntStringInt(name: String, count: Int, suffix: String, total: Int): String {
    return StringBuilder(name).append(count).append(suffix).append(total).toString()
}

fun concatIntStringIntString(head: String, count: Int, middle: String, total: Int, tail: String): String {
    return StringBuilder(head)
            .append(count)
            .append(middle)
            .append(total)
            .append(tail).toString()
}

/**
 * substring throws StringIndexOutOfBoundsException if prefixLength is negative or greater than
 * text.length, and a prefixLength equal to the length appends nothing. For example, "abcdef" with
 * 2 appends "cdef".
 */
fun appendStringTail(text: String, prefixLength: Int, sb: StringBuilder): String {
    sb.append(text.substring(prefixLength))
    return sb.toString()
}

fun concatLongAndString(prefix: String, value: Long, suffix: String): String {
    return StringBuilder(prefix).append(value).append(suffix).toString()
}

/**
 * The fragment is appended through its toString().
 */
fun concatFragmentAndString(type: String, frag: Fragment, suffix: String): String {
    return StringBuilder(type).append(frag).append(suffix).toString()
}

fun concatFiveStrings(prefix: String, text: String, numberText: String, label: String, suffix: String): String {
    return StringBuilder(prefix)
            .append(text)
            .append(numberText)
            .append(label)
            .append(suffix)
            .toString()
}

/**
 * The result covers all of sb, not just the two new values. For example, a builder holding "x="
 * with 5 and ';' returns "x=5;".
 */
fun appendIntAndChar(sb: StringBuilder, value: Int, key: Char): String {
    sb.append(value)
    sb.append(key)
    return sb.toString()
}

fun appendLongAndString(sb: StringBuilder, value: Long, text: String): String {
    sb.append(value)
    sb.append(text)
    return sb.toString()
}

fun appendFragmentAndString(sb: StringBuilder, value: Fragment, label: String): String {
    sb.append(value)
    sb.append(label)
    return sb.toString()
}

fun appendThreeStrings(sb: StringBuilder, prefix: String, value: String, suffix: String): String {
    sb.append(prefix)
    sb.append(value)
    sb.append(suffix)
    return sb.toString()
}

fun appendFourStrings(sb: StringBuilder, first: String, second: String, third: String, fourth: String): String {
    sb.append(first)
    sb.append(second)
    sb.append(third)
    sb.append(fourth)
    return sb.toString()
}

/**
 * The Boolean is appended as the text "true" or "false".
 */
fun appendBooleanAndChar(sb: StringBuilder, value: Boolean, key: Char): String {
    sb.append(value)
    sb.append(key)
    return sb.toString()
}

fun appendBooleanAndString(sb: StringBuilder, value: Boolean, suffix: String): String {
    sb.append(value)
    sb.append(suffix)
    return sb.toString()
}

/**
 * The result is target lowercased by the rules of locale. For example, "TITLE" with Locale.ROOT
 * gives "title".
 */
fun lowercaseWithLocale(source: Locale, sourceName: String, target: String, locale: Locale, targetName: String): String {
    return target.lowercase(locale)
}

/**
 * Unlike the concat helpers, the newBuilder helpers return the builder itself, so callers can keep
 * appending before calling toString().
 */
fun newBuilderWithIntAndString(type: String, code: Int, appName: String): StringBuilder {
    return StringBuilder(type)
            .append(code)
            .append(appName)
}

fun newBuilderWithIntStringIntString(first: String, second: Int, third: String, fourth: Int, fifth: String): StringBuilder {
    return StringBuilder(first)
            .append(second)
            .append(third)
            .append(fourth)
            .append(fifth)
}

/**
 * A null buttonName is appended as the four characters "null".
 */
fun newBuilderOfThreeStrings(category: String, label: String, buttonName: String?): StringBuilder {
    return StringBuilder(category)
            .append(label)
            .append(buttonName)
}

fun newBuilderOfFiveStrings(prefix: String, text: String, numberText: String, label: String, caption: String): StringBuilder {
    return StringBuilder(prefix)
            .append(text)
            .append(numberText)
            .append(label)
            .append(caption)
}

/**
 * analytics must be non-null, or the !! throws NullPointerException. Setting field replaces any
 * value the built attributes already hold under that key, and the same map is returned.
 */
fun buildEventAttributesWith(analytics: Analytics?, field: String, value: String): HashMap<String, String> {
    val attrs = analytics!!.buildEventAttributes()
    attrs[field] = value
    return attrs
}

fun navigateToAction(id: Int, navController: NavController) {
    // The id is wrapped in ActionOnlyNavDirections before being handed to navigate.
    navController.navigate(ActionOnlyNavDirections(id))
}
