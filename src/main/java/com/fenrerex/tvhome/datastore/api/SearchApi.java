package com.fenrerex.tvhome.datastore.api;

import e.a.j_2;

import java.util.Map;

import k.r.d_2;
import k.r.e_2;
import k.r.m;

/**
 * Callers pass every search parameter in one string map.
 */
public interface SearchApi {
    @m("/tvservice/getsirisearchmedias")
    @e_2
    j_2<String> searchMedias(@d_2 Map<String, String> params);
}
