/*
 * Provides the Retrofit client for the FAQ download, pointed at the server's base address.
 */
package com.zenvilio.faq;

import com.zenvilio.core.ServerSettings;

import javax.inject.Singleton;

import dagger.Provides;
import retrofit.RestAdapter;

/**
 * complete = false: ServerSettings comes from SettingsModule.
 */
@dagger.Module( complete = false, library = true )
public class FaqRemoteClientModule {
   /**
    * Because the client is a singleton, the base address is read once, on the first request; later
    * ServerSettings changes do not reach it.
    */
   @Provides @Singleton FaqRemoteApiClient provideFaqRemoteApiClient( ServerSettings serverSettings ) {
      RestAdapter restAdapter = new RestAdapter.Builder()
            .setEndpoint( serverSettings.getBaseServerAddress() )
            .build();
      return restAdapter.create( FaqRemoteApiClient.class );
   }
}
