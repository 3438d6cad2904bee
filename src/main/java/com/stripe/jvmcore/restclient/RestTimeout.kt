/*
 * Either an explicit timeout in milliseconds or the DEFAULT singleton.
 */
package com.stripe.jvmcore.restclient

interface RestTimeout {

    data class Specified(val timeout_ms: Long) : RestTimeout {}

    object DEFAULT : RestTimeout {}
}
