/*
 * Callback that takes no arguments and may throw SQLException or IOException.
 */
package com.zenvilio.utils;

import java.io.IOException;
import java.sql.SQLException;

public interface SqlAction0 {
    void call() throws SQLException, IOException;
}
