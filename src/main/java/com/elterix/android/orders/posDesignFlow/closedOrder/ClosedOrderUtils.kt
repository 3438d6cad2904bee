/*
 * Groups small helpers for closed-order and refund code. They build text by appending a value and
 * recording or printing the running result, sum protobuf encoded sizes, and read orders and
 * settings that must already be loaded. They also fill maps and post a device callback. Any state
 * lives only in the builder, list, map, writer or handler the caller passes in. The append helpers
 * snapshot the builder after each append, so later appends do not change strings already added.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import android.hardware.usb.UsbDevice
import android.os.Handler
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.orders.posDesignFlow.payment.ngp.NGPViewModel
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.internal.sanitize
import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.bbpos.bbdevice.ControllerCallbackRunnable
import app.util.FragmentNavigator
import java.io.PrintWriter
import java.util.Hashtable
import kotlin.jvm.internal.Intrinsics

// Stateless static helpers.
object ClosedOrderUtils {
    /**
     * Appends the sanitized value to sb, then adds a snapshot of the whole builder to out; each
     * added string includes every earlier append to sb.
     */
    @JvmStatic
    fun appendSanitizedToList(value: String, sb: StringBuilder, out: ArrayList<String>) {
        sb.append(sanitize(value))
        out.add(sb.toString())
    }

    /**
     * Adds the full accumulated text, not just the number; for example, sb holding "id=" and value
     * 7 adds "id=7".
     */
    @JvmStatic
    fun appendIntToList(sb: StringBuilder, value: Int, out: ArrayList<String>) {
        sb.append(value)
        out.add(sb.toString())
    }

    @JvmStatic
    fun appendStringToList(sb: StringBuilder, value: String, out: ArrayList<String>) {
        sb.append(value)
        out.add(sb.toString())
    }

    /**
     * Relies on the map's own toString, so format and entry order follow whatever map
     * implementation is passed in.
     */
    @JvmStatic
    fun appendMapToList(sb: StringBuilder, map: Map<*, *>, out: ArrayList<String>) {
        sb.append(map.toString())
        out.add(sb.toString())
    }

    @JvmStatic
    fun appendBooleanToList(sb: StringBuilder, value: Boolean, out: ArrayList<String>) {
        sb.append(value)
        out.add(sb.toString())
    }

    /**
     * Duplicates collapse and existing members are kept, so the set grows by zero to four entries.
     */
    @JvmStatic
    fun addStringsToSet(set: HashSet<String>, a: String, b: String, c: String, d: String) {
        set.add(a)
        set.add(b)
        set.add(c)
        set.add(d)
    }

    /**
     * Both the data block and its paymentSettings are force-unwrapped, so this throws
     * NullPointerException unless both are already loaded.
     */
    @JvmStatic
    fun isTipOnServiceOnly(): Boolean {
        return FragmentNavigator.getDataBlock()!!.paymentSettings!!.isTipOnServiceOnly
    }

    /**
     * A null hasTip becomes a NullPointerException instead of a default, so callers get a real
     * value or a failure.
     */
    @JvmStatic
    fun requireHasTip(order: Order): Boolean {
        return order.hasTip ?: throw NullPointerException()
    }

    /**
     * Adds the varint size of tag, written as an unsigned 32-bit value with no tag prefix, to
     * three sizes already computed; tag 150 takes 2 bytes, so (150, 3, 4, 0) gives 9.
     */
    @JvmStatic
    fun computeUInt32SizeSum(tag: Int, encodedSize: Int, size: Int, extra: Int): Int {
        return CodedOutputStream.computeUInt32SizeNoTag(tag) + encodedSize + size + extra
    }

    /**
     * Adds extra to the size the adapter reports for value written with its field tag, so callers
     * can chain running size totals.
     */
    @JvmStatic
    fun computeEncodedSize(value: Int, adapter: ProtoAdapter<Int>, tag: Int, extra: Int): Int {
        return adapter.encodedSizeWithTag(tag, value) + extra
    }

    @JvmStatic
    fun computeBooleanEncodedSize(value: Boolean, adapter: ProtoAdapter<Boolean>, tag: Int, extra: Int): Int {
        return adapter.encodedSizeWithTag(tag, value) + extra
    }

    /**
     * Stores value under key and returns next unchanged, so a caller can step to the following key
     * in one expression; the key must be non-null at runtime because Hashtable throws
     * NullPointerException for null keys.
     */
    @JvmStatic
    fun putCharacterMapping(value: Int, map: Hashtable<Char?, Int>, key: Char?, next: Char): Char? {
        map[key] = value
        return next
    }

    /**
     * Throws NullPointerException naming expression if the item's final price is null, otherwise
     * returns it plus total; a price of 4.5 and total 10.0 give 14.5.
     */
    @JvmStatic
    fun addItemFinalPrice(itemBlock: Order.ItemBlock, expression: String, total: Double): Double {
        val amountDouble = itemBlock.dynamicPrice.finalPrice.amountDouble
        Intrinsics.checkNotNullExpressionValue(amountDouble, expression)
        return amountDouble.toDouble() + total
    }

    /**
     * The tip is written before the read, so it stays set even if the owner's value is null and
     * the unwrap throws.
     */
    @JvmStatic
    fun applyEmployeeTip(value: Double, tipDist: TipDistribution, owner: MutableLiveData<*>): Any {
        tipDist.employeeTipAmount = value
        return owner.getValue()!!
    }

    /**
     * Force-unwraps the order LiveData; call it only after an order has been posted, otherwise it
     * throws.
     */
    @JvmStatic
    fun getRefundOrderValue(model: RefundOrderViewModel): Any {
        return model.order.getValue()!!
    }

    /**
     * Throws NullPointerException when the model holds no order yet.
     */
    @JvmStatic
    fun getNgpOrderValue(model: NGPViewModel): Order {
        return model.order.value!!
    }

    /**
     * cap only presizes the builder; ("Item ", 10, 3) returns "Item 3".
     */
    @JvmStatic
    fun concatWithCapacity(cap: Int, string: String, int: Int): String {
        return StringBuilder(cap).append(string).append(int).toString()
    }

    /**
     * Appends to the caller's builder, so the result also contains whatever sb already held.
     */
    @JvmStatic
    fun appendDeviceId(device: UsbDevice, sb: StringBuilder, suffix: String): String {
        sb.append(device.deviceId)
        sb.append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun appendClassName(clazz: Class<*>, sb: StringBuilder, suffix: String): String {
        sb.append(clazz.name)
        sb.append(suffix)
        return sb.toString()
    }

    /**
     * The exception is appended through its toString.
     */
    @JvmStatic
    fun concatWithException(prefix: String, ex: Exception, suffix: String): String {
        return StringBuilder(prefix).append(ex).append(suffix).toString()
    }

    @JvmStatic
    fun concatWithChar(prefix: String, text: String, ch: Char): String {
        return StringBuilder(prefix).append(text).append(ch).toString()
    }

    @JvmStatic
    fun appendLongAndChar(sb: StringBuilder, num: Long, ch: Char): String {
        sb.append(num)
        sb.append(ch)
        return sb.toString()
    }

    /**
     * Records the finished text in out and returns a new builder seeded with nextStart; callers
     * must continue with the returned builder, because sb still holds the old text.
     */
    @JvmStatic
    fun appendIntToListAndStartNew(sb: StringBuilder, num: Int, out: ArrayList<String>, nextStart: String): StringBuilder {
        sb.append(num)
        out.add(sb.toString())
        return StringBuilder(nextStart)
    }

    /**
     * Ends the current line, prints it with a line separator, and returns a new builder that
     * starts the next line with nextLineStart.
     */
    @JvmStatic
    fun flushLineAndRestart(sb: StringBuilder, lineEnd: String, writer: PrintWriter, nextLineStart: String): StringBuilder {
        sb.append(lineEnd)
        writer.println(sb.toString())
        return StringBuilder().append(nextLineStart)
    }

    /**
     * Throws NullPointerException naming token when reader is null, then returns a new empty list
     * without reading from reader.
     */
    @JvmStatic
    fun newArrayListForReader(reader: ProtoReader?, token: String): ArrayList<Any?> {
        Intrinsics.checkNotNullParameter(reader, token)
        return arrayListOf()
    }

    /**
     * Uses the same reader check and returns an empty map that keeps insertion order.
     */
    @JvmStatic
    fun newLinkedMapForReader(reader: ProtoReader?, token: String): LinkedHashMap<Any?, Any?> {
        Intrinsics.checkNotNullParameter(reader, token)
        return linkedMapOf()
    }

    /**
     * If character and otherCharacter are equal, the second write replaces the first.
     */
    @JvmStatic
    fun putCurrencyBytes(
        value: Byte,
        map: Hashtable<BBDeviceController.CurrencyCharacter, Byte>,
        character: BBDeviceController.CurrencyCharacter,
        otherValue: Byte,
        otherCharacter: BBDeviceController.CurrencyCharacter,
    ) {
        map[character] = value
        map[otherCharacter] = otherValue
    }

    /**
     * Accepts only null; any non-null Parcelable throws ClassCastException.
     */
    @JvmStatic
    fun rejectNonNullParcelable(value: Parcelable?) {
        if (value != null) {
            throw ClassCastException()
        }
    }

    /**
     * Queues the callback on the handler's thread, so it runs after this call returns, not inside
     * it.
     */
    @JvmStatic
    fun postControllerCallback(controller: BBDeviceController, value: Int, handler: Handler) {
        handler.post(ControllerCallbackRunnable(controller, value))
    }

    /**
     * Returns nothing; the caller reads the class name and token from sb afterwards.
     */
    @JvmStatic
    fun writeClassName(clazz: Class<*>, sb: StringBuilder, token: String) {
        sb.append(clazz.name)
        sb.append(token)
    }

}
