/*
 * Stores and queries medicine metadata records through a DAO that is created on first use, and
 * keeps one sorted list of distinct dosage forms for the whole process. The DAO supplier starts
 * the database engine the first time any query runs, so the constructor itself does no database
 * work. The first repository constructed starts a background load of the dosage forms into a
 * static memoized supplier that every instance shares. saveOrUpdateAll merges incoming records in
 * one DAO batch, matching them to existing rows by PZN.
 */
package com.zenvilio.core.metadata;

import android.text.TextUtils;

import com.google.common.base.Function;
import com.google.common.base.Stopwatch;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.zenvilio.core.DatabaseEngine;
import com.zenvilio.core.GenericDao;
import com.zenvilio.core.MedicineMetadata;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MedicineMetadataRepository {
    private static final Logger LOG = LoggerFactory.getLogger(MedicineMetadataRepository.class);
    private static final Object DOSAGE_FORM_SUPPLIER_LOCK = new Object();
    /**
     * Ties under case-insensitive order are broken case-sensitively, so "Creme" and "creme" never
     * compare equal; "Creme" comes first because uppercase letters sort before lowercase.
     */
    private static final Comparator<String> STRING_ALPHABETICAL_COMPARATOR = new Comparator<String>() {
        @Override
        public int compare(String first, final String second) {
            return ComparisonChain.start() //case insensitive first
                    .compare(first, second, String.CASE_INSENSITIVE_ORDER)
                    //then case sensitive
                    .compare(first, second).result();
        }
    };

    /**
     * Static, so the dosage form list is loaded once per process and shared by all repositories;
     * only createNewDosageFormLoader replaces it.
     */
    private static Supplier<List<String>> dosageForms;

    /**
     * Memoized, so each repository starts the engine and creates its DAO at most once, on the
     * first query rather than at construction.
     */
    private Supplier<GenericDao<MedicineMetadata, String>> dao;

    @Inject
    public MedicineMetadataRepository(@ForMedicineMetadata final DatabaseEngine databaseEngine) {
        dao = Suppliers.memoize(new Supplier<GenericDao<MedicineMetadata, String>>() {
            @Override
            public GenericDao<MedicineMetadata, String> get() {
                databaseEngine.startIfNeeded();
                return databaseEngine.createDao(MedicineMetadata.class);
            }
        });
        // Holding the lock makes the null check and the loader start one step, so repositories
        // constructed at the same moment start only one load.
        synchronized (DOSAGE_FORM_SUPPLIER_LOCK) {
            if (dosageForms == null) {
                createNewDosageFormLoader();
            }
        }
    }

    /**
     * Puts a fresh memoized supplier in the shared field, which drops any cached list, then warms
     * it on a single-use background thread. Because Guava's memoize synchronizes its first load, a
     * getDosageForms call made while the load runs waits for that result instead of querying a
     * second time.
     */
    public void createNewDosageFormLoader() {
        Supplier<List<String>> dosageFormsSupplier = getDosageFormsSupplier();
        dosageForms = Suppliers.memoize(dosageFormsSupplier);
        ExecutorService loader = Executors.newSingleThreadExecutor();
        loader.submit(new Runnable() {
            @Override
            public void run() {
                Stopwatch stopwatch = Stopwatch.createStarted();
                // This get runs the query and caches the result in the memoized supplier that the
                // field holds at that moment.
                List<String> forms = dosageForms.get();
                LOG.info("Loaded forms {} in {}s thread {}", forms.size(), stopwatch.elapsed(TimeUnit.SECONDS), Thread.currentThread());
            }
        });
        // The thread ends once the load is done.
        loader.shutdown();
    }

    /**
     * Builds the uncached loader: a raw SELECT DISTINCT on dosageForm, each row mapped to its
     * first column, the results put in a set and then sorted. A SQLException produces an empty
     * list, and the memoizing wrapper caches that empty list until a new loader is created.
     */
    private Supplier<List<String>> getDosageFormsSupplier() {
        return new Supplier<List<String>>() {

            @Override
            public List<String> get() {
                LOG.debug("Will load dosage forms from database");
                ArrayList<String> list;
                try {
                    String dosageFormsQuery = getDao().queryBuilder().selectColumns("dosageForm").distinct().prepareStatementString();
                    GenericRawResults<String[]> genericRawResults = getDao().queryRaw(dosageFormsQuery);
                    List<String[]> results = genericRawResults.getResults();
                    // A row that is null, empty or has a null first column becomes "", so a NULL
                    // dosage form shows up in the list as an empty string; the set collapses any
                    // duplicates this mapping creates.
                    HashSet<String> uniqueDosageForms = Sets.newHashSet(Lists.transform(results, new Function<String[], String>() {
                        @Override
                        public String apply(String[] input) {
                            String dosageForm = "";
                            if (input != null && input.length > 0 && input[0] != null) {
                                dosageForm = input[0];
                            }
                            return dosageForm;
                        }
                    }));
                    list = Lists.newArrayList(uniqueDosageForms);
                    Collections.sort(list, STRING_ALPHABETICAL_COMPARATOR);
                } catch (SQLException e) {
                    LOG.warn("Failed to load dosage forms from database returning empty list");
                    list = Lists.newArrayList();
                }
                return list;
            }
        };
    }

    private GenericDao<MedicineMetadata, String> getDao() {
        return dao.get();
    }

    public void save(MedicineMetadata metadata) throws SQLException {
        getDao().create(metadata);
    }

    public List<MedicineMetadata> findAll() throws SQLException {
        return getDao().queryForAll();
    }

    /**
     * Finds a record whose pzn contains the trimmed input anywhere. For example, " 123 " matches
     * pzn "0012345". Null, empty or all-whitespace input returns null without querying. No
     * ordering is set, so when several records match, the database decides which one is returned.
     */
    public MedicineMetadata findByPartialPzn(CharSequence pznPart) throws SQLException {
        LOG.debug("findByPartialPzn - start");

        MedicineMetadata metadata = null;
        if (!TextUtils.isEmpty(pznPart)) {
            String trimmedPzn = pznPart.toString().trim();
            if (!TextUtils.isEmpty(trimmedPzn)) {
                String pznLike = "%" + trimmedPzn + "%";
                metadata = getDao().queryBuilder().where().like("pzn", pznLike).queryForFirst();
                LOG.debug("findByPartialPzn - end {}", metadata);
            }

        }
        return metadata;
    }

    public MedicineMetadata findFirst() throws SQLException {
        // No ordering is set here either, so which record counts as first depends on the database.
        return getDao().queryForFirst(getDao().queryBuilder().prepare());
    }

    /**
     * All work runs inside one DAO batch call. Records flagged deleted are deleted. Any other
     * record updates the stored row with the same PZN, which also clears that row's deleted flag,
     * or is inserted if no such row exists. If the calling thread is interrupted, the loop stops
     * before the next record.
     */
    public void saveOrUpdateAll(final List<MedicineMetadata> medicineMetadata) throws SQLException {
        final GenericDao<MedicineMetadata, String> dao = getDao();
        dao.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (MedicineMetadata meta : medicineMetadata) {
                    if (Thread.currentThread().isInterrupted()){
                        LOG.debug("Current thread is interrupted - breaking current saving loop");
                        break;
                    }
                    if (meta.isDeleted()) {
                        dao.delete(meta);
                        continue;
                    }
                    // The lookup goes through findByPzn, which queries by id, so pzn is the DAO's
                    // id column.
                    MedicineMetadata existing = findByPzn(meta.getPzn());
                    if (existing != null) {
                        existing.setNotDeleted();
                        existing.updateFrom(meta);
                        dao.update(existing);
                    } else {
                        dao.create(meta);
                    }
                }
                return null;
            }
        });
    }

    public MedicineMetadata findByPzn(String pzn) throws SQLException {
        return getDao().queryForId(pzn);
    }

    /**
     * Returns the newest updatedAt by sorting descending and taking the first row. On an empty
     * table it returns a fixed date built from constants instead of null; GregorianCalendar months
     * count from zero.
     */
    public Date getLastUpdatedAt() throws SQLException {
        LOG.debug("getLastUpdatedAt - start");
        Date result;
        QueryBuilder<MedicineMetadata, String> queryBuilder = getDao().queryBuilder();
        queryBuilder.orderBy("updatedAt", false);
        MedicineMetadata lastUpdated = getDao().queryForFirst(queryBuilder.prepare());
        if (lastUpdated == null) {
            result = new GregorianCalendar(1900, 1, 1).getTime();
        } else {
            result = lastUpdated.getUpdatedAt();
        }
        LOG.debug("getLastUpdatedAt - end");
        return result;
    }

    /**
     * The first call may block until the background load finishes.
     */
    public List<String> getDosageForms() {
        return dosageForms.get();
    }
}
