/*
 * Wraps the Retrofit-built sync client so that every call goes through tryReAuthOn401. On a 401 or
 * 403 for a real account, it signs in again once with the stored identity through the account
 * client and repeats the call. If the error is still an auth error, it broadcasts
 * AuthenticationRequiredEvent and then rethrows. Sign-ins from all instances are serialized on one
 * static lock, and a failed sign-in clears the stored identity, so later auth errors find no
 * identity and go straight to the event.
 */
package com.zenvilio.core.sync;

import com.google.common.base.Supplier;
import com.zenvilio.core.AccountRemoteApiClient;
import com.zenvilio.core.AuthenticationRequiredEvent;
import com.zenvilio.core.CurrentAccountIdentityProvider;
import com.zenvilio.core.Retrofit;
import com.zenvilio.core.account.UserIdentity;
import com.zenvilio.events.BroadcastEvents;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;

public class SyncRemoteApiClientHandlingAuthErrors implements SyncRemoteApiClient {
    private static final Logger LOG = LoggerFactory.getLogger(SyncRemoteApiClientHandlingAuthErrors.class.getSimpleName());
    /**
     * Static, so concurrent auth failures in any instance sign in one after another, and each
     * waiting thread still performs its own sign-in once it gets the lock.
     */
    private static final Object AUTH_LOCK = new Object();
    /**
     * The undecorated Retrofit client. Every method here forwards to it inside a Supplier.
     */
    private final SyncRemoteApiClient client;
    private final AccountRemoteApiClient accountRemoteApiClient;
    private final BroadcastEvents events;
    private final CurrentAccountIdentityProvider identityProvider;

    @SuppressWarnings("unused")
    @Inject
    public SyncRemoteApiClientHandlingAuthErrors(@Retrofit SyncRemoteApiClient client,
                                                 AccountRemoteApiClient accountRemoteApiClient, BroadcastEvents events,
                                                 CurrentAccountIdentityProvider identityProvider) {
        this.client = client;
        this.accountRemoteApiClient = accountRemoteApiClient;
        this.events = events;
        this.identityProvider = identityProvider;
    }

    @Override
    @SuppressWarnings("OverlyAnonymousInnerClass")
    public List<AccountSettingsDto> getAccountSettingsUpdatedSince(@Query("since") final DateTime since) {
        // The call is wrapped in a Supplier so tryReAuthOn401 can run it a second time. The
        // parameter is final so the anonymous class can capture it.
        return tryReAuthOn401(new Supplier<List<AccountSettingsDto>>() {
            @Override
            public List<AccountSettingsDto> get() {
                return client.getAccountSettingsUpdatedSince(since);
            }
        });
    }

    // Retries the call once after signing in again with the stored credentials; otherwise
    // rethrows the last error, announcing first that authentication is required if it is an auth
    // error.
    private <TResult> TResult tryReAuthOn401(Supplier<TResult> callable) {
        try {
            return callable.get();
        } catch (RetrofitError error) {
            // For a local account, or any status other than 401/403, re-auth is skipped and the
            // error rethrown.
            if (identityProvider.isRealAccount() && isAuthError(error)) {
                // This may block while another thread holds AUTH_LOCK and is signing in.
                boolean authOk = tryAuthenticateWithStoredCredentials();
                if (authOk) {
                    try {
                        // This is the second and last attempt, and a failure here is not retried
                        // again.
                        return callable.get();
                    } catch (RetrofitError retrofitError) {
                        // A failed retry's error is what gets rethrown below.
                        LOG.warn("Failed to retry call {}", retrofitError);
                        // Replacing error makes the auth check below and the rethrow use the
                        // retry's status. For example, a 401 followed by a retry that returns 500
                        // rethrows the 500 without the event.
                        error = retrofitError;
                    }
                }
            }
            LOG.warn("Failed call, rethrow error", error);
            // Only an auth error that was not recovered asks for authentication.
            if (isAuthError(error)) {
                // This is sent before the throw. For example, a 401, then a successful sign-in,
                // then a retry that returns 403 sends the event and rethrows the 403.
                events.sendBroadcastAsync(new AuthenticationRequiredEvent());
            }
            // The RetrofitError itself is rethrown, so callers see the same exception type as from
            // the bare client.
            throw error;
        }
    }

    private boolean isAuthError(RetrofitError error) {
        boolean authError = false;
        // A failure without an HTTP response, such as a network error, has no response, so it is
        // never an auth error. It therefore skips both re-authentication and the event.
        Response response = error.getResponse();
        if (response != null) {
            int status = response.getStatus();
            authError = status == 401 || status == 403;
        }
        return authError;
    }

    @SuppressWarnings("SynchronizedMethod")
    private boolean tryAuthenticateWithStoredCredentials() {
        // The lock is held across the network sign-in, so at most one sign-in runs at a time.
        synchronized (AUTH_LOCK) {
            UserIdentity userIdentity = identityProvider.getStoredIdentity();
            LOG.warn("Will try to handle auth error with stored identity for account {}",
                    userIdentity == null ? null : userIdentity.getAccountId());
            boolean authOk = false;
            if (userIdentity != null) {
                // An account id of zero or below counts as unusable, and the method returns false
                // without calling the server.
                if (userIdentity.getAccountId() > 0) {
                    try {
                        // The value signIn returns is ignored; sign-in counts as successful
                        // whenever no RetrofitError is thrown.
                        accountRemoteApiClient.signIn(userIdentity.createSignInRequest());
                        authOk = true;
                        LOG.info("Re-authenticated with stored credentials properly");
                    } catch (RetrofitError errorSigningIn) {
                        LOG.warn("Failed to auth with stored credentials {}", errorSigningIn);
                        // Clearing the identity means later auth errors find a null identity here
                        // and give up without a sign-in attempt.
                        identityProvider.clearAccountIdentity();
                    }
                }
            }
            return authOk;
        }
    }

    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public List<MedicineDto> getMedicinesUpdatedSince(@Query("since") final DateTime since) {
        // Same wrapping as above; the medicine list is returned as the client gave it.
        return tryReAuthOn401(new Supplier<List<MedicineDto>>() {
            @Override
            public List<MedicineDto> get() {
                return client.getMedicinesUpdatedSince(since);
            }
        });
    }

    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public List<MedicineImageDto> getMedicinesImagesUpdatedSince(@Query("since") final DateTime since) {
        return tryReAuthOn401(new Supplier<List<MedicineImageDto>>() {
            @Override
            public List<MedicineImageDto> get() {
                return client.getMedicinesImagesUpdatedSince(since);
            }
        });
    }

    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public Response getMedicineImageFull(@Path("medicineId") final UUID medicineId) {
        // A retry sends a new request, so the caller receives the streamed Response of whichever
        // attempt succeeded.
        return tryReAuthOn401(new Supplier<Response>() {
            @Override
            public Response get() {
                return client.getMedicineImageFull(medicineId);
            }
        });
    }

    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public Response create(@Path("entityPluralName") final String entityPluralName, final EntityToSynchroniseDto entityDto) {
        return tryReAuthOn401(new Supplier<Response>() {
            @Override
            public Response get() {
                // A POST that failed with 401 or 403 is sent again with the same DTO after
                // re-authentication.
                return client.create(entityPluralName, entityDto);
            }
        });
    }

    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public Response update(@Path("entityPluralName") final String entityPluralName,
                           @Path("entityId") final String entityId, final EntityToSynchroniseDto entityDto) {
        return tryReAuthOn401(new Supplier<Response>() {
            @Override
            public Response get() {
                return client.update(entityPluralName, entityId, entityDto);
            }
        });
    }

    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public Response updateChildEntity(@Path("entityPluralName") final String entityPluralName,
                                      @Path("entityId") final String entityId,
                                      @Path("subEntityName") final String subEntityName,
                                      @PartMap final HashMap<String, Object> entityDto) {
        return tryReAuthOn401(new Supplier<Response>() {
            @Override
            public Response get() {
                // The multipart map is captured by reference, so the retry sends the same map
                // object.
                return client.updateChildEntity(entityPluralName, entityId, subEntityName, entityDto);
            }
        });
    }

    @SuppressWarnings({"AnonymousInnerClassMayBeStatic", "OverlyAnonymousInnerClass"})
    @Override
    public Response updateChildEntity(@Path("entityPluralName") final String entityPluralName,
                                      @Path("subEntityName") final String subEntityName,
                                      final EntityToSynchroniseDto entityDto) {
        return tryReAuthOn401(new Supplier<Response>() {
            @Override
            public Response get() {
                // This overload has no entity id and is forwarded with its two path values
                // unchanged.
                return client.updateChildEntity(entityPluralName, subEntityName, entityDto);
            }
        });
    }

    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public Response removeEntity(@Path("entityPluralName") final String entityPluralName, @Path("entityId") final String entityId,
                                 @Query("createdAt") final Date createdAt, @Query("updatedAt") final Date updatedAt,
                                 @Query("deletedAt") final Date deletedAt) {
        return tryReAuthOn401(new Supplier<Response>() {
            @Override
            public Response get() {
                // The deletion and its timestamps are resent as given if a retry happens.
                return client.removeEntity(entityPluralName, entityId, createdAt, updatedAt, deletedAt);
            }
        });
    }

    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public Response removeEntity(@Path("entityPluralName") final String entityPluralName, @Path("subEntityName") final String subEntityName,
                                 @Path("entityId") final String entityId, @Query("createdAt") final Date createdAt,
                                 @Query("updatedAt") final Date updatedAt, @Query("deletedAt") final Date deletedAt) {
        return tryReAuthOn401(new Supplier<Response>() {
            @Override
            public Response get() {
                // The arguments are forwarded in the interface's own order of plural, sub and id.
                return client.removeEntity(entityPluralName, subEntityName, entityId, createdAt, updatedAt, deletedAt);
            }
        });
    }
}
