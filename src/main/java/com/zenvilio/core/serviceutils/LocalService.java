/*
 * Contract for a service that hands out a LocalBinder wrapping itself.
 */
package com.zenvilio.core.serviceutils;

import android.app.Service;

public interface LocalService<TService extends Service>
{
	LocalBinder<TService> onBind() ;
}
