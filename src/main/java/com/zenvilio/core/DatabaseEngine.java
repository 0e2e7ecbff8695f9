/*
 * Entry point for database access. It runs actions inside a transaction, creates DAOs or DAO
 * suppliers for each entity class, clears the tables, and starts the engine when needed.
 */
package com.zenvilio.core;

import com.google.common.base.Supplier;
import com.j256.ormlite.dao.Dao;
import com.zenvilio.utils.SqlAction0;

import java.io.IOException;
import java.sql.SQLException;

public interface DatabaseEngine {

	void inTransactionDo(SqlAction0 action) throws SQLException, IOException;

	<TEntity, TKey> GenericDao<TEntity, TKey> createDao(Class<TEntity> entityClass);

	void clearTables() throws SQLException;

	<TEntity, TKey> Supplier<Dao<TEntity, TKey>> createDaoSupplier(Class<TEntity> entityClass);

	void startIfNeeded();
}
