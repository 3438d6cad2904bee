/*
 * Base for one database schema step from startVersion to endVersion; subclasses apply the change
 * in migrate against the given database.
 */
package migration;

import kotlin.jvm.JvmField;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class Migration {
   @JvmField
	public final int endVersion;
   @JvmField
	public final int startVersion;

	public Migration(final int startVersion, final int endVersion) {

		this.startVersion = startVersion;
		this.endVersion = endVersion;
	}

	public abstract void migrate(SupportSQLiteDatabase database);
}
