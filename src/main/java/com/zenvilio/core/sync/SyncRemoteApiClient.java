/*
 * Retrofit interface for the remote sync API. It has pulls of account settings, medicines and
 * medicine image records changed since an instant, a streamed download of one medicine's full
 * image, and generic create, update and delete calls whose first path segment is a plural entity
 * name passed in by the caller. Retrofit builds the implementation from these annotations, and the
 * decorator classes implement this same interface so they can wrap that implementation.
 */
package com.zenvilio.core.sync;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.Streaming;

@SuppressWarnings("unused")
public interface SyncRemoteApiClient {
    /**
     * The since instant goes into the query string in its toString form, which for a Joda DateTime
     * is ISO 8601.
     */
    @Headers("Accept: application/json")
    @GET("/accounts/account_settings/updated")
    List<AccountSettingsDto> getAccountSettingsUpdatedSince(@Query("since") DateTime since);

    @Headers("Accept: application/json")
    @GET("/medicines/updated")
    List<MedicineDto> getMedicinesUpdatedSince(@Query("since") DateTime since);

    @Headers("Accept: application/json")
    @GET("/medicines/medicine_images/updated")
    List<MedicineImageDto> getMedicinesImagesUpdatedSince(@Query("since") DateTime since);

    @Headers("Accept: image/*")
    @Streaming
    @GET("/medicines/{medicineId}/medicine_image/full")
    Response getMedicineImageFull(@Path("medicineId") UUID medicineId);

    /**
     * The plural name becomes the whole path, so passing "medicines" posts the DTO to /medicines.
     */
    @SuppressWarnings("RefusedBequest")
    @Headers("Accept: application/json")
    @POST("/{entityPluralName}")
    Response create(@Path("entityPluralName") String entityPluralName, @Body EntityToSynchroniseDto entityDto);

    @Headers("Accept: application/json")
    @PUT("/{entityPluralName}/{entityId}")
    Response update(@Path("entityPluralName") String entityPluralName, @Path("entityId") String entityId,
                    @Body EntityToSynchroniseDto entityDto);

    /**
     * Multipart PUT: each entry of the map is sent as a separate part to /{plural}/{id}/{sub}.
     */
    @Headers("Accept: application/json")
    @Multipart
    @PUT("/{entityPluralName}/{entityId}/{subEntityName}")
    Response updateChildEntity(@Path("entityPluralName") String entityPluralName, @Path("entityId") String entityId,
                               @Path("subEntityName") String subEntityName, @PartMap HashMap<String, Object> dto);

    /**
     * Overload without an entity id, which targets /{plural}/{sub} and sends the DTO as the
     * request body.
     */
    @Headers("Accept: application/json")
    @PUT("/{entityPluralName}/{subEntityName}")
    Response updateChildEntity(@Path("entityPluralName") String entityPluralName, @Path("subEntityName") String subEntityName,
                               @Body EntityToSynchroniseDto dto);

    /**
     * Retrofit leaves out any null timestamp, so only the non-null dates appear in the DELETE
     * query string.
     */
    @SuppressWarnings("RefusedBequest")
    @Headers("Accept: application/json")
    @DELETE("/{entityPluralName}/{entityId}")
    Response removeEntity(@Path("entityPluralName") String entityPluralName, @Path("entityId") String entityId,
                          @Query("createdAt") Date createdAt, @Query("updatedAt") Date updatedAt, @Query("deletedAt") Date deletedAt);

    /**
     * The parameters come in the order plural, sub, id, but the URL order is plural, id, sub, so
     * callers must pass them in the signature's order.
     */
    @Headers("Accept: application/json")
    @DELETE("/{entityPluralName}/{entityId}/{subEntityName}")
    Response removeEntity(@Path("entityPluralName") String entityPluralName, @Path("subEntityName") String subEntityName,
                          @Path("entityId") String entityId, @Query("createdAt") Date createdAt,
                          @Query("updatedAt") Date updatedAt, @Query("deletedAt") Date deletedAt);
}
