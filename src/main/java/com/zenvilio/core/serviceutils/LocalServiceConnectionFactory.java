/*
 * Starts a bind to a local service and returns its connection straight away. The connection holds
 * no service until Android delivers onServiceConnected, so callers queue work with
 * onConnectedServiceDo or wait with waitForServiceToBeBound. BIND_AUTO_CREATE creates the service
 * if it is not already running.
 */
package com.zenvilio.core.serviceutils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.zenvilio.core.Application;

import javax.inject.Inject;

public class LocalServiceConnectionFactory
{
	private Context context ;

	@Inject
	public LocalServiceConnectionFactory(@Application Context context)
	{
		this.context = context ;
	}
	
	public <TService extends Service & LocalService<TService>> LocalServiceConnection<TService> bindService(final Class<TService> serviceClass)
	{
		LocalServiceConnection<TService> connection = new LocalServiceConnection<>(serviceClass) ;
		context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE) ;
		return connection ;
	}
}
