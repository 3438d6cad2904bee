/*
 * Wraps the framework SQLite helper factory so every configuration passed to create is rebuilt
 * with the no-backup flag set. The name and callback are kept, and the context is replaced by the
 * one given to this factory.
 */
package app.booker.ui

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

/**
 * Creates open helpers that always keep the database in the no-backup directory.
 */
class FrameworkOpenHelperFactory(private val context: Context) :
    SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        return Companion.create(
            refactored(context, configuration)
        )
    }

    companion object {
        private fun refactored(
            context: Context,
            configuration: SupportSQLiteOpenHelper.Configuration
        ): SupportSQLiteOpenHelper.Configuration {
            val callback = configuration.callback
            // A missing callback, or a null or empty name, throws IllegalArgumentException before
            // any helper is built.
            require(callback != null) { "Must set a callback to create the configuration." }
            val name = configuration.name
            require(
                !(name == null || name.length == 0)
            ) { "Must set a non-null database name to a configuration that uses the no" + " backup directory." }
            val noBackupDirectory = true
            return SupportSQLiteOpenHelper.Configuration(
                context,
                name,
                callback,
                noBackupDirectory
            )
        }

        fun create(refactorParams: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
            // A new framework factory is made per call and builds the helper from the rebuilt
            // configuration.
            return FrameworkSQLiteOpenHelperFactory().create(refactorParams)
        }
    }
}
