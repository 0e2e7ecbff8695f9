/*
 * Pushes one recorded local change to the server; both checked exceptions reach the caller.
 */
package com.zenvilio.core.sync;

import java.io.IOException;
import java.sql.SQLException;

public interface LocalChangesAdapter {
    void pushToServer(EntityChange entityChange) throws SQLException, IOException;
}
