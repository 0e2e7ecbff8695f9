/*
 * Bridges Android's bind callbacks to queued actions. onServiceConnected unwraps the LocalBinder,
 * stores the service and runs each queued connect action once, then starts a fresh queue.
 * onServiceDisconnected clears the service and does the same for disconnect actions. Each
 * registration method either runs its action at once or queues it, depending on whether a service
 * is currently held.
 */
package com.zenvilio.core.serviceutils;

import android.app.Service;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.common.collect.Lists;
import com.zenvilio.utils.Action;
import com.zenvilio.utils.Action2;

import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalServiceConnection<TService extends Service & LocalService<TService>> implements ServiceConnection
{
	private static final Logger LOG = LoggerFactory.getLogger("LocalServiceConnection") ;
	private volatile TService service ;
	private boolean connected ;
	private boolean disconnected ;
	private CopyOnWriteArrayList<Action2<TService, LocalServiceConnection<TService>>> connectedCallbacks = Lists.newCopyOnWriteArrayList() ;
	private CopyOnWriteArrayList<Action<LocalServiceConnection<TService>>> disconnectedCallbacks = Lists.newCopyOnWriteArrayList() ;
	private final Class<TService> serviceClass ;
	
	public LocalServiceConnection(Class<TService> serviceClass)
	{
		this.serviceClass = serviceClass ;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		connected = true ;
		@SuppressWarnings("unchecked")
		LocalBinder<TService> localBinder = (LocalBinder<TService>) service ;
		this.service  = localBinder.getService() ;
		LOG.debug("onServiceConnected " + name) ;
		for (Action2<TService, LocalServiceConnection<TService>> callback : connectedCallbacks)
		{
			callback.call(this.service, this) ;
		}
		// Each queued action runs for one connection only; a reconnect needs fresh registrations.
		connectedCallbacks = Lists.newCopyOnWriteArrayList() ;
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		disconnected = true ;
		service = null;
		for (Action<LocalServiceConnection<TService>> callback : disconnectedCallbacks)
			callback.call(this);
		disconnectedCallbacks = Lists.newCopyOnWriteArrayList() ;
		LOG.debug("onServiceDisconnected " + name) ;
	}

	public void onConnectedServiceDo(Action2<TService, LocalServiceConnection<TService>> serviceDo)
	{
		if (service != null)
			serviceDo.call(service, this) ;
		else
			connectedCallbacks.add(serviceDo) ;
	}

	public void onServiceDisconnectedDo(Action<LocalServiceConnection<TService>> callback)
	{
		// With no service held, the cleanup runs right away instead of waiting for a disconnect.
		if (service == null)
		{
			callback.call(this) ;
		}
		else
		{
			disconnectedCallbacks.add(callback) ;
		}
		
	}

	public void waitForServiceToBeBound() throws InterruptedException
	{
		int iter = 0 ;
		// Checks up to ten times with a 30 ms sleep after each miss, about 300 ms in total, then
		// throws IllegalStateException.
		while (iter < 10)
		{
			iter++ ;
			if (service != null)
				return ;
			Thread.sleep(30) ;
		}
		throw new IllegalStateException("Failed to wait for service") ;
	}

}
