/*
 * Reads, checks and clears the stored identity of the current account.
 */
package com.zenvilio.core;

import com.zenvilio.core.account.UserIdentity;

public interface CurrentAccountIdentityProvider {

	UserIdentity getStoredIdentity();

	boolean isRealAccount();

	void clearAccountIdentity();
}
