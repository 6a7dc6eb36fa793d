/*
 * Contract for a database migration: a version number and its steps.
 */
package de.almelor.project.android.core.database;

import org.greenrobot.greendao.database.Database;

public interface ISO_DBMigration {
    public Integer getVersion();
    public void runMigration(Database db);
}
