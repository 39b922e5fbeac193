/*
 * Retrofit interface with one GET search call that sends the query text, search type and page
 * number as string query parameters.
 */
package com.fenrerex.tvhome.atv.app.search;

import com.fenrerex.tvhome.atv.app.globalsearch.GlobalSearchData;

import net.jalvovia.client.BaseCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GlobalSearchApi {
    @GET("/atv/lean/v/search")
    BaseCall<GlobalSearchData> search(@Query("q") String q, @Query("searchtype") String searchType, @Query("pageno") String pageno);
}
