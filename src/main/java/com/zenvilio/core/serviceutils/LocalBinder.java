/*
 * Binder holding the service object, so clients in the same process reach it directly through
 * getService.
 */
package com.zenvilio.core.serviceutils;

import android.os.Binder;

public class LocalBinder<TService> extends Binder 
{
    private TService service;

    public LocalBinder(TService service) 
    {
    	this.service = service ;
    }

    public TService getService() 
    {
        return service;
    }

}
