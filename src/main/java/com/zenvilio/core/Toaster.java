/*
 * Runs actions that may fail and turns any Exception into an error log entry plus a long Toast, so
 * callers need no try/catch of their own. The catchError overloads run a CatchAction and differ
 * only in where the toast text comes from. catchErrorAndReturn does the same for a Callable and
 * falls back to a default value.
 */
package com.zenvilio.core;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvilio.utils.CatchAction;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class Toaster {
	private static final Logger LOG = LoggerFactory.getLogger("Toaster");
	/**
	 * Qualified as the application context, which outlives any single Activity this singleton may
	 * serve.
	 */
	private final Context context;

	@Inject
	public Toaster(@Application Context context) {
		this.context = context;
	}

	public void catchError(CatchAction catchAction, int errorMessageId) {
		CharSequence message = context.getResources().getString(errorMessageId);
		catchError(catchAction, message);
	}

	public void catchError(CatchAction catchAction, CharSequence errorMessage) {
		try {
			catchAction.call();
		} catch (Exception e) {
			LOG.error("Failed to perform " + catchAction, e);
			// A null or empty custom message falls back to the exception's localized message; for
			// example, catchError(action) always shows the exception text.
			CharSequence message = TextUtils.isEmpty(errorMessage) ? e.getLocalizedMessage()
					: errorMessage;
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public void catchError(CatchAction catchAction) {
		catchError(catchAction, null);
	}

	public <T> T catchErrorAndReturn(Callable<T> callable, T defaultValue) {
		return catchErrorAndReturn(callable, defaultValue, null);
	}

	public <T> T catchErrorAndReturn(Callable<T> callable, T defaultValue,
			String errorMessage) {
		// Starts as the default, so when call throws, the default is returned unchanged.
		T result = defaultValue;
		try {
			result = callable.call();
		} catch (Exception e) {
			LOG.error("Failed to perform " + callable, e);
			CharSequence message = TextUtils.isEmpty(errorMessage) ? e.getLocalizedMessage()
					: errorMessage;
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
			toast.show();
		}

		return result;
	}

}
