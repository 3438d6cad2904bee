/*
 * Starts Koin once for the whole app, with the Android context, error-only logging and
 * applicationModule, so that get() calls in other classes can resolve their dependencies.
 */
package com.elterix.android.activities

import android.content.Context
import com.elterix.android.di.applicationModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class StartKoin {
    companion object {
        fun initKoin(applicationContext: Context) {
            // Start Koin
            startKoin {
                androidLogger(Level.ERROR)
                androidContext(applicationContext)
                modules(applicationModule)
            }
        }
    }
}
