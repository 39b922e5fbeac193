/*
 * Retrofit service that downloads an ad resource from an absolute URL as a streamed raw body.
 */
package com.fenrerex.tvhome.ad;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface AdPreloadApi {

    @Streaming
    @GET
    Call<ResponseBody> fetchAdResource(@Url String url);


}
