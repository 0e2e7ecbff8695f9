/*
 * Declares the Retrofit endpoint that fetches one JSON page of medicine metadata changed since a
 * given time, with the page index and page size sent as query parameters.
 */
package com.zenvilio.core.metadata;

import org.joda.time.DateTime;

import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

/**
 * API client to read medicine metadata from remote server
 */
public interface MetadataRemoteApiClient {

    @GET("/medicine_metadata/updated")
    @Headers({"Accept: application/json"})
    public MedicineMetadataUpdatedPage getUpdatedMedicineMetadataPage(@Query("since") DateTime since, @Query("page") int page, @Query("pageSize") int pageSize);
}
