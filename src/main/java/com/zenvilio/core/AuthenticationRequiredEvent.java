/*
 * Broadcast event whose payload is a fixed message signalling that authentication is required.
 */
package com.zenvilio.core;

import com.zenvilio.events.BroadcastEventBase;

public class AuthenticationRequiredEvent extends BroadcastEventBase<String> {

	public AuthenticationRequiredEvent() {
		super("Authentication required");
	}
}
