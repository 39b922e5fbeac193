/*
 * Stand-in for the sign-in SDK's EasyMap (the maker's SDK cannot be had): a HashMap whose puts
 * chain.
 */
package com.xiaomi.accountsdk.utils;

import java.util.HashMap;

public class EasyMap<K, V> extends HashMap<K, V> {

    public EasyMap<K, V> easyPut(K key, V value) {
        put(key, value);
        return this;
    }

    /** Puts only a value that is not null. */
    public EasyMap<K, V> easyPutOpt(K key, V value) {
        if (value != null) {
            put(key, value);
        }
        return this;
    }
}
