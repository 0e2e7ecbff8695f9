/*
 * Provides the base names for the medicine metadata database and the main database.
 */
package com.zenvilio.core;

public interface DbSettings {
	String getMedicineMetadataDatabaseBasename();

	String getZenviLioDatabaseBasename();
}
