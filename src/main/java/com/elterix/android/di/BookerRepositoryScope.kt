package com.elterix.android.di

import com.elterix.android.api.BookerApiRepository
import com.elterix.android.api.BookerRepository
import org.koin.dsl.ScopeDSL

/**
 * Registers [BookerRepository] as a scoped definition backed by [BookerApiRepository],
 * built from the Booker, MindBody, BPS and CRM API services resolved in the same scope.
 */
internal val BookerRepositoryScope: ScopeDSL.() -> Unit = {
    scoped<BookerRepository> {
        // Each get() resolves by the type of the matching constructor parameter, so all seven must
        // be registered in this scope or a parent.
        BookerApiRepository(get(), get(), get(), get(), get(), get(), get())
    }
}
