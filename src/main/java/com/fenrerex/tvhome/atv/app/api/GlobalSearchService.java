/*
 * Declares a Retrofit GET call to the search endpoint that sends the query, search type and page
 * number as string query parameters and returns the parsed result wrapped in a BaseCall.
 */
package com.fenrerex.tvhome.atv.app.api;

import com.fenrerex.tvhome.atv.app.globalsearch.GlobalSearchData;

import net.jalvovia.client.BaseCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GlobalSearchService {

    @GET("/atv/lean/v/search")
    BaseCall<GlobalSearchData> searchGlobal(@Query("q") String query,
                                            @Query("searchtype") String searchtype,
                                            @Query("pageno") String pageno);

}
