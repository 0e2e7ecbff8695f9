/*
 * Base service whose Android onBind(Intent) returns a new LocalBinder around this instance; the
 * unchecked cast holds when each subclass names itself as TServiceClass.
 */
package com.zenvilio.core.serviceutils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LocalServiceBase<TServiceClass extends LocalServiceBase<TServiceClass>> extends Service implements LocalService<TServiceClass>
{

	@Override
	public IBinder onBind(Intent intent)
	{
		return onBind() ;
	}

	@SuppressWarnings("unchecked")
	@Override
	public LocalBinder<TServiceClass> onBind()
	{
		return new LocalBinder<TServiceClass>((TServiceClass)this) ;
	}

}
