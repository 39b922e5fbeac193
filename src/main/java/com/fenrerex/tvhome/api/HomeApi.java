/*
 * Retrofit interface that fetches one HomeBlock of DisplayItems from a URL the caller gives with
 * each call.
 */
package com.fenrerex.tvhome.api;

import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.HomeBlock;

import net.jalvovia.client.BaseCall;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface HomeApi {
    @GET
    BaseCall<HomeBlock<DisplayItem>> getBlock(@Url String url);
}
