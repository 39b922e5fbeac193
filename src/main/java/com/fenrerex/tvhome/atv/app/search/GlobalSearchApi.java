package com.fenrerex.tvhome.atv.app.search;

import com.fenrerex.tvhome.atv.app.globalsearch.GlobalSearchData;

import d.a.i_2;

import i.r.f_2;
import i.r.r;

/**
 * The query, search type and page number are all passed as strings.
 */
public interface GlobalSearchApi {
    @f_2("/atv/lean/v/search")
    i_2<GlobalSearchData> search(@r("q") String q, @r("searchtype") String searchType, @r("pageno") String pageno);
}
