/*
 * Stores and queries pending local changes, held as EntityChange rows, and finds local entities
 * for incoming remote records. Local edits enter through recordLocalEntityChange, which replaces
 * any earlier row with the same account, class and unique value. The push side reads rows with
 * findAllForAccount and removes them with deleteChange. Remote sync uses lastLocalChange,
 * removeLocalChanges and findExisting, keyed by the adapter's entity id and simple class name. The
 * EntityChange DAO comes from a supplier obtained in the constructor and is read on each call.
 */
package com.zenvilio.core.sync;

import com.google.common.base.Supplier;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;
import com.zenvilio.core.DatabaseEngine;
import com.zenvilio.core.ForZenviLio;
import com.zenvilio.core.GenericDao;
import com.zenvilio.utils.SqlAction0;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class EntityChangesRepository {
    private final static Logger LOG = LoggerFactory.getLogger("EntityChangesRepository");
    private final DatabaseEngine databaseEngine;
    private final Supplier<Dao<EntityChange, Object>> dao;

    @Inject
    EntityChangesRepository(@ForZenviLio DatabaseEngine databaseEngine) {
        this.databaseEngine = databaseEngine;
        dao = databaseEngine.createDaoSupplier(EntityChange.class);
    }

    public void recordLocalEntityChange(final EntityChange entityChange) throws SQLException, IOException {
        // The delete and the insert run inside one inTransactionDo call, so they belong to the
        // same unit of work.
        databaseEngine.inTransactionDo(new SqlAction0() {
            @Override
            public void call() throws SQLException {
                LOG.info("Will record changes {}", entityChange);
                DeleteBuilder<EntityChange, Object> deleteBuilder = dao.get().deleteBuilder();
                // The filter leaves out changeType and createdAt, so any earlier change of the
                // same entity is replaced. For example, an INSERT followed by an UPDATE of the
                // same medicine leaves only the UPDATE row, and a later DELETE replaces that.
                deleteBuilder.where()
                        .eq(EntityChange.ENTITY_CLASS_COLUMN_NAME, entityChange.getEntityClassName())
                        .and().eq(EntityChange.UNIQUE_ATTRIBUTE_VALUE_COLUMN, entityChange.getEntityUniqueAttributeValue())
                        .and().eq(EntityChange.ACCOUNT_ID_COLUMN_NAME, entityChange.getAccountId());
                LOG.debug("Will remove entity changes matching: {}, entityId={}, changeType={}, accountId={}",
                        entityChange.getEntityClassName(),
                        entityChange.getEntityUniqueAttributeValue(),
                        entityChange.getChangeType(),
                        entityChange.getAccountId()
                );
                deleteBuilder.delete();
                dao.get().create(entityChange);
                LOG.debug("Done recording changes {}", entityChange);
            }
        });

    }

    public EntityToSynchronise findExisting(RemoteChangesSyncAdapter change) throws SQLException {
        GenericDao<? extends EntityToSynchronise, ?> entityDao = createDao(change);
        // Looks in the entity's own table, chosen by getEntityClass, using the column the adapter
        // names, for account settings accountId; queryForFirst gives null when no row matches.
        return entityDao.queryBuilder().where().eq(change.getEntityIdColumnName(), change.getEntityId()).queryForFirst();
    }

    private GenericDao<? extends EntityToSynchronise, ?> createDao(RemoteChangesSyncAdapter change) {
        return databaseEngine.createDao(change.getEntityClass());
    }

    public int removeLocalChanges(RemoteChangesSyncAdapter remoteChange) throws SQLException {
        DeleteBuilder<EntityChange, Object> deleteBuilder = databaseEngine.createDao(EntityChange.class).deleteBuilder();
        // This filter has no account id, so matching rows of every account are deleted; the return
        // value is the number of rows removed.
        entityChangesMatching(deleteBuilder, remoteChange);
        return deleteBuilder.delete();
    }

    private <TBuilder extends StatementBuilder<EntityChange, Object>>
    Where<EntityChange, Object> entityChangesMatching(TBuilder builder, RemoteChangesSyncAdapter remoteChange) throws SQLException {
        // Classes are compared by simple name, which is how LocalEntityChangesObserver fills
        // entityClassName, e.g. "AccountSettings" without the package.
        return builder.where()
                .eq(EntityChange.UNIQUE_ATTRIBUTE_VALUE_COLUMN, remoteChange.getEntityId())
                .and().eq(EntityChange.ENTITY_CLASS_COLUMN_NAME, remoteChange.getEntityClass().getSimpleName());
    }

    public EntityChange lastLocalChange(RemoteChangesSyncAdapter remoteChange) throws SQLException {
        Dao<EntityChange, Object> entityChangeDao = dao.get();
        // Newest first with a limit of one, so the result is the latest matching change, or null
        // when none exists.
        QueryBuilder<EntityChange, Object> queryBuilder = entityChangeDao.queryBuilder()
                .orderBy(EntityChange.CREATED_AT_COLUMN_NAME, false)
                .limit(1L);
        Where<EntityChange, Object> where = entityChangesMatching(queryBuilder, remoteChange);
        return where.queryForFirst();
    }

    public void inTransactionDo(SqlAction0 sqlAction0) throws SQLException, IOException {
        databaseEngine.inTransactionDo(sqlAction0);
    }

    public List<EntityChange> findAllForAccount(int accountId) throws SQLException {
        // No ordering is requested, so callers cannot rely on the order of the returned changes.
        return dao.get().queryBuilder().where().eq(EntityChange.ACCOUNT_ID_COLUMN_NAME, accountId).query();
    }

    public int deleteChange(EntityChange entityChange) throws SQLException {
        DeleteBuilder<EntityChange, Object> deleteBuilder = dao.get().deleteBuilder();
        // Matches on the same three columns as recordLocalEntityChange, not on createdAt or type,
        // so it removes whatever row currently holds that key, including one recorded after this
        // change was read.
        deleteBuilder.where().eq(EntityChange.ACCOUNT_ID_COLUMN_NAME, entityChange.getAccountId())
                .and().eq(EntityChange.ENTITY_CLASS_COLUMN_NAME, entityChange.getEntityClassName())
                .and().eq(EntityChange.UNIQUE_ATTRIBUTE_VALUE_COLUMN, entityChange.getEntityUniqueAttributeValue());
        return deleteBuilder.delete();
    }

    public long count() throws SQLException {
        // Counts rows of all accounts, not just the current one.
        return dao.get().countOf();
    }
}
