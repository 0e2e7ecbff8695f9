/*
 * Supplies the current account id, an event raised when it changes, and whether the account is
 * real.
 */
package com.zenvilio.core;

import com.zenvilio.events.Event;

public interface CurrentAccountIdProvider {
	int getAccountId();
	Event getAccountIdChanged();
	boolean isRealAccount();
}
