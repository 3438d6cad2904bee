/*
 * Adapts a one-argument Kotlin function into a LiveData Observer, with equality based on the
 * wrapped function so two wrappers of the same lambda count as equal.
 */
package com.galrelor.cardpresent.connect

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(@JvmField val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t : Any?) {
        function.invoke(t)
    }


    override fun equals(other: Any?): Boolean {
        // Matching on the other side's function delegate lets removeObserver find an observer that
        // was registered through a different wrapper instance.
        return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
