/*
 * Binds to the metadata sync service as soon as it is constructed, so each instance holds its own
 * connection. The rest of the API works on that connection: run a job once the service is
 * connected, block until binding completes, or release the binding through the injected Context.
 */
package com.zenvilio.core.metadata;

import android.content.Context;

import com.zenvilio.core.Application;
import com.zenvilio.core.serviceutils.LocalServiceConnection;
import com.zenvilio.core.serviceutils.LocalServiceConnectionFactory;
import com.zenvilio.utils.Action2;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetadataSyncClient{
    private static final Logger LOG = LoggerFactory.getLogger("MetadataSyncClient");
    private final LocalServiceConnection<MedicineMetadataSyncService> serviceConnection;
    private Context context;

    @Inject
    public MetadataSyncClient(LocalServiceConnectionFactory connectionFactory, @Application Context context){
        this.context = context;
        // Binding starts here, so the service may not be connected yet when the constructor
        // returns.
        serviceConnection = connectionFactory.bindService(MedicineMetadataSyncService.class);
    }

    public void unbindFromService() {
        LOG.debug("Will unbind from metadata sync service");
        // Passes the same connection object the constructor got, so the binding released is the
        // one this instance made.
        context.unbindService(serviceConnection);
    }

    public void onConnectDo(Action2<MedicineMetadataSyncService, LocalServiceConnection<MedicineMetadataSyncService>> job){
        serviceConnection.onConnectedServiceDo(job);
    }

    /**
     * Blocks the calling thread until the binding completes; an interrupt ends the wait with
     * InterruptedException.
     */
    public void waitForServiceToBeBound() throws InterruptedException {
        serviceConnection.waitForServiceToBeBound();
    }
}
