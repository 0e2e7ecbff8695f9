/*
 * Empty type with no fields or methods, so instances carry no data.
 */
package com.zenvilio.core.account;

public class AccountResponse {
}
