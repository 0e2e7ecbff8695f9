/*
 * Contract for applying one server record to the local database: it identifies the local row by
 * class, id and id column, reports the record's updated and deleted dates, and creates, updates or
 * deletes that row.
 */
package com.zenvilio.core.sync;

import java.io.IOException;
import java.sql.SQLException;

import org.joda.time.DateTime;

interface RemoteChangesSyncAdapter
{
  boolean isForCurrentAccount(int currentAccountId);

  Class<? extends EntityToSynchronise> getEntityClass();

  Object getEntityId();

  String getEntityIdColumnName();

  DateTime getDeletedAt();

  EntityToSynchronise createEntity() throws SQLException, IOException;

  void updateValuesOfLocalEntity(EntityToSynchronise existing) throws SQLException, IOException;

  DateTime getUpdatedAt();

  void deleteEntity(EntityToSynchronise existing) throws SQLException, IOException;
}
