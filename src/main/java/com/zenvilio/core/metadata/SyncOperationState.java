/*
 * Holds the progress of one sync round as a fraction from 0 to 1 plus a running flag, and fires a
 * progress event whenever the fraction changes or the round completes. startedSync must come
 * first, because updateCompletedItems divides by the total it stores.
 */
package com.zenvilio.core.metadata;

import com.zenvilio.events.Event;
import com.zenvilio.events.StandardEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncOperationState
{
	private static final Logger LOG = LoggerFactory.getLogger("SyncOperationState") ;
	
	private volatile boolean isRunning ;
	private volatile float progress ;
	private int totalProgressItems ;
	private StandardEvent progressEvent = new StandardEvent() ;
	
	public boolean isRunning()
	{
		return isRunning ;
	}

	public void completed()
	{
		// The flag is cleared before the event fires, so listeners reading isRunning see the round
		// as finished.
		isRunning = false ;
		progress = 1.0F ;
		LOG.debug("operation completed, will fire progress event") ;
		progressEvent.fire() ;
	}

	public void startedSync(int totalProgress)
	{
		isRunning = true ;
		progress = 0F ;
		this.totalProgressItems = totalProgress ;
	}

	
	public void updateCompletedItems(int progressItemsCompleted)
	{
		// Example: 3 of 8 items gives 0.375, which getProgressPercent turns into 38; counts above
		// the total clamp to 1.
		progress = Math.min(progressItemsCompleted * 1F / totalProgressItems, 1F) ;
		progressEvent.fire() ;
	}

	
	public Event getProgressEvent()
	{
		return progressEvent ;
	}

	public int getProgressPercent()
	{
		return Math.round(getProgress() * 100) ;
	}
	
	public float getProgress()
	{
		return progress ;
	}
}
