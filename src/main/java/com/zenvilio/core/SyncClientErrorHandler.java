/*
 * Acts as a Retrofit error hook that broadcasts an AuthenticationRequiredEvent when a request
 * fails with HTTP 401 or 403, then hands the original error back unchanged.
 */
package com.zenvilio.core;

import com.zenvilio.events.BroadcastEvents;

import javax.inject.Inject;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SyncClientErrorHandler implements ErrorHandler {
	private final BroadcastEvents events;

	@Inject
	public SyncClientErrorHandler(BroadcastEvents events) {
		this.events = events;
	}

	@Override
	public Throwable handleError(RetrofitError cause) {
		// Network failures carry no response, so the null check skips the broadcast for them.
		Response response = cause.getResponse();
		if (response != null && (response.getStatus() == 401 || response.getStatus() == 403))
			events.sendBroadcastAsync(new AuthenticationRequiredEvent());
		return cause;
	}
}
