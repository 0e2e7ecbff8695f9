/*
 * Retrofit interface for the remote account service covering account creation, password reminder,
 * password change and sign-in. Each method sends its argument as the JSON request body and accepts
 * JSON back. Because the methods return values and take no callback, each call blocks until the
 * response is parsed.
 */
package com.zenvilio.core;

import com.zenvilio.core.account.AccountRequest;
import com.zenvilio.core.account.AccountResponse;
import com.zenvilio.core.account.AccountSignInRequest;
import com.zenvilio.core.account.AccountSignInResponse;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;

public interface AccountRemoteApiClient {

	@Headers("Accept: application/json")
	@POST("/accounts")
	AccountResponse createAccount(@Body AccountRequest accountRequest);

	@Headers("Accept: application/json")
	@POST("/accounts/password")
	AccountResponse rememberPassword(@Body AccountRequest accountRequest);

	@Headers("Accept: application/json")
	@PUT("/accounts")
	AccountResponse changePassword(@Body AccountRequest accountRequest);

    @Headers("Accept: application/json")
	@POST("/accounts/sign_in")
	AccountSignInResponse signIn(@Body AccountSignInRequest signInRequest);
}
