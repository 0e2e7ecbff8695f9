package com.zenvilio.faq;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Headers;

/**
 * Retrofit interface of the FAQ download; the raw response body is the FAQ JSON file.
 */
public interface FaqRemoteApiClient {
   @Headers( "Accept: application/json" )
   @GET( "/faqs" )
   void getFaq( Callback<Response> callback );
}
