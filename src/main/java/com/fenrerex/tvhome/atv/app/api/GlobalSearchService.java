package com.fenrerex.tvhome.atv.app.api;

import com.fenrerex.tvhome.atv.app.globalsearch.GlobalSearchData;

import e.a.j_2;

import k.r.f_2;
import k.r.r;

public interface GlobalSearchService {

    /**
     * The page number is sent as a string query value alongside q and searchtype.
     */
    @f_2("/atv/lean/v/search")
    j_2<GlobalSearchData> searchGlobal(@r("q") String query,
                                       @r("searchtype") String searchtype,
                                       @r("pageno") String pageno);

}
