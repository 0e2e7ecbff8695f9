/*
 * Drives the metadata sync progress bar inside an activity. Once the sync service connects, call
 * subscribes on the main thread to the service's round-started event. Each round resets the bar,
 * fires startedSyncRoundEvent and follows that round's SyncOperationState, animating the bar to
 * each new percent. When the round stops running, or the user confirms the cancel dialog, the
 * progress subscription is dropped and completedSyncRound fires. A view must be attached through
 * setView or inflateView before a round starts, because the bar comes from it.
 */
package com.zenvilio.core.metadata;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.zenvilio.core.R;
import com.zenvilio.core.serviceutils.LocalServiceConnection;
import com.zenvilio.events.Event;
import com.zenvilio.events.StandardEvent;
import com.zenvilio.sharedres.BigHeaderWithCancelButton;
import com.zenvilio.sharedres.CancelSyncDialog;
import com.zenvilio.utils.Action;
import com.zenvilio.utils.Action0;
import com.zenvilio.utils.Action2;
import com.zenvilio.utils.Disposable;

import javax.inject.Inject;

public class SyncProgressBarPresenter implements Action2<MedicineMetadataSyncService, LocalServiceConnection<MedicineMetadataSyncService>>
{
	private StandardEvent completedSyncRound = new StandardEvent() ;
	private StandardEvent startedSyncRoundEvent = new StandardEvent() ;
	private Activity activity ;
	private CancelSyncDialog cancelDialog ;
	/**
	 * Cancels the round being followed. It is set in subscribeToProgress and null outside a round,
	 * so a cancel tap with no round only closes the dialog.
	 */
	private Action0 doCancelSyncRound ;
	private View view;

	@Inject
	public SyncProgressBarPresenter(Activity activity)
	{
		this.activity = activity ;

		askToCancelSyncRoundListener = new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				askToCancelSyncRound() ;
			}
		} ;
		cancelSyncRoundListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				cancelSyncRound() ;
			}
		} ;
	}
	
	private void askToCancelSyncRound()
	{
		// The dialog is made once and reused, and its stop button is wired to cancelSyncRound only
		// when it is created.
		if (cancelDialog == null) {
			cancelDialog = new CancelSyncDialog(activity) ;
			cancelDialog.stopSyncButton.setOnClickListener(cancelSyncRoundListener);
		}
		cancelDialog.show() ;
	}

	private void cancelSyncRound()
	{
		if (doCancelSyncRound != null)
			doCancelSyncRound.call();
		if (cancelDialog != null)
			cancelDialog.dismiss();
	}
	
	private Disposable subscribedToSyncRoundStart ;
	private Disposable subscribedToProgress ;
	private ProgressBar progressBar;
	private final View.OnClickListener askToCancelSyncRoundListener;
	private View.OnClickListener cancelSyncRoundListener;
	private ObjectAnimator animation;
	private View metadataSyncProgress;
	
	public Event getCompletedSyncRoundEvent() 
	{
		return completedSyncRound ;
	}

	public View inflateView()
	{
		View view = activity.getLayoutInflater().inflate(R.layout.metadata_sync_progress, null, false) ;
		setView(view) ;
		return view;
	}
	
	/**
	 * Runs with the connected service; the disconnect cleanup below disposes both subscriptions
	 * and stops any running bar animation.
	 */
	public void call(final MedicineMetadataSyncService medicineMetadataSyncService,
			LocalServiceConnection<MedicineMetadataSyncService> connection)
	{
		subscribedToSyncRoundStart = medicineMetadataSyncService.getSyncRoundStartedEvent().subscribeOnMain(
				new Action0() {
					
					@Override
					public void call()
					{
						afterSyncRoundStarted(medicineMetadataSyncService);
					}
				}) ;
		
		connection.onServiceDisconnectedDo(new Action<LocalServiceConnection<MedicineMetadataSyncService>>() {
			
			@Override
			public void call(LocalServiceConnection<MedicineMetadataSyncService> medicineMetadataSyncServiceLocalServiceConnection)
			{
				if (subscribedToProgress != null)
					subscribedToProgress.dispose() ;
				if (hasObjectAnimator())
					cancelProgressChangeAnimation();
				subscribedToSyncRoundStart.dispose() ;
			}
		});
	}

	
	/**
	 * Called on the main thread for each round start; the bar is put back to 0 before the new
	 * state's events arrive.
	 */
	public void afterSyncRoundStarted(MedicineMetadataSyncService medicineMetadataSyncService)
	{
		progressBar.setProgress(0) ;
		startedSyncRoundEvent.fire();
		subscribeToProgress(medicineMetadataSyncService) ;
	}

	private void subscribeToProgress(final MedicineMetadataSyncService medicineMetadataSyncService)
	{
		final SyncOperationState state = medicineMetadataSyncService.getCurrentSyncOperationState() ;
		
		// Drops the previous round's subscription so a second round never leaves two listeners
		// updating the bar.
		if (subscribedToProgress != null)
			subscribedToProgress.dispose();
		Action0 onProgress = new Action0() {
			
			@Override
			public void call()
			{
				int progressPercent = state.getProgressPercent() ;
				updateProgress(progressPercent) ;
				// A stopped round ends the follow-up: close any cancel dialog, stop listening,
				// clear the cancel action and announce completion.
				if (!state.isRunning()) {
					if (cancelDialog != null)
						cancelDialog.dismiss() ;
					subscribedToProgress.dispose(); 
					doCancelSyncRound = null ;
					completedSyncRound.fire() ;
				}
			}
		};
		// Subscribed before the catch-up call below, so onProgress can dispose this subscription
		// when it runs at once.
		subscribedToProgress = state.getProgressEvent().subscribeOnMain(onProgress);
		doCancelSyncRound = new Action0() 
		{
			@Override
			public void call()
			{
				// Cleared first so a second tap cannot cancel the service twice; completion is
				// fired here because the progress listener is gone.
				doCancelSyncRound = null ;
				medicineMetadataSyncService.cancelCurrentRound();
				subscribedToProgress.dispose();
				completedSyncRound.fire();
			}
		};
		// A round may end before this runs on the main thread; its last progress event is then missed.
		if (!state.isRunning())
			onProgress.call();
	}

	private boolean hasObjectAnimator()
	{
		// ObjectAnimator exists from API level 11 on; older devices set the progress without
		// animation.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void cancelProgressChangeAnimation()
	{
		if (animation != null)
		{
			animation.cancel();
			animation = null;
		}
	}

	private void updateProgress(int progressPercent)
	{
		if (hasObjectAnimator()) 
		{
			animateProgressChange(progressPercent);
		} 
		else 
		{
			progressBar.setProgress(progressPercent) ;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animateProgressChange(int progressPercent)
	{
		// Only one animator may drive the bar, so a running one is stopped before the next starts.
		cancelProgressChangeAnimation() ;
		 
		// Given a single value, the animator starts from the bar's current progress and eases to
		// the target over 400 ms.
		animation = ObjectAnimator.ofInt(progressBar, "progress", progressPercent) ;
		animation.setDuration(400);
		animation.setInterpolator(new DecelerateInterpolator()) ;
		animation.start() ;
	}

	public View getView()
	{
		return view;
	}

	public void setView(View view)
	{
		this.view = view ;
		// The layout must contain syncProgressBar, headerWithCancelButton and
		// metadataSyncProgress; the header's cancel button opens the confirm dialog rather than
		// cancelling at once.
		progressBar = (ProgressBar)view.findViewById(R.id.syncProgressBar) ;
		BigHeaderWithCancelButton headerWithCancelButton = (BigHeaderWithCancelButton)view.findViewById(R.id.headerWithCancelButton) ;
		headerWithCancelButton.setCancelListener(askToCancelSyncRoundListener);
		metadataSyncProgress = view.findViewById(R.id.metadataSyncProgress) ;
	}

	public Event getStartedSyncRoundEvent()
	{
		return startedSyncRoundEvent ;
	}

	/**
	 * Switches visibility directly through showView, with no transition.
	 */
	public void showViewAnimated()
	{
		showView() ;
	}

	private void showView()
	{
		metadataSyncProgress.setVisibility(View.VISIBLE);
	}

	public void hideViewAnimated()
	{
		hideView() ;
	}

	public void hideView()
	{
		metadataSyncProgress.setVisibility(View.GONE);
	}

	public View inflateViewIfNeeded()
	{
		// Inflates once; later calls return the same view.
		if (view == null)
		{
			inflateView() ;
		}
		return view ;
	}

}
