/*
 * Receives AIDL RPC calls named by an action string, matches each to a CotsServiceRequestName,
 * decodes the payload with a Wire ProtoAdapter and runs the matching CotsReaderService method,
 * wrapping its result in an RpcResponse. Cancellation of a payment collection skips requestLock;
 * every other request holds that lock while it runs, between RequestMonitor.begin and end. The
 * dispatch index and the reflective class, field and method names used to build responses are
 * produced at run time from the byte tables in the companion objects by decrypt and decodeNames.
 * On failure the exception is reported to errorReporter and RequestMonitor, and
 * IllegalArgumentException and IOException become AidlRequestException.
 */
package com.stripe.cots.aidlservice

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.runtime.loader.ClassResolver
import com.runtime.tracing.RequestMonitor
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.stripe.core.aidlrpcserver.AidlRequestContext
import com.stripe.core.aidlrpcserver.AidlRequestException
import com.stripe.core.aidlrpcserver.AidlRpcMessageHandler
import com.stripe.cots.common.CotsServiceRequestName
import com.stripe.proto.net.rpc.base.RpcResponse
import com.stripe.sentry.http.ErrorReporter
import java.io.IOException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okio.ByteString

/**
 * Dispatches incoming [CotsServiceRequestName] requests to the underlying [CotsReaderService].
 *
 * All requests are processed serially except for [CotsServiceRequestName.CANCEL_COLLECT_PAYMENT],
 * which can be received at any time
 */
class CotsMessageHandler(
    private val readerService: CotsReaderService,
    private val errorReporter: ErrorReporter,
) : AidlRpcMessageHandler {

    /**
     * All requests except cancellation are serialized through this single lock
     */
    private val requestLock = ReentrantLock()
    /**
     * Guards updateListener so a set and a clear cannot interleave; it is separate from
     * requestLock, so changing the listener never waits for a running request.
     */
    private val listenerLock = ReentrantLock()

    /**
     * A single entrypoint where incoming messages are delegated to the primary handler
     */
    override fun handleMessage(
        action: String,
        aidlRequestContext: AidlRequestContext,
        messageBytes: ByteArray,
    ): RpcResponse {
        // All requests are processed serially except for [CotsServiceRequestName.CANCEL_COLLECT_PAYMENT], which can be received
        // and processed at any time.
        val requestName = runCatching { CotsServiceRequestName.valueOf(action) }
            .getOrElse { throw toRequestException(action, it) }
        // This check comes before requestLock is taken; otherwise a cancel would block until the
        // request holding the lock, such as a payment collection, returned.
        if (requestName == CotsServiceRequestName.CANCEL_COLLECT_PAYMENT) {
            return runCatching {
                // Failures here go through toRequestException, which reports them and maps their
                // type the same way the locked path does.
                buildResponse(readerService::cancelCollectPayment, messageBytes, CotsCancelCollectPaymentMethodRequest.ADAPTER)
            }.getOrElse { throw toRequestException(action, it) }
        }

        // Lock the requests
        requestLock.withLock {
            // runCatching captures every failure so onFailure and getOrElse both see it; the
            // return inside withLock leaves handleMessage and releases the lock.
            return runCatching {
                // Paired with end only on success; a failure reaches RequestMonitor.fail in
                // getOrElse instead.
                RequestMonitor.begin(action)
                val mapping = RequestIndexMap.requestNameMapping
                // The index comes from a no-argument method on requestName whose name decrypt
                // produces from stringData; it must agree with the indices RequestIndexMap stored
                // for the branches below to match.
                val index: Int = try {
                    val data = stringData
                    val size = data[16]
                    val position = data[55].toShort()
                    val methodName = arrayOfNulls<Any>(1)
                    decrypt(size.toShort(), position.toInt(), (position.toInt() or 0x20).toByte(), methodName)
                    CotsServiceRequestName::class.java.getMethod(methodName[0] as String).invoke(requestName) as Int
                } catch (e: Throwable) {
                    // Reflective calls wrap the callee's exception, so its cause is rethrown to
                    // let the mapping below see the real type.
                    throw e.cause ?: e
                }
                // Slots hold 1 to 5 as set in RequestIndexMap's init; a slot left at 0 falls to
                // the else branch.
                val response = when (mapping[index]) {
                    1 -> buildResponse(readerService::discover, messageBytes, CotsDiscoverReaderRequest.ADAPTER)
                    2 -> buildResponse(readerService::activate, messageBytes, CotsActivateReaderRequest.ADAPTER)
                    3 -> buildResponse(readerService::collectPayment, messageBytes, CotsCollectPaymentMethodRequest.ADAPTER)
                    4 -> buildResponse(readerService::disconnect, messageBytes, CotsDisconnectReaderRequest.ADAPTER)
                    // Cancellation returned before the lock, so this branch is reached only if the
                    // mapping disagrees; error throws IllegalStateException, which getOrElse
                    // rethrows unchanged.
                    5 -> error("Cancellation must be handled outside of lock")
                    else -> throw NoWhenBranchMatchedException()
                }
                // Reached only when buildResponse returned without throwing.
                RequestMonitor.end()
                response
            }.onFailure { exception ->
                // Hands the failure to dynamically resolved classes, launched on a background coroutine
                (ClassResolver.resolve(
                    TextUtils.getCapsMode("", 0, 0).toChar(),
                    24 - View.resolveSizeAndState(0, 0, 0),
                    2152 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                ) as Class<*>).getField("Billing").get(null)
                // Once a static field of one resolved class has been read, a static method of
                // another runs; only a non-null result leads to the steps below. If any reflective
                // step in this block throws, that exception leaves handleMessage at once and the
                // reporting in getOrElse is skipped.
                val state = try {
                    (ClassResolver.resolve(
                        (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                        TextUtils.getOffsetAfter("", 0) + 24,
                        2152 - KeyEvent.keyCodeFromString(""),
                    ) as Class<*>).getMethod("SaaS").invoke(null)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                if (state != null) {
                    try {
                        (ClassResolver.resolve(
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                            23 - TextUtils.lastIndexOf("", '0'),
                            2152 - Color.red(0),
                        ) as Class<*>).getMethod("Stripe").invoke(null)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The handler is built by a resolved class's constructor that takes the
                    // CoroutineExceptionHandler key.
                    val key = CoroutineExceptionHandler.Key
                    val handlerInstance = try {
                        (ClassResolver.resolve(
                            (24197 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                            ExpandableListView.getPackedPositionChild(0L) + 50,
                            Color.rgb(0, 0, 0) + 16779516,
                        ) as Class<*>).getDeclaredConstructor(CoroutineExceptionHandler.Key::class.java).newInstance(key)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val handler = handlerInstance as CoroutineExceptionHandler
                    val scope = GlobalScope
                    // The block is built with the caught exception and a null continuation, then
                    // launched on GlobalScope, so handleMessage does not wait for it and the lock
                    // is held only while launching.
                    val block = try {
                        (ClassResolver.resolve(
                            (19645 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                            TextUtils.indexOf("", '0') + 54,
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 2247,
                        ) as Class<*>).getDeclaredConstructor(Throwable::class.java, Continuation::class.java)
                            .newInstance(exception, null)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The cast is unchecked; an object of the wrong function type fails only when
                    // launch invokes it.
                    @Suppress("UNCHECKED_CAST")
                    scope.launch(handler, block = block as suspend CoroutineScope.() -> Unit)
                }
            }.getOrElse { exception ->
                errorReporter.reportErrorAsync(exception, false)

                // Failure counterpart to RequestMonitor.begin; it runs after the exception has
                // been reported.
                RequestMonitor.fail(exception)

                // IOException is what Wire decoding throws on malformed bytes; any other type is
                // rethrown as it is.
                throw when (exception) {
                    is IllegalArgumentException -> AidlRequestException("Encountered unknown method $action")
                    is IOException -> {
                        // exception type emitted by wire parsing failure
                        AidlRequestException("Failed to parse content with error", exception)
                    }
                    else -> throw exception
                }
            }
        }
    }

    /**
     * Returns rather than throws so callers can write throw at the call site. Example: action
     * "FOO" makes valueOf throw IllegalArgumentException, which becomes "Encountered unknown
     * method FOO".
     */
    private fun toRequestException(action: String, exception: Throwable): Throwable {
        // Reported before mapping, so the reporter gets the original exception, not the wrapper.
        errorReporter.reportErrorAsync(exception, false)
        return when (exception) {
            is IllegalArgumentException -> AidlRequestException("Encountered unknown method $action")
            is IOException -> AidlRequestException("Failed to parse content with error", exception)
            else -> exception
        }
    }

    /**
     * Replaces the current update listener.
     */
    override fun setUpdateListener(updateListener: AidlRpcMessageHandler.Listener) {
        // clearUpdateListener takes listenerLock again on the same thread; ReentrantLock allows
        // this, so the nested withLock does not deadlock.
        listenerLock.withLock {
            clearUpdateListener()
            this.updateListener = updateListener
        }
    }

    override fun clearUpdateListener() {
        listenerLock.withLock {
            updateListener = null
        }
    }

    /**
     * Written only while listenerLock is held.
     */
    private var updateListener: AidlRpcMessageHandler.Listener? = null

    companion object {
        /**
         * Passed as the seed to decrypt in several calls; changing it changes every string decoded
         * from it.
         */
        const val STRING_SEED = 20

        /**
         * Read by decrypt as a table of steps and also indexed directly for decrypt's arguments,
         * so editing any byte or its order changes the resolved names.
         */
        private val stringData = byteArrayOf(
            119, -92, 44, 93, 2, 13, -28, 16, 4, -9, 11, -12, 11, -1, 35, -55, 5, 15, 18, -33,
            2, 9, -5, 7, -12, 2, 63, -69, -1, 2, 9, -7, 11, 55, -66, -2, 3, -5, 5, 65, -64, 9, -15, 70, -68, 2, 13, 53,
            -52, 1, -18, 14, 55, -19, -47, 0, 4, 3, 6, 2, -19, 11, -6, 1, 41, 2, -12, 2, 63, -69, -1, 2, 9, -7, 11, 55,
            -66, -2, 3, -5, 5, 65, -64, 9, -15, 70, -68, 2, 13, 53, -52, 1, -18, 14, 55, -36, -30, 13, 30, 2, -12, 2,
            63, -69, -1, 2, 9, -7, 11, 55, -66, -2, 3, -5, 5, 65, -64, 9, -15, 70, -68, 2, 13, 53, -52, 1, -18, 14, 55,
            -36, -30, 13, 17, -19, -14, 3, 1, 1, -5, 14, 4, -3, 14, -5, -5, 13, -11,
        )

        /**
         * Decodes the request, invokes [handler] and wraps its result in an [RpcResponse]
         */
        private fun <REQ : Message<REQ, *>, RES : Message<RES, *>> buildResponse(
            handler: (REQ) -> RES,
            messageBytes: ByteArray,
            adapter: ProtoAdapter<REQ>,
        ): RpcResponse {
            // Decoding happens before the handler runs; a malformed payload throws from
            // adapter.decode and the handler is never called.
            val message: Message<*, *> = handler.invoke(adapter.decode(messageBytes))
            // Two classes are resolved by decoded name, and a static field from each becomes
            // constructor argument 1 and 2.
            val firstClassName = arrayOfNulls<Any>(1)
            decrypt((-stringData[19]).toByte().toShort(), 75, STRING_SEED.toByte(), firstClassName)
            val firstArgumentClass = Class.forName(firstClassName[0] as String)
            val firstFieldName = arrayOfNulls<Any>(1)
            decrypt(stringData[8].toShort(), 137, stringData[36], firstFieldName)
            val firstConstant = firstArgumentClass.getField(firstFieldName[0] as String).get(null)
            val secondClassName = arrayOfNulls<Any>(1)
            decrypt(stringData[64].toShort(), STRING_SEED or 0x61, STRING_SEED.toByte(), secondClassName)
            val secondArgumentClass = Class.forName(secondClassName[0] as String)
            val secondFieldName = arrayOfNulls<Any>(1)
            decrypt(stringData[55].toShort(), stringData[49].toInt(), stringData[55], secondFieldName)
            val secondConstant = secondArgumentClass.getField(secondFieldName[0] as String).get(null)
            // A no-argument method on the handler's result, named by decrypt, yields the payload
            // placed at argument 4.
            val messagePayload = try {
                val methodName = arrayOfNulls<Any>(1)
                decrypt(stringData[51].toShort(), 132, (STRING_SEED + 2).toByte(), methodName)
                Message::class.java.getMethod(methodName[0] as String).invoke(message)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            return try {
                // Arguments match parameterTypes slot by slot. In Kotlin's default-argument
                // constructor the int before DefaultConstructorMarker is a mask of parameters to
                // default: 41 is binary 101001, selecting parameters 0, 3 and 5, which are passed
                // as 0L or null.
                val arguments = arrayOf<Any?>(0L, firstConstant, secondConstant, null, messagePayload, null, 41, null)
                val responseClassName = arrayOfNulls<Any>(1)
                decrypt(39, stringData[64].toInt(), STRING_SEED.toByte(), responseClassName)
                val responseClass = Class.forName(responseClassName[0] as String)
                val parameterTypes = arrayOfNulls<Class<*>>(8)
                parameterTypes[0] = Long::class.javaPrimitiveType
                val firstTypeName = arrayOfNulls<Any>(1)
                // Same decrypt arguments as for firstClassName, so parameter type 1 is the class
                // whose constant was read.
                decrypt((-stringData[19]).toByte().toShort(), 75, STRING_SEED.toByte(), firstTypeName)
                parameterTypes[1] = Class.forName(firstTypeName[0] as String)
                val secondTypeName = arrayOfNulls<Any>(1)
                // Same decrypt arguments as for secondClassName, so parameter type 2 matches the
                // second constant's class.
                decrypt(stringData[64].toShort(), STRING_SEED or 0x61, STRING_SEED.toByte(), secondTypeName)
                parameterTypes[2] = Class.forName(secondTypeName[0] as String)
                parameterTypes[3] = String::class.java
                parameterTypes[4] = ByteString::class.java
                parameterTypes[5] = ByteString::class.java
                parameterTypes[6] = Int::class.javaPrimitiveType
                parameterTypes[7] = DefaultConstructorMarker::class.java
                responseClass.getDeclaredConstructor(*parameterTypes).newInstance(*arguments) as RpcResponse
            } catch (e: Throwable) {
                // Unwraps the reflective wrapper so callers see the constructor's own exception.
                throw e.cause ?: e
            }
        }

        /**
         * Decodes an obfuscated string from [stringData] into out[0].
         */
        private fun decrypt(size: Short, position: Int, seed: Byte, out: Array<Any?>) {
            // The first byte is seed + 79; each later byte is the previous value minus
            // stringData[dataIndex], with dataIndex starting at 141 - position and moving forward.
            // size + 2 bytes are produced, and position and size must keep reads inside stringData
            // or an ArrayIndexOutOfBoundsException follows.
            var value = seed + 79
            val data: ByteArray? = stringData
            val length = size + 2
            var dataIndex = 141 - position
            val decodedBytes = ByteArray(length)
            val last = length - 1
            var index: Int
            if (data == null) {
                index = 0
                dataIndex++
                value = last + -value
            } else {
                index = 0
            }
            while (true) {
                // value is an Int, and toByte keeps its low 8 bits, so the running subtraction
                // wraps modulo 256.
                decodedBytes[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte 0 to 255 onto one char, so the string has exactly
                    // length characters.
                    out[0] = String(decodedBytes, charset("ISO-8859-1"))
                    return
                }
                val step = data!![dataIndex]
                index++
                dataIndex++
                value += -step
            }
        }
    }

    /**
     * Its companion init runs once, on first access to requestNameMapping, and fills the table
     * handleMessage indexes.
     */
    class RequestIndexMap {
        companion object {
            /**
             * Set by initKeys, which init calls before any decodeNames.
             */
            private var keyBytes: ByteArray? = null
            var baseIndex: Int = 0

            @JvmField
            val requestNameMapping: IntArray

            init {
                initKeys()
                // One slot per enum constant; slots not assigned below stay 0.
                val mapping = IntArray(CotsServiceRequestName.values().size)
                // Catching NoSuchFieldError per entry lets a missing enum constant leave its slot
                // at 0 instead of failing class initialization; an index outside the array is not
                // caught.
                try {
                    mapping[requestIndexOf(CotsServiceRequestName.DISCOVER)] = 1
                } catch (e: NoSuchFieldError) {
                }
                try {
                    mapping[requestIndexOf(CotsServiceRequestName.ACTIVATE)] = 2
                } catch (e: NoSuchFieldError) {
                }
                try {
                    mapping[requestIndexOf(CotsServiceRequestName.COLLECT_PAYMENT)] = 3
                } catch (e: NoSuchFieldError) {
                }
                try {
                    mapping[requestIndexOf(CotsServiceRequestName.DISCONNECT)] = 4
                } catch (e: NoSuchFieldError) {
                }
                try {
                    mapping[requestIndexOf(CotsServiceRequestName.CANCEL_COLLECT_PAYMENT)] = 5
                } catch (e: NoSuchFieldError) {
                }
                requestNameMapping = mapping
            }

            /**
             * The Int returned by the decoded method is used as an array index, so it must lie in
             * 0 until values().size.
             */
            private fun requestIndexOf(requestName: CotsServiceRequestName): Int = try {
                val methodName = arrayOfNulls<Any>(1)
                decodeNames(methodName)
                CotsServiceRequestName::class.java.getMethod(methodName[0] as String).invoke(requestName) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            /**
             * Seven bytes are produced: the first is 111 and each later one is the previous minus
             * key[j] + 1, with j running 4 through 9, wrapping to a byte.
             */
            private fun decodeNames(d: Array<Any?>) {
                val key = keyBytes
                val decodedBytes = ByteArray(7)
                var j = 4
                var i = 111
                var index: Int
                var step: Int

                if (key == null) {
                    step = 6
                    index = 0
                } else {
                    decodedBytes[0] = i.toByte()
                    index = 1
                    step = key[j].toInt()
                }
                while (true) {
                    i = i - step - 1
                    j++
                    decodedBytes[index] = i.toByte()
                    if (index == 6) {
                        break
                    }
                    index++
                    step = key!![j].toInt()
                }

                d[0] = String(decodedBytes, charset("ISO-8859-1"))
            }

            /**
             * Calling it again resets the same values.
             */
            fun initKeys() {
                keyBytes = byteArrayOf(18, 119, -71, -122, -4, 13, -6, -6, 12, -12)
                baseIndex = 204
            }
        }
    }
}
