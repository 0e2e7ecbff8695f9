/*
 * Keeps a binding to SyncService while a screen is in the foreground. onResume binds the service
 * and, once it is connected, asks it for an immediate update. onPause hands the current connection
 * to a main-looper Handler, which unbinds it 400 ms later. onPause only releases the connection
 * stored by the latest onResume.
 */
package com.zenvilio.core.sync;

import android.content.Context;
import android.os.Handler;

import com.zenvilio.core.Application;
import com.zenvilio.core.serviceutils.LocalServiceConnection;
import com.zenvilio.core.serviceutils.LocalServiceConnectionFactory;
import com.zenvilio.utils.Action2;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncClient
{
  private static final Logger LOG = LoggerFactory.getLogger("MedicineSyncClient");
  /**
   * Null before the first onResume and after each onPause; onPause uses null to skip scheduling a
   * second unbind.
   */
  private LocalServiceConnection<SyncService> serviceConnection;

  private final LocalServiceConnectionFactory connectionFactory;
  private final Context context;

  private final Handler mainLooperHandler;


  @Inject
  public SyncClient(LocalServiceConnectionFactory connectionFactory, @Application Context context)
  {
    this.connectionFactory = connectionFactory;
    this.context = context;
    // The Handler is tied to the main looper, so the delayed unbind runs on the main thread
    // whichever thread calls onPause.
    this.mainLooperHandler = new Handler(this.context.getMainLooper());
  }

  public void onResume()
  {
    LOG.info("Bind to medicine sync service");
    serviceConnection = connectionFactory.bindService(SyncService.class);
    serviceConnection.onConnectedServiceDo(new Action2<SyncService, LocalServiceConnection<SyncService>>()
    {
      @Override
      public void call(SyncService syncService, LocalServiceConnection<SyncService> syncServiceLocalServiceConnection)
      {
        // Runs when the connection reports the service as connected, not during onResume itself.
        syncService.executeUpdateNow();
      }
    });
  }

  public void onPause()
  {
    if (serviceConnection != null)
    {
      LOG.info("Will unbind from medicine sync service after delay");
      final LocalServiceConnection<SyncService> oldConnection = serviceConnection;
      // The field is cleared before the delayed post, so a following onResume can store a new
      // connection without affecting the pending unbind.
      serviceConnection = null;
      unbindAfterDelaySoThatOtherActivityHasTimeToResume(oldConnection);
    }
  }

  private void unbindAfterDelaySoThatOtherActivityHasTimeToResume(final LocalServiceConnection<SyncService> oldConnection)
  {
    // The delay keeps the old binding alive for 400 ms, leaving time for the next screen's
    // onResume to bind before this one is released.
    mainLooperHandler.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        LOG.info("Unbind from medicine sync service");
        // LocalServiceConnection is accepted by unbindService, so it is itself an Android
        // ServiceConnection.
        context.unbindService(oldConnection);
      }
    }, 400 /*ms*/);
  }
}
