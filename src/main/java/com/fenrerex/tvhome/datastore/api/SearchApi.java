/*
 * Retrofit declaration for a form-encoded POST to /tvservice/getsirisearchmedias that sends every
 * map entry as a form field and exposes the response as an RxJava Observable of String.
 */
package com.fenrerex.tvhome.datastore.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SearchApi {
    @POST("/tvservice/getsirisearchmedias")
    @FormUrlEncoded
    Observable<String> searchMedias(@FieldMap Map<String, String> params);
}
