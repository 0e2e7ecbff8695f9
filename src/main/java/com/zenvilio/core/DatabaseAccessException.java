/*
 * Unchecked exception that carries a database failure as its cause.
 */
package com.zenvilio.core;

public class DatabaseAccessException extends RuntimeException {

	public DatabaseAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
