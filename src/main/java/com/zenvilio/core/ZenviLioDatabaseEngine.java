/*
 * Owns the single SQLite open helper for the main database and hands out ORMLite DAOs on its
 * connection. The schema is created or rebuilt, never migrated. On first creation, missing tables
 * are made, and on upgrade every table is dropped and recreated, which loses all rows.
 * ENTITY_CLASSES_CREATE_ORDER sets the order in which tables are created, and dropping and
 * clearing run it backwards. Other code reaches the database through memoized DAO suppliers,
 * through inTransactionDo for multi-step writes, and through clearTables.
 */
package com.zenvilio.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.Lists;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zenvilio.core.sync.EntityChange;
import com.zenvilio.utils.SqlAction0;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZenviLioDatabaseEngine implements DatabaseEngine {

    private static final Logger LOG = LoggerFactory.getLogger("ZenviLioDatabaseEngine");
    /**
     * Raising this value makes existing installs run onUpgrade, which drops and recreates every
     * table.
     */
    private static final int DATABASE_VERSION = 7;
    private final OrmLiteSqliteOpenHelper openHelper;
    /**
     * MedicineImage comes after Medicine, whose id its medicineId column references. Drop and
     * clear walk this list in reverse.
     */
    private static final ArrayList<Class<?>> ENTITY_CLASSES_CREATE_ORDER = Lists.<Class<?>>newArrayList(
        EntityChange.class,
        Account.class,
        AccountSettings.class,
        Medicine.class,
        MedicineImage.class);
    private final DbSettings dbSettings;

    private String getDatabaseFileName()
    {
        return dbSettings.getZenviLioDatabaseBasename();
    }

    @Inject
    public ZenviLioDatabaseEngine(@Application Context applicationContext, DbSettings dbSettings) {
        this.dbSettings = dbSettings;

        // This must come after dbSettings is assigned, because getDatabaseFileName reads it.
        final String databaseFileName = getDatabaseFileName();

        // onCreate and onUpgrade run when the helper first opens the database file, not inside
        // this constructor.
        openHelper = new OrmLiteSqliteOpenHelper(applicationContext, databaseFileName, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
                recreateTablesIfNeeded(connectionSource);
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
                dropAndCreateTables(connectionSource);
            }
        };
    }

    /**
     * If creating tables fails, this falls back to dropping and recreating them. A second failure
     * throws RuntimeException.
     */
    private void recreateTablesIfNeeded(ConnectionSource connectionSource) {
        try {
            createTablesIfNotExist(connectionSource, ENTITY_CLASSES_CREATE_ORDER);
        } catch (SQLException e) {
            LOG.error("Failed to setup database", e);
            dropAndCreateTables(connectionSource);
        }
    }

    private void dropAndCreateTables(ConnectionSource connectionSource) {
        try {
            dropAndCreateTablesIfNotExist(connectionSource, ENTITY_CLASSES_CREATE_ORDER);
        } catch (SQLException e) {
            throw new RuntimeException("Failed to create tables for medicine cabinet", e);
        }
    }

    /**
     * Creates tables in list order and skips any table that already exists.
     */
    private void createTablesIfNotExist(ConnectionSource connectionSource, ArrayList<Class<?>> entityClasses)
            throws SQLException {
        for (Class<?> entityClass : entityClasses) {
            TableUtils.createTableIfNotExists(connectionSource, entityClass);
            TableUtils.createTableIfNotExists(connectionSource, entityClass);
        }
    }

    private void dropAndCreateTablesIfNotExist(ConnectionSource connectionSource, ArrayList<Class<?>> entityClasses)
            throws SQLException {
        // Reverse order drops MedicineImage before Medicine. The true flag makes dropTable ignore
        // errors, for example when a table is missing.
        for (Class<?> entityClass : Lists.reverse(Lists.newArrayList(entityClasses))) {
            TableUtils.dropTable(connectionSource, entityClass, true);
        }
        createTablesIfNotExist(connectionSource, entityClasses);
    }

    @Override
    public <TEntity, TKey> Supplier<Dao<TEntity, TKey>> createDaoSupplier(final Class<TEntity> entityClass) {

        // Guava's memoize builds the DAO on first get and caches it. A RuntimeException from
        // createDao is not cached, so the next get tries again.
        return Suppliers.memoize(new Supplier<Dao<TEntity, TKey>>() {
            @Override
            public Dao<TEntity, TKey> get() {
                return createDao(entityClass);
            }
        });
    }

    @Override
    public <TEntity, TKey> GenericDao<TEntity, TKey> createDao(Class<TEntity> entityClass) {
        try {
            return new GenericDao<>(openHelper.getConnectionSource(), entityClass);
        } catch (SQLException e) {
            throw new RuntimeException("Failed to create dao for " + entityClass, e);
        }
    }

    @Override
    public void startIfNeeded() {
        // Opens the database ahead of first use. The work is the createDao call in the log
        // arguments, which runs even when debug logging is off.
        LOG.debug("Creating dao to open medicine cabinet sql connection", createDao(Medicine.class));
    }

    /**
     * The action runs in one transaction on the writable database. If it throws,
     * setTransactionSuccessful is skipped, so endTransaction rolls back and the exception
     * propagates.
     */
    @Override
    public void inTransactionDo(SqlAction0 action) throws SQLException, IOException {
        SQLiteDatabase database = openHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            action.call();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clearTables() throws SQLException {
        // Deletes all rows but keeps the schema, in reverse creation order, so image rows go
        // before medicine rows.
        for (Class<?> entityClass : Lists.reverse(ENTITY_CLASSES_CREATE_ORDER)) {
            TableUtils.clearTable(openHelper.getConnectionSource(), entityClass);
        }
    }
}
