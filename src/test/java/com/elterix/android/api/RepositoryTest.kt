package com.elterix.android.api

import com.elterix.android.AppTest
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import retrofit2.HttpException

/**
 * The repository, resolved through the app's own DI (scope "SESSION"), against the
 * backend stand-in, after the app has started and the seeded user has signed in where a session
 * is needed.
 */
class RepositoryTest : AppTest() {

    private fun repository(): BookerRepository =
        GlobalContext.get().getOrCreateScope("SESSION", named("SESSION")).get()

    /**
     * Runs a repository call off the main thread while the main looper is idled, so that Volley
     * can hand its answers over.
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> call(block: suspend BookerRepository.() -> T): T {
        var result: Result<T>? = null
        GlobalScope.launch(Dispatchers.IO) { result = runCatching { repository().block() } }
        idleUntil({ result != null }, 20000)
        return result!!.getOrThrow()
    }

    @Test
    fun signInWithRightAndWrongPassword() {
        val token = call { login(ACCOUNT, USER, PASSWORD) }
        assertNotNull(token?.accessToken)
        val failure = runCatching { call { login(ACCOUNT, USER, "wrong") } }.exceptionOrNull()
        assertTrue(failure is HttpException)
    }

    @Test
    fun userAndLocationSettings() {
        signIn()
        val user = call { getLoggedInUser() }!!
        assertTrue(user.isSuccess)
        assertEquals(USER, user.loginUser.username)
        val settings = call { getLocationSettings() }!!
        assertTrue(settings.isSuccess)
        assertEquals(ACCOUNT, settings.accountName)
    }

    @Test
    fun customerSearchAndGet() {
        signIn()
        val found = call { findCustomersPartial("a") }
        assertFalse(found.isEmpty())
        val customer = call { getCustomer(found[0].customerID) }
        assertEquals(found[0].customerID, customer.customerID)
    }

    @Test
    fun appointmentsOfToday() {
        signIn()
        val today = DateTime.now()
        val appointments = call { findAllAppointments(today, today) }
        assertFalse(appointments.result.isEmpty())
    }

    @Test
    fun orderIsReadBack() {
        signIn()
        val order = call { createOrder() }!!
        val read = call { getOrder(order.id) }!!
        assertEquals(order.id, read.id)
    }
}
