/*
 * Concrete ORMLite DAO that exposes a public constructor, so one DAO can be built for any entity
 * class and id type.
 */
package com.zenvilio.core;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class GenericDao<T, TID> extends BaseDaoImpl<T,TID> {

    public GenericDao(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
