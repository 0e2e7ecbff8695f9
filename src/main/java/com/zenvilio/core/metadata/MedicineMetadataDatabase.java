/*
 * Provides an ORMLite-backed SQLite database holding the MedicineMetadata table, seeded from an
 * asset file of the same name copied into the app's databases directory. Calls to
 * getReadableDatabase, getWritableDatabase or startIfNeeded first run a seed check. The check runs
 * until it first finishes in the process. It copies the asset when the database file is missing or
 * when a sidecar version file does not hold DATABASE_VERSION, deleting the old files first and
 * then writing the new version. The schema is never migrated: onUpgrade does nothing, and onCreate
 * only creates the table when the opened file has none. DAOs are built over the helper's
 * connection source.
 */
package com.zenvilio.core.metadata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zenvilio.core.Application;
import com.zenvilio.core.DatabaseAccessException;
import com.zenvilio.core.DatabaseEngine;
import com.zenvilio.core.DbSettings;
import com.zenvilio.core.GenericDao;
import com.zenvilio.core.MedicineMetadata;
import com.zenvilio.utils.SqlAction0;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.util.Scanner;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MedicineMetadataDatabase implements DatabaseEngine {

    private static final Logger LOG = LoggerFactory.getLogger("MedicineMetadataDatabase");

    /**
     * Written into the version file after a successful copy. Raising it makes the next process
     * replace the existing file with the asset. It is also passed to the helper, whose onUpgrade
     * ignores the change.
     */
    public static final int DATABASE_VERSION = 5;

    /**
     * Static flag shared by every instance in the process. Once it is set, later calls skip the
     * seed check. It is set only after the check and any copy have finished.
     */
    private static volatile boolean alreadyCopied = false;

    /**
     * Per-instance monitor for the seed check; the flag it guards is static and shared by all
     * instances.
     */
    private final Object COPY_SEED_DATABASE_LOCK = new Object();

    private Context context;

    private DbSettings dbSettings;

    private final OrmLiteSqliteOpenHelper openHelper;

    @Inject
    public MedicineMetadataDatabase(@Application Context context, DbSettings dbSettings) {
        this.context = context;
        this.dbSettings = dbSettings;
        LOG.info("Creating open helper");
        // Anonymous subclass, so each database open first runs the seed check. The file must be in
        // place before SQLiteOpenHelper opens it, or creates an empty one when none exists.
        this.openHelper = new OrmLiteSqliteOpenHelper(context, getDatabaseFileName(), null, DATABASE_VERSION) {
            @Override
            public SQLiteDatabase getReadableDatabase() {
                copySeedDatabaseIfNeeded();
                return super.getReadableDatabase();
            }

            @Override
            public SQLiteDatabase getWritableDatabase() {
                copySeedDatabaseIfNeeded();
                return super.getWritableDatabase();
            }

            @Override
            public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
                try {
                    // createTableIfNotExists leaves alone a table that the copied asset already
                    // contains.
                    TableUtils.createTableIfNotExists(connectionSource, MedicineMetadata.class);
                } catch (SQLException e) {
                    throw new RuntimeException("Failed to create tables for medicine metadata", e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
                // We will always update by replacing the database file with a seed database
            }
        };
    }

    @Override
    public <TEntity, TKey> Supplier<Dao<TEntity, TKey>> createDaoSupplier(final Class<TEntity> entityClass) {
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
            throw new DatabaseAccessException("Failed to create dao", e);
        }
    }

    @Override
    public void startIfNeeded() {
        copySeedDatabaseIfNeeded();
    }

    @Override
    public void inTransactionDo(SqlAction0 action) throws SQLException, IOException {
        // Runs the action directly, without a transaction
        action.call();
    }

    @Override
    public void clearTables() throws SQLException {
        // Empties only the MedicineMetadata table. The version file is untouched, so the next
        // process does not copy the asset again.
        TableUtils.clearTable(openHelper.getConnectionSource(), MedicineMetadata.class);
    }

    private void copySeedDatabaseIfNeeded() {
        // Double-checked flag. It is set after copying, so another thread waits for the copy; a
        // copy that fails is not retried in this process.
        if (!alreadyCopied) synchronized (COPY_SEED_DATABASE_LOCK) {
            if (!alreadyCopied) {
                File databasePath = getTargetPath();
                // Creates the directory first, so FileOutputStream can create the target in a
                // fresh databases directory.
                databasePath.getParentFile().mkdirs();
                boolean databaseExists = databasePath.exists();
                boolean databaseDoesNotExist = !databaseExists;
                // An empty or non-numeric version file also counts as old. For example, a version
                // file reading 4 while DATABASE_VERSION is 5 triggers removal and a fresh copy.
                boolean oldDatabaseSeedVersion = isOldDatabaseVersion();
                LOG.debug("copySeedDatabaseIfNeeded databaseDoesExist={}, oldDatabaseSeedVersion={}", databaseExists, oldDatabaseSeedVersion);

                if (databaseDoesNotExist || oldDatabaseSeedVersion) {
                    // Existing files are deleted before copying, so no companion file from the old
                    // database is left beside the new one.
                    if (databaseExists) removeDatabaseFiles();

                    // A RuntimeException from a missing prod asset leaves here before the flag is
                    // set, so the next database open runs the check again.
                    InputStream read = openEmbeddedDatabase();

                    try {
                        // A null stream means a missing asset in a non-prod build. Any old file is
                        // already gone, so the helper then creates an empty database and onCreate
                        // adds the table.
                        if (read != null) {
                            OutputStream output = new FileOutputStream(databasePath);
                            try {
                                copyStream(read, output);
                            } finally {
                                output.close();
                                read.close();
                            }
                            LOG.debug("Done copying seed database");
                            updateVersionFile();
                        } else {
                            LOG.warn("There is no embedded database at: {}", getAssetFileName());
                        }
                    } catch (IOException e) {
                        LOG.error("Failed to update seed database", e);
                    }
                }
                alreadyCopied = true;
            }
        }
    }

    /**
     * Deletes the main file, then every file in the same directory whose name starts with the
     * database file name. For example, with basename meta, both meta.db-journal and meta.db go,
     * while meta.version does not match the prefix and is kept.
     */
    private void removeDatabaseFiles() {
        File databasePath = getTargetPath();
        boolean deleted = databasePath.delete();
        LOG.info("Removing existing database at path {}: success {}", databasePath, deleted);

        for (File file : databasePath.getParentFile().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(getDatabaseFileName());
            }
        })) {
            if (file.exists()) {
                deleted = file.delete();
                LOG.info("Removing existing database file at path: {} success: {}", file, deleted);
            }
        }
    }

    /**
     * Overwrites the version file with DATABASE_VERSION in decimal, for example 5, which
     * isOldDatabaseVersion later compares as an integer.
     */
    private void updateVersionFile() throws IOException {
        File versionFile = getOrCreateVersionFile();
        OutputStreamWriter versionFileOutput = new OutputStreamWriter(new FileOutputStream(versionFile));
        String version = String.valueOf(DATABASE_VERSION);
        LOG.info("Updating version file {} to {}", versionFile, version);
        versionFileOutput.write(version);
        versionFileOutput.close();
    }

    /**
     * Copies in 4096-byte chunks until read reports end of stream. Flushing happens here, while
     * the caller closes both streams.
     */
    private void copyStream(InputStream read, OutputStream output) throws IOException {
        int length;
        byte[] buffer = new byte[4096];
        int totalBytes = 0;
        while ((length = read.read(buffer)) > 0) {
            output.write(buffer, 0, length);
            totalBytes += length;
        }
        LOG.debug("Copied total bytes {}", totalBytes);
        output.flush();
    }

    /**
     * Returns null when the asset cannot be opened, except when the asset name contains prod,
     * where a missing asset is fatal.
     */
    private InputStream openEmbeddedDatabase() {
        InputStream read;
        String assetFileName = getAssetFileName();
        try {
            read = context.getAssets().open(assetFileName);
        } catch (IOException ex) {
            if (assetFileName.contains("prod"))
                throw new RuntimeException("A prod release must have db in assets named " + assetFileName, ex);

            LOG.warn("Could not read asset file name {} because: {}", assetFileName, ex);

            read = null;
        }
        return read;
    }

    /**
     * The asset is looked up under the same name as the target database file, so both follow the
     * DbSettings basename.
     */
    private String getAssetFileName() {
        return getDatabaseFileName();
    }

    /**
     * Defaults to old, so only a file whose first token is exactly DATABASE_VERSION returns false.
     * Reading the file also creates it if it is absent.
     */
    private boolean isOldDatabaseVersion() {
        boolean isOld = true;
        File versionFile = getOrCreateVersionFile();
        try {
            Scanner scanner = new Scanner(versionFile);
            if (scanner.hasNextInt()) {
                int version = scanner.nextInt();
                if (version == DATABASE_VERSION) isOld = false;
            }
            scanner.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return isOld;
    }

    /**
     * Removes a directory found at the version path and creates an empty file if none exists, so
     * the Scanner and the writer meet a regular file.
     */
    private File getOrCreateVersionFile() {
        File versionFile = getVersionFile();

        if (versionFile.isDirectory()) versionFile.delete();

        if (!versionFile.exists()) {
            try {
                versionFile.getParentFile().mkdirs();
                versionFile.createNewFile();
            } catch (IOException e) {
                LOG.warn("Could not create version file {} because {}", versionFile, e);
            }
        }
        return versionFile;
    }

    private File getVersionFile() {
        File targetPath = getTargetPath();
        // Swaps the trailing letter-only extension for .version. For example, a path ending in
        // meta.db becomes one ending in meta.version.
        return new File(targetPath.toString().replaceAll("\\.[a-zA-Z]+$", ".version"));
    }

    private File getTargetPath() {
        // Android resolves this under the app's private databases directory.
        return context.getDatabasePath(getDatabaseFileName());
    }

    private String getDatabaseFileName() {
        // The name always ends in .db, which getVersionFile relies on to derive a distinct version
        // file name.
        return dbSettings.getMedicineMetadataDatabaseBasename() + ".db";
    }
}
