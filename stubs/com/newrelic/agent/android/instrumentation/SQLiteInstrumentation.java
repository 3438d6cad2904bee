// Stand-in for the New Relic agent's SQLiteInstrumentation (the agent is not served by Maven
// Central): passes straight through to SQLiteDatabase and records nothing.
package com.newrelic.agent.android.instrumentation;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class SQLiteInstrumentation {
    private SQLiteInstrumentation() {
    }

    public static long insert(SQLiteDatabase database, String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }
}
