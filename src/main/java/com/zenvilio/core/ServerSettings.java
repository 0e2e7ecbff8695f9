/*
 * Supplies the base server address and a metadata access token.
 */
package com.zenvilio.core;

public interface ServerSettings {
	public String getBaseServerAddress();

	public String getMetadataAccessToken();

}
