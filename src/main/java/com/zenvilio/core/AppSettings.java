/*
 * Combines the database and server settings into one application settings type.
 */
package com.zenvilio.core;

public interface AppSettings extends DbSettings, ServerSettings {
}
