/*
 * Wraps another sync client and forwards the four read calls to it unchanged. Each create, update,
 * updateChildEntity and removeEntity call runs through logAndIgnore409, which turns an HTTP 409
 * Conflict into a logged null result. Every other error is rethrown untouched, so callers of the
 * write methods must accept a null Response as meaning that the server reported a conflict.
 */
package com.zenvilio.core.sync;

import com.google.common.base.Supplier;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;

public class SyncRemoteApiClientHandlingConflicts implements SyncRemoteApiClient {
    private static final Logger LOG = LoggerFactory.getLogger(SyncRemoteApiClientHandlingConflicts.class.getSimpleName());
    /**
     * The client that every call is forwarded to. Its errors reach this class as RetrofitError.
     */
    private final SyncRemoteApiClient remoteApiClient;

    public SyncRemoteApiClientHandlingConflicts(SyncRemoteApiClient remoteApiClient) {
        this.remoteApiClient = remoteApiClient;
    }

    /**
     * Reads are not wrapped, so a 409 from one of these calls still reaches the caller as a
     * RetrofitError.
     */
    @Override
    public List<AccountSettingsDto> getAccountSettingsUpdatedSince(@Query("since") DateTime since) {
        return remoteApiClient.getAccountSettingsUpdatedSince(since);
    }

    @Override
    public List<MedicineDto> getMedicinesUpdatedSince(@Query("since") DateTime since) {
        return remoteApiClient.getMedicinesUpdatedSince(since);
    }

    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public List<MedicineImageDto> getMedicinesImagesUpdatedSince(@Query("since") final DateTime since) {
        return remoteApiClient.getMedicinesImagesUpdatedSince(since);
    }

    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public Response getMedicineImageFull(@Path("medicineId") UUID medicineId) {
        // The streamed Response is handed back as is, so reading it stays the caller's job.
        return remoteApiClient.getMedicineImageFull(medicineId);
    }


    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public Response create(@Path("entityPluralName") final String entityPluralName, final EntityToSynchroniseDto entityDto) {
        // Returns the server's Response, or null when the server answered 409.
        return logAndIgnore409(new Supplier<Response>() {
            @Override
            public Response get() {
                return remoteApiClient.create(entityPluralName, entityDto);
            }
        });
    }

    // A 409 Conflict answer is logged and turned into a null result; other errors are rethrown.
    private <TResult> TResult logAndIgnore409(Supplier<TResult> action) {
        TResult result;
        try {
            result = action.get();
        } catch (RetrofitError error) {
            // A failure with no HTTP response, such as a network error, has a null response and is
            // rethrown.
            Response response = error.getResponse();
            if (response != null && response.getStatus() == 409) {
                // The action is logged through its toString, which these anonymous Suppliers do
                // not override, together with the error body.
                LOG.warn("Call to {} produced conflict error 409: {}, ignoring it", action, response.getBody());
                // For example, a create answered with 409 returns null, while one answered with
                // 404 or 500 throws.
                result = null;
            } else throw error;
        }
        return result;
    }

    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public Response update(@Path("entityPluralName") final String entityPluralName,
                           @Path("entityId") final String entityId, final EntityToSynchroniseDto entityDto) {
        // An update that conflicts returns null rather than failing the sync step.
        return logAndIgnore409(new Supplier<Response>() {
            @Override
            public Response get() {
                return remoteApiClient.update(entityPluralName, entityId, entityDto);
            }
        });
    }

    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public Response updateChildEntity(@Path("entityPluralName") final String entityPluralName,
                                      @Path("entityId") final String entityId,
                                      @Path("subEntityName") final String subEntityName,
                                      @PartMap final HashMap<String, Object> entityDto) {
        // The multipart child update gets the same 409 handling as the plain update.
        return logAndIgnore409(new Supplier<Response>() {
            @Override
            public Response get() {
                return remoteApiClient.updateChildEntity(entityPluralName, entityId, subEntityName, entityDto);
            }
        });
    }

    @SuppressWarnings({"AnonymousInnerClassMayBeStatic", "OverlyAnonymousInnerClass"})
    @Override
    public Response updateChildEntity(@Path("entityPluralName") final String entityPluralName,
                                      @Path("subEntityName") final String subEntityName, final EntityToSynchroniseDto entityDto) {
        // The child update without an id gets the same 409 handling.
        return logAndIgnore409(new Supplier<Response>() {
            @Override
            public Response get() {
                return remoteApiClient.updateChildEntity(entityPluralName, subEntityName, entityDto);
            }
        });
    }

    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public Response removeEntity(@Path("entityPluralName") final String entityPluralName, @Path("entityId") final String entityId,
                                 @Query("createdAt") final Date createdAt, @Query("updatedAt") final Date updatedAt,
                                 @Query("deletedAt") final Date deletedAt) {
        // A delete answered with 409 also yields null, so the caller cannot tell it apart from
        // other conflicts.
        return logAndIgnore409(new Supplier<Response>() {
            @Override
            public Response get() {
                return remoteApiClient.removeEntity(entityPluralName, entityId, createdAt, updatedAt, deletedAt);
            }
        });
    }

    @SuppressWarnings("OverlyAnonymousInnerClass")
    @Override
    public Response removeEntity(@Path("entityPluralName") final String entityPluralName, @Path("subEntityName") final String subEntityName,
                                 @Path("entityId") final String entityId, @Query("createdAt") final Date createdAt,
                                 @Query("updatedAt") final Date updatedAt, @Query("deletedAt") final Date deletedAt) {
        // The three path values are forwarded in signature order.
        return logAndIgnore409(new Supplier<Response>() {
            @Override
            public Response get() {
                return remoteApiClient.removeEntity(entityPluralName, subEntityName, entityId, createdAt, updatedAt, deletedAt);
            }
        });
    }
}
